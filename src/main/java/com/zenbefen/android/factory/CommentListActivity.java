/*
 * Shows the comment list for one content item, with hot comments pinned above the regular ones.
 * onCreate picks a layout from the configured comment style and reads the launch bundle. It then
 * builds the list, adapter and header, and loads report reasons if reporting is on. Each onResume,
 * and each pull-to-refresh, calls onRefresh, which fetches hot comments first. Once that request
 * is handled, the first page of regular comments is requested, so the adapter holds hot items
 * first and regular items after them. Load-more requests use an offset that skips the hot items
 * the adapter also holds.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * A response with fewer than this many comments is taken as the last page: 7 items turn
     * load-more off, 20 keep it on.
     */
    private final static int DEFAULT_PAGE_SIZE = 20;
    private RecyclerViewLayout commentListView;
    private NewCommentListAdapter commentAdapter;
    private View headView;
    /**
     * Filled from the launch bundle in initData and sent as request parameters; a missing bundle
     * key leaves the field null.
     */
    private String contentid, moduleSignForApi, cmid, mod_id, app_id, column_id, cid, content_title;
    /**
     * Holds only the most recent page of regular comments; each successful response replaces it.
     */
    private ArrayList<CommentBean> commentList;
    private ArrayList<ReasonBean> report_list;
    private View foot_layout;
    private String commentStyle;
    private boolean isStyle3, isNight;
    private RelativeLayout hotLayout;
    private TextView comment_new_hot_title;
    private TextView comment_hint_tv;
    private View hotView;
    /**
     * Replaced by each hot-comment response. Its size tells the adapter how many leading items are
     * hot and is subtracted when computing the load-more offset.
     */
    private ArrayList<CommentBean> hotCommentList;
    /**
     * When non-null, request URLs come from its keys "comment_url" and "report_reason". Otherwise
     * they come from the global api_map under the "comment/" prefix.
     */
    private Map<String, String> detailApiData;
    private ImageView comment_bottom_left_iv;
    private ImageView comment_bottom_share3;
    private ImageView comment_num_iv3;
    private LinearLayout comment_create_layout;
    private int isExistReport;//是否开启了举报功能，1为开启
    private String client_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to "default" when no style is configured, so isStyle3 is false and the
        // standard layouts are used.
        commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
        isStyle3 = TextUtils.equals("CompCommentStyle3", commentStyle);
        if(isStyle3){
            setContentView(R.layout.comment_list_layout_style3);
        }else{
            setContentView(R.layout.comment_list_layout);
        }
        actionBar.setTitle(getString(R.string.comment_));
        isExistReport = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/isExistReport",0);
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        // Order matters: initData sets isNight, detailApiData and the ids the adapter needs in
        // initMainLayout. initHeaderView then uses commentListView and comment_bottom_left_iv,
        // which initMainLayout assigns.
        initData();
        initMainLayout();
        initHeaderView();
        setListener();
        // Runs after every view field is assigned, because changeToNight touches the header,
        // footer and list.
        if (isNight) {
            changeToNight();
        }
        if(isExistReport == 1){
            getReportReasonList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No data is requested in onCreate; the first load happens here. The list also reloads
        // whenever the screen returns to the front, for example after the comment editor closes.
        onRefresh();
    }

    @SuppressLint("NewApi")
    private void initHeaderView(){
        if(isStyle3){
            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head_style3, null);
        }else{
            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head, null);
        }
        hotLayout = (RelativeLayout)headView.findViewById(R.id.comment_new_hot_view_layout);//热评
        hotView = headView.findViewById(R.id.comment_new_hot_view);
        // Style 3 keeps the hot label background from its layout. Other styles get a shape with
        // radius 6 dip filled with the configured colorScheme, defaulting to #ef4850.
        if (!isStyle3) {
            hotView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6.0F), ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme", "#ef4850"), 0, 0));
        }
        comment_new_hot_title = (TextView)headView.findViewById(R.id.comment_new_hot_title);
        if(TextUtils.equals("CompCommentStyle2", commentStyle)){
            comment_new_hot_title.setTextColor(Color.BLACK);
            hotLayout.setBackgroundColor(Color.TRANSPARENT);
            // comment_bottom_left_iv belongs to the main layout, so this line needs initMainLayout
            // to have run first.
            comment_bottom_left_iv.setImageResource(R.drawable.edit_tab_style2);
        }
        headView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        commentListView.setHeaderView(headView);
    }

    private void initMainLayout() {
        foot_layout = findViewById(R.id.foot_layout);
        comment_bottom_left_iv = (ImageView)findViewById(R.id.comment_bottom_left_iv);
        comment_hint_tv = (TextView) findViewById(R.id.comment_hint_tv);
        comment_create_layout = (LinearLayout)findViewById(R.id.comment_create_layout);
        if(!isStyle3){
            comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);
        }
        comment_num_iv3 = (ImageView)findViewById(R.id.comment_num_iv3);
        comment_bottom_share3 = (ImageView)findViewById(R.id.comment_bottom_share3);
        commentListView = (RecyclerViewLayout) findViewById(R.id.comment_list);
        // The list calls back onLoadMore(RecyclerListener, boolean) for both pull-to-refresh and
        // load-more.
        commentListView.setListLoadCall(this);

        // Empty-state image and tip depend on the style: Style4 shows an image without a tip,
        // style 3 clears the tip, and all others show an image with an invitation to comment
        // first.
        if(TextUtils.equals(commentStyle, "CompCommentStyle4")){
            commentListView.setEmpty_Img(R.drawable.comment_no_data);
            commentListView.setEmpty_tip("");
            comment_bottom_left_iv.setVisibility(View.GONE);
            comment_hint_tv.setText("我来说两句...");
        }else if(isStyle3){
            commentListView.setEmpty_tip("");
        }else{
            commentListView.setEmpty_Img(R.drawable.comment_empty);
            commentListView.setEmpty_tip("暂无评论,快来抢沙发吧");
        }
        commentListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff4f4f4"));
        // Outside style 3, the configured listBackground is overwritten at once with a fixed light
        // gray, so only style 3 keeps the configured color.
        if(!isStyle3){
            commentListView.setBackgroundColor(0xfff9f9f9);
        }

        commentAdapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb,detailApiData);
        commentAdapter.setSupportHot(true);
        commentAdapter.setIsNight(isNight);
        commentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id,column_id,content_title,cid);
        commentListView.setAdapter(commentAdapter);
        // Stays off until a first page returns DEFAULT_PAGE_SIZE or more items.
        commentListView.setPullLoadEnable(false);
    }

    /**
     * 切换为夜间主题
     */
    public void changeToNight() {
        actionBar.setTitleColor(getResources().getColor(R.color.night_text_color));
        actionBar.setDividerColor(getResources().getColor(R.color.night_line_color));
        hotLayout.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));

        // Style 3 turns bar, footer and icons black or white. Other styles use the night palette
        // for the list, header, hot title and input box.
        if(isStyle3){
            actionBar.setBackgroundResource(R.color.black);
            foot_layout.setBackgroundResource(R.color.black);
            ThemeUtil.setImageResource(mContext,comment_bottom_left_iv,R.drawable.base_comment_edit_white);
            ThemeUtil.setImageResource(mContext,comment_num_iv3,R.drawable.base_item_comment_icon_white);
            ThemeUtil.setImageResource(mContext,comment_bottom_share3,R.drawable.base_item_share_icon_white);
        }else{
            commentListView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_new_hot_title.setTextColor(getResources().getColor(R.color.night_text_color));
            headView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_create_layout.setBackgroundResource(R.drawable.round_bottom_background_black);
            actionBar.setBackgroundResource(R.color.night_bg_color);
            foot_layout.setBackgroundResource(R.color.night_bg_color);
        }
    }

    private void setListener() {
        comment_create_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment editor with the same bundle this screen was started with, so
                // the new comment targets the same content.
                Go2Util.goToComment(mContext, sign, true, bundle);
            }
        });
    }

    private void initData() {
        if (bundle != null) {
            contentid = bundle.getString("content_id");
            cmid = bundle.getString("cmid");
            mod_id = bundle.getString("mod_uniqueid");
            app_id = bundle.getString("app_uniqueid");
            content_title = bundle.getString("content_title");
            client_url = bundle.getString("client_url");
            column_id = bundle.getString("column_id");
            cid = bundle.getString("cid");
            // Defaults to false when the key is absent, leaving day mode.
            isNight = bundle.getBoolean("is_night_mode");
            moduleSignForApi = bundle.getString("moduleSignForApi");

            // If the module sign is set but no module data is found, detailApiData stays null and
            // the global API map is used.
            if (!TextUtils.isEmpty(moduleSignForApi)) {
                Map<String, String> module_data = ConfigureUtils.getModuleData(moduleSignForApi);
                detailApiData = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            }
        }
    }

    /**
     * 获取热评数据
     */
    private void loadHotCommentList() {
        // Builds the same parameters as loadCommentList, except that client_url and offset are not
        // sent. Optional ids are added only when non-empty.
        Map<String, String> map = new HashMap<String, String>();
        map.put("contentid", contentid);
        map.put("content_id", contentid);
        map.put("mod_uniqueid", mod_id);
        map.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }
        if(!TextUtils.isEmpty(cid)){
            map.put("cid",cid);
        }
        if(!TextUtils.isEmpty(column_id)){
            map.put("column_id",column_id);
        }
        if(!TextUtils.isEmpty(content_title)){
            map.put("content_title",content_title);
        }
        map.put("hot_comment", "2");

        String url = "";
        if(detailApiData != null){
            url = ConfigureUtils.getUrl(detailApiData, "comment_url", map);
        }else{
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        }
       mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // Invalid data, a parsed result and a network error each hide or show the hot
                // block and then call loadCommentList(0, false). The regular first page therefore
                // follows the hot step. If parsing throws, the catch only prints the trace.
                if (!ValidateHelper.isHogeValidData(CommentListActivity.this, t, false)) {
                    hotLayout.setVisibility(View.GONE);
                    loadCommentList(0, false);
                    return;
                }
                try {
                    ValidateHelper.getHogeValidData(mActivity, t);
                    hotCommentList = JsonUtil.getCommentBeanList(t);
                    if (!TextUtils.isEmpty(t) && hotCommentList.size() > 0) {
                        hotLayout.setVisibility(View.VISIBLE);
                        if(isStyle3){
                            // Style 3 appends the count to the label: 3 hot comments show the hot
                            // title followed by "(3)".
                            Util.setText(comment_new_hot_title, Util.getString(R.string.comment_list_hot) + "(" + hotCommentList.size() + ")");
                        }
                    } else {
                        hotLayout.setVisibility(View.GONE);
                    }
                    loadCommentList(0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ValidateHelper.showFailureError(mActivity, errorMsg);
                hotLayout.setVisibility(View.GONE);
                loadCommentList(0, false);
            }
        });
    }

    /**
     * 评论列表
     *
     * @param offset      偏移量
     * @param isLoadMonre 是否加载更多
     */
    private void loadCommentList(final int offset, final boolean isLoadMonre) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("contentid", contentid);
        map.put("content_id", contentid);
        map.put("mod_uniqueid", mod_id);
        map.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            map.put("cmid", cmid);
        }
        if(!TextUtils.isEmpty(cid)){
            map.put("cid",cid);
        }
        if(!TextUtils.isEmpty(column_id)){
            map.put("column_id",column_id);
        }
        if(!TextUtils.isEmpty(content_title)){
            map.put("content_title",content_title);
        }
        if(!TextUtils.isEmpty(client_url)){
            map.put("client_url",client_url);
        }
        // Counts only regular comments already shown; onLoadMore subtracts the hot items before
        // calling this method.
        map.put("offset", offset + "");

        String url = "";
        if(detailApiData != null){
            url = ConfigureUtils.getUrl(detailApiData, "comment_url", map);
        }else{
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    String mstatus = ValidateHelper.getHogeValidData(mActivity,t);
                    // A non-success status shows its text as a toast when non-empty, then the
                    // empty state.
                    if (!TextUtils.equals("success", mstatus)) {
                        if (!TextUtils.isEmpty(mstatus)) {
                            showToast(mstatus, 102);
                        }
                        showContentView(false, commentListView);
                        if (!isLoadMonre) {
                            commentListView.showEmpty();
                        } else {
                            commentListView.showEmpty();
                            // Because && binds before ||, this reads as (non-empty and not "[]")
                            // or offset 0. For example, t "[]" at offset 20 turns load-more off,
                            // while any offset-0 reply leaves it unchanged.
                            if (!TextUtils.isEmpty(t) && !TextUtils.equals("[]", t) || offset == 0) {
                            } else {
                                commentListView.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        commentList = JsonUtil.getCommentBeanList(t);
                        if (!TextUtils.isEmpty(t) && commentList.size() > 0) {
                            // On the first page, the adapter is cleared and the hot comments are
                            // added first so they sit at the top. setHotCommentSize tells the
                            // adapter how many leading items are hot.
                            if (!isLoadMonre) {
                                commentAdapter.clearData();
                                //当列表顶部已有热门评论列表
                                if (hotCommentList != null && hotCommentList.size() > 0) {
                                    commentAdapter.appendData(hotCommentList);
                                    commentAdapter.setHotCommentSize(hotCommentList.size());
                                }
                            }
                            commentAdapter.appendData(commentList);
                            commentListView.showData(true);
                            // A short page ends paging: 12 items disable load-more, 20 keep it
                            // enabled.
                            commentListView.setPullLoadEnable(commentList.size() < DEFAULT_PAGE_SIZE ? false : true);
                        } else {
                            // The "no more" toast appears only when the reply is empty or "[]" at
                            // a non-zero offset, which means load-more ran past the last page.
                            if (!TextUtils.isEmpty(t) && !TextUtils.equals("[]", t) || offset == 0) {
                            } else {
                                showToast(getString(R.string.comment_list_no_more), 0);
                            }
                            commentListView.showEmpty();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commentListView.showEmpty();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                commentListView.showEmpty();
                ValidateHelper.showFailureError(mActivity, errorMsg);
                // The failure view replaces the empty view only when there is no network; other
                // errors keep the empty view plus the error message.
                if (!Util.isConnected()) {
                    commentListView.showFailure();
                }
            }
        });
    }

    public void onRefresh() {
        // Clearing here means a load-more triggered before the new hot response arrives computes
        // its offset with a hot count of 0.
        if(hotCommentList!= null){
            hotCommentList.clear();
        }
        if(commentList!= null){
            commentList.clear();
        }
        loadHotCommentList();
    }

    public void onLoadMore() {
        // hotCommentList is null until the first hot response is parsed. Example: 25 adapter items
        // with 5 hot gives offset 20.
        int hotCount = hotCommentList == null ? 0 : hotCommentList.size();
        loadCommentList(commentAdapter.getAdapterItemCount() - hotCount, true);
    }

    /**
     * 请求举报原因列表
     */
    private void getReportReasonList() {
        String url = "";
        if(detailApiData != null){
            // The report-reason URL is built without parameters, since it does not depend on the
            // content item.
            url = ConfigureUtils.getUrl(detailApiData, "report_reason");
        }else{
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/report_reason");
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if(ValidateHelper.isValidData(mContext,t)){
                    report_list = JsonUtil.getCommentReasonList(t);
                    // The adapter is created in initMainLayout, which runs before this request
                    // starts, so the reason list is normally delivered to it.
                    if(commentAdapter != null){
                        commentAdapter.setReportList(report_list);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMsg) {
                // On failure the error is only logged, and the adapter receives no reason list.
                LogUtil.e(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // A refresh reloads hot comments and then the first page; otherwise the next page is
        // appended.
        if (isRefresh) {
            onRefresh();
        } else {
            onLoadMore();
        }
    }
}
