package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 路况发布第二步：带着第一步的标签、文字重建表单，加上相册图片一起发布；成功后连同第一步一起关闭。
 */
@SuppressLint("InflateParams")
public class ModNewRoadStyle1PublishDetail2Activity extends BaseSimpleActivity {

    private ImageView road_publish_img;
    private LinearLayout road_publish_layout;
    private NoScrollGridView road_publish_gridview;
    private RelativeLayout road_publish_place_layout;
    private ProgressBar road_send_location_loading_progress;
    private TextView road_publish_place;
    private EditText road_publish_et;
    private TextView road_publish_btn;
    protected String latitude = "";
    protected String longitude = "";
    protected boolean location_is_add = false;
    private TagAdapter adapter;
    private ArrayList<TagBean> tag_list;
    private SparseArray<Boolean> checkedMap = new SparseArray<>();
    private String sort_id;//选中标签的id
    private Dialog upLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_publish_layout);
        assignViews();
        adapter = new TagAdapter();
        road_publish_gridview.setAdapter(adapter);
        onGetLocation();
        road_publish_place_layout.getLayoutParams().width = Variable.WIDTH - Util.toDip(30);
        road_publish_layout.getLayoutParams().height = (int) (Variable.HEIGHT * 0.2604);
        initData();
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

    /**
     * 第一步传来的标签（选中 pos）和文字
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        tag_list = (ArrayList<TagBean>) bundle.getSerializable("tag_list");
        if (tag_list != null && tag_list.size() > 0) {
            int pos = bundle.getInt("pos", 0);
            for (int i = 0; i < tag_list.size(); i++) {
                checkedMap.put(i, i == pos);
            }
            sort_id = tag_list.get(pos).getId();
            adapter.appendData(tag_list);
        }
        String content = bundle.getString("content");
        road_publish_et.setText(content);
        road_publish_btn.setBackgroundDrawable(getGradientDrawable(!TextUtils.isEmpty(content) && !content.trim().equals("")));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我要报路况");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 相册选好的图片在 Bimp.drr 中
        road_publish_layout.removeAllViews();
        int side = (int) (Variable.HEIGHT * 0.2604) - Util.toDip(20);
        for (String path : Bimp.drr) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.leftMargin = Util.toDip(10);
            params.topMargin = Util.toDip(10);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtil.loadingImg(mContext, new File(path), img, ImageLoaderUtil.loading_50);
            road_publish_layout.addView(img);
        }
    }

    @Override
    protected void onDestroy() {
        // Bimp 是静态的，离开时清掉，免得带到下一次发布
        Bimp.clearContainer();
        super.onDestroy();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        Util.hideSoftInput(road_publish_et);
    }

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
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 100);
                return;
            }
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    road_send_location_loading_progress.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                        latitude = Variable.LAT;
                        longitude = Variable.LNG;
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
                Util.hideSoftInput(road_publish_et);
                // 相册选完后把路径加入 Bimp.drr，回到本页时在 onResume 中显示
                Bundle b = new Bundle();
                b.putString("sign", sign);
                Go2Util.go2ImagesSelection(mContext, b);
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
                if (editable.length() == 0 || editable.toString().trim().equals("")) {
                    road_publish_btn.setBackgroundDrawable(getGradientDrawable(false));
                } else {
                    road_publish_btn.setBackgroundDrawable(getGradientDrawable(true));
                }
            }
        });
    }

    /**
     * 提交路况和图片
     */
    private void creatRoadInfo() {
        final String content = road_publish_et.getText().toString();
        if (TextUtils.isEmpty(content) || content.trim().equals("")) {
            showToast("说点什么吧!", 0);
            return;
        }
        if (TextUtils.isEmpty(Variable.LOCATION_ADDRESS) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            showToast("请获取定位信息!", 0);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        road_publish_btn.setClickable(false);
        params.put("address", Variable.LOCATION_ADDRESS);
        params.put("content", content);
        params.put("jd", longitude);
        params.put("wd", latitude);
        params.put("sort_id", sort_id);
        // 图片以 Filedata[0]、Filedata[1]… 的文件上传
        ArrayList<File> files = new ArrayList<>();
        for (String path : Bimp.drr) {
            files.add(new File(path));
        }
        params.put("Filedata", files);
        upLoadDialog = MMProgress.showProgress(mContext, "正在上传...", false);
        String url = ConfigureUtils.getUrl(api_data, "road_create");
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                road_publish_btn.setClickable(true);
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                }
                try {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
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
                        // 第一步的页面一起关闭，回到发布开始的地方
                        for (Activity activity : ModNewRoadStyle1PublishDetail1Activity.allPicsList) {
                            activity.finish();
                        }
                        ModNewRoadStyle1PublishDetail1Activity.allPicsList.clear();
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                }
                ValidateHelper.showFailureError(ModNewRoadStyle1PublishDetail2Activity.this, error);
                CustomToast.showToast(mContext, "发布失败", 101);
                road_publish_btn.setClickable(true);
            }
        }, params);
    }

    public class TagAdapter extends DataListAdapter {

        int imgWidth = (Variable.WIDTH - Util.toDip(155)) / 3;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.road_publish_tag_layout, null);
                holder.tagTv = (TextView) convertView.findViewById(R.id.roadTagTv);
                holder.tagImg = (ImageView) convertView.findViewById(R.id.roadTagImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tagImg.getLayoutParams().width = imgWidth;
            holder.tagImg.getLayoutParams().height = imgWidth;
            final TagBean bean = (TagBean) items.get(position);
            String tagTitle = bean.getTitle();
            if (checkedMap.get(position)) {
                holder.tagTv.setTextColor(Color.parseColor("#333333"));
                if (tagTitle.equals("事故")) {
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
                if (tagTitle.equals("事故")) {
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
            holder.tagTv.setText(tagTitle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedMap.get(position)) {
                        return;
                    }
                    sort_id = bean.getId();
                    for (int i = 0; i < checkedMap.size(); i++) {
                        checkedMap.put(i, false);
                    }
                    checkedMap.put(position, true);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tagTv;
            ImageView tagImg;
        }
    }
}
