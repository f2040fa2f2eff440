/*
 * Lets the user post a road-condition report with text, the device location and one category tag,
 * and leads on to a second screen for a picture. onCreate sizes the views, starts a location
 * request and loads the tags from cache and then the network. Tag selection lives in checkedMap,
 * indexed by grid position, with exactly one true entry after setMapData; sort_id holds the id of
 * the selected tag. The location toggle fills or clears latitude, longitude and location_is_add.
 * creatRoadInfo only posts once the text is non-blank and a location is present.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RoadJsonUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("InflateParams")
public class ModNewRoadStyle1PublishDetail1Activity extends BaseSimpleActivity {

    /**
     * Static and shared by every instance: each tap on the image area adds this activity, and
     * nothing shown here removes entries.
     */
    public static List<Activity> allPicsList = new ArrayList<>();
    private ImageView road_publish_img;
    private LinearLayout road_publish_layout;
    private NoScrollGridView road_publish_gridview;
    private RelativeLayout road_publish_place_layout;
    private ProgressBar road_send_location_loading_progress;
    private TextView road_publish_place;
    private EditText road_publish_et;
    private TextView road_publish_btn;
    /**
     * latitude and longitude stay empty strings until a location succeeds, and they are reset to
     * empty when it fails or is removed; creatRoadInfo treats empty as "no location".
     */
    protected String latitude = "";
    protected String longitude = "";
    /**
     * Chooses what a tap on the place row does: when true it asks to remove the location, when
     * false it requests one.
     */
    protected boolean location_is_add = false;
    protected TagAdapter adapter;
    private ArrayList<TagBean> tag_list;
    /**
     * Maps grid position to selected state; keys run 0..n-1 as written by setMapData, which lets
     * callers loop with get(i) by index.
     */
    protected SparseArray<Boolean> checkedMap = new SparseArray<>();
    protected String sort_id;//选中标签的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_publish_layout);
        assignViews();
        adapter = new TagAdapter();
        road_publish_gridview.setAdapter(adapter);
        onGetLocation();
        // Place row is the screen width minus 30dp of margin; layout height is 26.04% of the
        // screen, so a 1920px-tall screen gives (int)(1920*0.2604) = 499px.
        road_publish_place_layout.getLayoutParams().width = Variable.WIDTH - Util.toDip(30);
        road_publish_layout.getLayoutParams().height = (int) (Variable.HEIGHT * 0.2604);
        // The send button starts grey because the text field starts empty; afterTextChanged turns
        // it blue once text appears.
        road_publish_btn.setBackgroundDrawable(getGradientDrawable(false));
        road_publish_et.setFocusable(true);
        road_publish_et.setFocusableInTouchMode(true);
        road_publish_et.requestFocus();
        // Tags are requested after the adapter is attached, so the grid can show the tags as soon
        // as they arrive.
        getTagName();
        setLisenter();
    }

    private void assignViews() {
        road_publish_layout = (LinearLayout) findViewById(R.id.road_publish_layout);//image展示区
        road_publish_img = (ImageView) findViewById(R.id.road_publish_img);
        road_publish_gridview = (NoScrollGridView) findViewById(R.id.road_publish_gridview);//标签展示区
        road_publish_place_layout = (RelativeLayout) findViewById(R.id.road_publish_place_layout);
        road_send_location_loading_progress = (ProgressBar) findViewById(R.id.road_send_location_loading_progress);
        road_publish_place = (TextView) findViewById(R.id.road_publish_place);
        road_publish_et = (EditText) findViewById(R.id.road_publish_et);
        road_publish_btn = (TextView) findViewById(R.id.road_publish_btn);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我要报路况");
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        Util.hideSoftInput(road_publish_et);
    }

    /**
     * Builds the send button background with all four corners rounded by 5dp: the eight values are
     * x/y radius pairs. Blue fill and stroke when isclick is true, grey otherwise. As a side
     * effect it sets the button text white on every call. It only changes the look; the button
     * stays clickable either way.
     */
    public GradientDrawable getGradientDrawable(boolean isclick) {
        int corner = Util.toDip(5);
        GradientDrawable gdBG = new GradientDrawable();
        gdBG.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        road_publish_btn.setTextColor(Color.parseColor("#ffffff"));
        if (isclick) {
            gdBG.setColor(Color.parseColor("#1ea1fe"));
            gdBG.setStroke(1, Color.parseColor("#1ea1fe"));
        } else {
            gdBG.setColor(Color.parseColor("#999999"));
            gdBG.setStroke(1, Color.parseColor("#999999"));
        }
        return gdBG;
    }

    protected void onGetLocation() {
        // Works as a toggle: a location already added is removed only after the user confirms, and
        // otherwise a new one is fetched.
        if (location_is_add) {
            MMAlert.showAlert(mContext,
                    null,
                    "确定要删除地址信息吗？",
                    "提示",
                    null,
                    null,
                    new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String content) {
                            // Removing the location clears the coordinates, so creatRoadInfo will
                            // refuse to post until a new location is fetched.
                            latitude = "";
                            longitude = "";
                            road_publish_place.setText("暂无定位信息");
                            location_is_add = false;
                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }
                    }, true);
        } else {
            // Without a network connection the request is not started and a toast is shown
            // instead.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 100);
                return;
            }
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation location) {

                    road_send_location_loading_progress.setVisibility(View.GONE);
                    // Coordinates come from the global Variable fields, not from the BDLocation
                    // argument; if either is empty the stored coordinates are cleared.
                    if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                        latitude = Variable.LAT;
                        longitude = Variable.LNG;

                        // location_is_add turns true only when an address string is also present,
                        // so a fix with coordinates but no address keeps the tap in request mode.
                        if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                            road_publish_place.setText(Variable.LOCATION_ADDRESS);
                            location_is_add = true;
                        }
                    } else {
                        latitude = "";
                        longitude = "";
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    // On failure the coordinates are left as they were, so an earlier location
                    // still counts for posting.
                    road_publish_place.setText("暂无定位信息");
                    road_send_location_loading_progress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void setLisenter() {
        road_publish_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registers this activity in the shared list before moving on to the picture step.
                allPicsList.add(ModNewRoadStyle1PublishDetail1Activity.this);
                Util.hideSoftInput(road_publish_et);
                // Passes the tag list, the selected tag position and the current text to the next
                // screen. If several entries were true, the last true index would win, since each
                // one overwrites "pos".
                bundle.putSerializable("tag_list", tag_list);
                if (checkedMap != null && checkedMap.size() > 0) {
                    for (int i = 0; i < checkedMap.size(); i++) {
                        if (checkedMap.get(i)) {
                            bundle.putInt("pos", i);
                        }
                    }
                }
                bundle.putString("content", road_publish_et.getText().toString());
                // Target is the ModNewRoadStyle1PublishDetail2 screen joined with this module's
                // sign.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModNewRoadStyle1PublishDetail2", null), "", "", bundle);
            }
        });
        road_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideSoftInput(road_publish_et);
                creatRoadInfo();
            }
        });
        road_publish_place_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGetLocation();
            }
        });
        road_publish_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, which matches the check in creatRoadInfo.
                if (editable.length() == 0 || editable.toString().trim().equals("")) {
                    road_publish_btn.setBackgroundDrawable(getGradientDrawable(false));
                } else {
                    road_publish_btn.setBackgroundDrawable(getGradientDrawable(true));
                }
            }
        });
    }

    /**
     * 获取路况提交的信息
     */
    private void creatRoadInfo() {
        // Checks run in order: blank text first, then missing address or coordinates. Each shows a
        // toast and returns before anything is sent.
        final String content = road_publish_et.getText().toString();
        if (TextUtils.isEmpty(content) || content.trim().equals("")) {
            showToast("说点什么吧!", 0);
            return;
        }
        if (TextUtils.isEmpty(Variable.LOCATION_ADDRESS) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            showToast("请获取定位信息!", 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Disabled before posting so a second tap cannot send twice; both response listeners turn
        // it back on.
        road_publish_btn.setClickable(false);
        params.put("address", Variable.LOCATION_ADDRESS);
        params.put("content", content);
        // The server takes longitude as "jd" and latitude as "wd". sort_id is null if no tags have
        // loaded.
        params.put("jd", longitude);
        params.put("wd", latitude);
        params.put("sort_id", sort_id);
        String url = ConfigureUtils.getUrl(api_data, "road_create");
        post(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                road_publish_btn.setClickable(true);
                try {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        //先判断这个接口有没有返回数据
                        if (!TextUtils.isEmpty(response) && response.contains("copywriting_credit")) {
                            JSONArray data = new JSONArray(response);
                            String score = JsonUtil.parseJsonBykey(data.getJSONObject(0), "copywriting_credit");
                            if (!Util.isEmpty(score) && !TextUtils.equals("0", score)) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, "发布成功," + score, "", 0, true, true);
                            } else {
                                CustomToast.showToast(mContext, "发布成功", 102);
                            }
                        } else {
                            CustomToast.showToast(mContext, "发布成功", 102);
                        }
                        Util.hideSoftInput(road_publish_et);
                        // finish runs only after valid data. If parsing throws, the exception is
                        // caught and the screen stays open with the button enabled again.
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The failure toast is shown after ValidateHelper has reported the error, and the
                // button is enabled again so the user can retry.
                ValidateHelper.showFailureError(ModNewRoadStyle1PublishDetail1Activity.this, error);
                CustomToast.showToast(mContext, "发布失败", 101);
                road_publish_btn.setClickable(true);
            }
        }, params);
    }

    /**
     * Every post from this screen goes through here to the shared mDataRequestUtil.
     */
    protected void post(String url, DataRequestUtil.SuccessResponseListener success, DataRequestUtil.ErrorResponseListener error, HashMap<String, Object> params) {
        mDataRequestUtil.post(url, success, error, params);
    }

    /**
     * 获取标签数据并写入本地数据库
     */
    public void getTagName() {
        final String url = ConfigureUtils.getUrl(api_data, "road_sort");
        // Cache first: a copy stored under the same url is parsed into tag_list right away, so the
        // image tap can pass tags along before the network replies. Parse errors in the cached
        // copy are ignored.
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                tag_list = RoadJsonUtil.getTagBeanList(dbListBean.getData());
            } catch (Exception e) {
            }
        }
        // On a valid reply the raw response replaces the cached copy under the url key. Then the
        // tags are parsed, appended to the adapter, and the first tag is marked as selected.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        Util.save(fdb, DBListBean.class, response, url);
                        tag_list = RoadJsonUtil.getTagBeanList(response);
                        adapter.appendData(tag_list);
                        adapter.setMapData(tag_list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Grid adapter for the tags. It reads and writes the activity's checkedMap and sort_id, so a
     * selection made here is what creatRoadInfo sends.
     */
    public class TagAdapter extends DataListAdapter {

        /**
         * Square icon side: the screen width minus 155dp, split over three columns. If
         * Util.toDip(155) returns 465 on a 1080px screen, that is (1080-465)/3 = 205px.
         */
        @SuppressLint("UseSparseArrays")
        int imgWidth = (Variable.WIDTH - Util.toDip(155)) / 3;

        /**
         * Marks position 0 as selected and every other position as not selected, and sets sort_id
         * to the first tag's id. It does nothing for a null or empty list, which leaves the
         * earlier state in place.
         */
        public void setMapData(ArrayList<TagBean> data) {
            if (null != data && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (i == 0) {
                        checkedMap.put(i, true);
                    } else {
                        checkedMap.put(i, false);
                    }
                    sort_id = data.get(0).getId();
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard holder reuse: the views are looked up only when a row is first inflated,
            // then taken from the tag on recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.road_publish_tag_layout, null);
                holder.tagTv = (TextView) convertView.findViewById(R.id.roadTagTv);
                holder.tagImg = (ImageView) convertView.findViewById(R.id.roadTagImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Width and height are set on every bind, because recycled rows keep the params from
            // their earlier binding.
            holder.tagImg.getLayoutParams().width = imgWidth;
            holder.tagImg.getLayoutParams().height = imgWidth;
            final TagBean bean = (TagBean) items.get(position);
            String tagTitle = bean.getTitle();
            // Selected tags get dark text and the "pressed" icon, the others grey text and the
            // plain icon. The icon is picked by exact title match, and any unknown title falls
            // back to the free-moving icon.
            boolean tagboolean = checkedMap.get(position);
            if (tagboolean) {
                holder.tagTv.setTextColor(Color.parseColor("#333333"));
                if (tagTitle.equals("畅行")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_free_moving_pressed_2x);
                } else if (tagTitle.equals("事故")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_accident_pressed_2x);
                } else if (tagTitle.equals("拥堵")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_jam_pressed_2x);
                } else if (tagTitle.equals("施工")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_construction_pressed_2x);
                } else if (tagTitle.equals("管制")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_control_pressed_2x);
                } else if (tagTitle.equals("故障")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_breakdown_pressed_2x);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_free_moving_pressed_2x);
                }
            } else {
                holder.tagTv.setTextColor(Color.parseColor("#999999"));
                if (tagTitle.equals("畅行")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_free_moving);
                } else if (tagTitle.equals("事故")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_accident_2x);
                } else if (tagTitle.equals("拥堵")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_jam_2x);
                } else if (tagTitle.equals("施工")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_construction_2x);
                } else if (tagTitle.equals("管制")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_control_2x);
                } else if (tagTitle.equals("故障")) {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_breakdown_2x);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.tagImg, R.drawable.road_free_moving);
                }
            }
            holder.tagTv.setText(bean.getTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sort_id is set before the check below, so tapping the tag that is already
                    // selected simply writes the same id again.
                    sort_id = bean.getId();
                    // Clears every entry, then marks only the tapped position, which keeps exactly
                    // one tag selected; notifyDataSetChanged redraws the icons and text colours.
                    for (int i = 0; i < checkedMap.size(); i++) {
                        // the tapped tag is already selected, nothing to change
                        if (checkedMap.get(position)) {
                            return;
                        }
                        checkedMap.put(i, false);
                    }
                    checkedMap.put(position, true);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Holds a row's text and icon views so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            TextView tagTv;
            ImageView tagImg;
        }
    }
}
