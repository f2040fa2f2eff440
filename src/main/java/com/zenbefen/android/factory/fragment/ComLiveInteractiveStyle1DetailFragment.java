/*
 * Loads the current live topic for one channel and shows its title, brief and guest list, with
 * overlay layouts for loading, empty and failed states. getData requests the topic URL, caches
 * each non-empty response under that URL, and falls back to that cache when the request fails.
 * setData runs parseData, which fills the title, brief and guest fields, then builds the views
 * from those fields. The parsed host bean is also written to a static field of
 * ComLiveInteractiveStyle1ChatFragment, so the chat screen reads whatever this fragment parsed
 * last.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveCompereBean;
import com.zenbefen.android.factory.bean.ComLiveThemeDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComLiveInteractiveStyle1DetailFragment extends BaseFragment {

    /**
     * Starts as an empty string, so the request URL never contains the word "null" if no channel
     * is given.
     */
    private String channel_id = "";
    /**
     * title and brief persist between parses. If a later parse fails before reaching them, the
     * previous values stay in place.
     */
    private String title = "";
    private String brief = "";

    private List<ComLiveThemeDataBean> guests;
    private List<ComLiveThemeDataBean> interactives;
    private ScrollView detail_layout;
    private LinearLayout theme_layout;
    private TextView live_detail_mark;
    private TextView theme_title;
    private TextView theme_brief;
    private LinearLayout guest_layout;
    private TextView live_guest_mark;
    private LinearLayout guest_container;
    private LinearLayout request_layout;
    private RelativeLayout empty_layout;
    private TextView empty_layout_tv;
    private LinearLayout loading_failure_layout;

    public ComLiveInteractiveStyle1DetailFragment() {
    }

    /**
     * The sign and channel_id are also stored in the arguments bundle, because the platform
     * restores arguments when it re-creates a fragment, and onCreateView reads channel_id back
     * from there.
     */
    public ComLiveInteractiveStyle1DetailFragment(Map<String, String> module_data, String channel_id) {
        this.module_data = module_data;
        this.channel_id = channel_id;
        Bundle bundle = new Bundle();
        bundle.putString("sign", ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
        bundle.putString("channel_id", channel_id);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, wired and loaded only once. Later calls reuse the cached view, so
        // the data is not requested again.
        if (mContentView == null) {
            channel_id = getArguments().getString("channel_id");
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_interactive_detail2, null);
            assignViews(mContentView);
            initView();
            getData();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is handed back for reattachment.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void assignViews(View view) {
        detail_layout = (ScrollView) view.findViewById(R.id.detail_layout);
        theme_layout = (LinearLayout) view.findViewById(R.id.theme_layout);
        live_detail_mark = (TextView) view.findViewById(R.id.live_detail_mark);
        theme_title = (TextView) view.findViewById(R.id.theme_title);
        theme_brief = (TextView) view.findViewById(R.id.theme_brief);
        guest_layout = (LinearLayout) view.findViewById(R.id.guest_layout);
        live_guest_mark = (TextView) view.findViewById(R.id.live_guest_mark);
        guest_container = (LinearLayout) view.findViewById(R.id.guest_container);
        loading_failure_layout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        request_layout = (LinearLayout) view.findViewById(R.id.request_layout);
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        empty_layout_tv = (TextView) view.findViewById(R.id.empty_layout_tv);
    }

    private void initView() {
        // Falls back to the given hex colour when module_data does not configure a button
        // background.
        int ButtonBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(ButtonBackgroundColor);
        // The eight radii form four x/y pairs, one pair per corner. Each is 2dp converted to
        // pixels, giving uniformly rounded corners.
        int px = Util.toDip(2.0f);
        myGrad.setCornerRadii(new float[]{px, px, px, px, px, px, px, px});
        // Both mark labels share this one drawable instance, so they get the same colour and
        // radius.
        live_detail_mark.setBackgroundDrawable(myGrad);
        live_guest_mark.setBackgroundDrawable(myGrad);
    }

    private void getData() {
        // The channel id is appended as an extra query parameter to the configured
        // "channel_curr_topic" endpoint. The full URL also serves as the cache key in both
        // callbacks.
        final String url = ConfigureUtils.getUrl(api_data, "channel_curr_topic") + "&channel_id=" + channel_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                request_layout.setVisibility(View.GONE);
                // Only a non-empty body is cached, so an empty reply never overwrites earlier good
                // cached data.
                if (!Util.isEmpty(responseInfo)) {
                    Util.save(fdb, DBListBean.class, responseInfo, url);
                    setData(responseInfo);
                } else {
                    empty_layout.setVisibility(View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // The toast appears only when the device is offline. Any other error falls through
                // silently to the cache.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                request_layout.setVisibility(View.GONE);
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                // Cached data is rendered exactly like a fresh response, so a failed request still
                // shows the last known topic.
                if (dbListBean != null) {
                    setData(dbListBean.getData());
                } else {
                    loading_failure_layout.setVisibility(View.VISIBLE);
                    loading_failure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every other overlay is hidden and the loading layout shown before
                            // retrying. This way the retry's success or error handler starts from
                            // a clean state.
                            loading_failure_layout.setVisibility(View.GONE);
                            empty_layout.setVisibility(View.GONE);
                            detail_layout.setVisibility(View.GONE);
                            request_layout.setVisibility(View.VISIBLE);
                            getData();
                        }
                    });
                }
            }
        });
    }

    private void parseData(String responseInfo) {
        try {
            // Everything is read from the "info" object. If the body is not JSON or lacks "info",
            // the outer catch shows the empty layout instead.
            JSONObject jsonObject = new JSONObject(responseInfo).getJSONObject("info");
            title = JsonUtil.parseJsonBykey(jsonObject, "title");
            brief = JsonUtil.parseJsonBykey(jsonObject, "brief");
            String compere = JsonUtil.parseJsonBykey(jsonObject, "compere");
            ComLiveInteractiveCompereBean comperebean = JsonUtil.getJsonBean(compere,
                    ComLiveInteractiveCompereBean.class);
            // Stored in a static field of the chat fragment, so that fragment can use the host
            // data without its own request.
            ComLiveInteractiveStyle1ChatFragment.comperebean = comperebean;
            //和嘉宾相关的解析
            try {
                // The list is reset before the array is read. A missing "guests_info" therefore
                // leaves an empty list, and setData hides the guest section.
                guests = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("guests_info");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ComLiveThemeDataBean bean = new ComLiveThemeDataBean();
                    bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                    bean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
                    bean.setOutlink(JsonUtil.parseJsonBykey(json, "link"));
                    try {
                        JSONObject indexpic = json.getJSONObject("indexpic");
                        StringBuilder sb = new StringBuilder();
                        // The image address is the plain concatenation of four fields, for example
                        // "h/" + "d/" + "p/" + "f.jpg" gives "h/d/p/f.jpg". If "indexpic" is
                        // missing, the inner catch leaves the bean without an image and the guest
                        // is still added.
                        sb.append(JsonUtil.parseJsonBykey(indexpic, "host"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "dir"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "filepath"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "filename"));
                        bean.setIndexpic(sb.toString());
                    } catch (Exception e) {
                    }
                    guests.add(bean);
                }
            } catch (Exception e) {
            }
            try {
                // Parsed like the guests, but without a brief. A missing "refer" array leaves the
                // list empty without affecting the guests.
                interactives = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("refer");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ComLiveThemeDataBean bean = new ComLiveThemeDataBean();
                    bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                    bean.setOutlink(JsonUtil.parseJsonBykey(json, "link"));
                    try {
                        JSONObject indexpic = json.getJSONObject("indexpic");
                        StringBuilder sb = new StringBuilder();
                        sb.append(JsonUtil.parseJsonBykey(indexpic, "host"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "dir"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "filepath"))
                                .append(JsonUtil.parseJsonBykey(indexpic, "filename"));
                        bean.setIndexpic(sb.toString());
                    } catch (Exception e) {
                    }
                    interactives.add(bean);
                }
            } catch (Exception e) {
            }
            // Shown here even for a topic that setData will reject, so setData must hide it again
            // in that case.
            detail_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    private void setData(String responseInfo) {
        parseData(responseInfo);
        // An empty title, or one starting with this fixed prefix, is treated as no real topic.
        // Only the empty layout is then shown, with its text replaced and its icon removed.
        if (TextUtils.isEmpty(title) || title.startsWith("频道默认话题")) {
            detail_layout.setVisibility(View.GONE);
            loading_failure_layout.setVisibility(View.GONE);
            request_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
            empty_layout_tv.setText("暂无直播主题");
            empty_layout_tv.setCompoundDrawables(null, null, null, null);
            return;
        }
        if (Util.isEmpty(title) && Util.isEmpty(brief)) {
            theme_layout.setVisibility(View.GONE);
        } else {
            theme_layout.setVisibility(View.VISIBLE);
            theme_title.setText(title);
            theme_brief.setText(brief);
        }
        // The guest section is hidden when the list is null or empty.
        if (guests == null || guests.size() <= 0) {
            guest_layout.setVisibility(View.GONE);
        } else {
            guest_layout.setVisibility(View.VISIBLE);
            // Existing rows are cleared first, so calling setData again after a retry does not
            // duplicate guests.
            guest_container.removeAllViews();
            for (ComLiveThemeDataBean bean : guests) {
                View view = mLayoutInflater.inflate(R.layout.live_interactive_detail_guest_layout2, null);
                TextView item_name = (TextView) view.findViewById(R.id.item_name);
                TextView item_brief = (TextView) view.findViewById(R.id.item_brief);
                CircleImageView item_header = (CircleImageView) view.findViewById(R.id.item_header);
                guest_container.addView(view);
                // The bean is kept as the row's tag, so the click handler reads it from the
                // clicked view instead of from the loop variable.
                view.setTag(bean);
                // Empty fields leave the layout's default text in place rather than blanking it.
                if (!Util.isEmpty(bean.getTitle())) {
                    item_name.setText(bean.getTitle());
                }
                if (!Util.isEmpty(bean.getBrief())) {
                    item_brief.setText(bean.getBrief());
                }
                // The header image is requested at 100 by 100. A guest without an "indexpic"
                // passes whatever value the bean holds when unset.
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), item_header, 100, 100);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComLiveThemeDataBean bean = (ComLiveThemeDataBean) v.getTag();
                        // Only guests with a non-empty link navigate. Tapping any other row does
                        // nothing.
                        if (!Util.isEmpty(bean.getOutlink())) {
                            Go2Util.goTo(mContext, null, bean.getOutlink(), null, null);
                        }
                    }
                });
            }
        }
    }
}
