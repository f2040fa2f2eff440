/*
 * Shows a list of comment beans in a RecyclerView, where a bean with an empty id becomes a "more
 * hot comments" footer and every other bean gets a comment view whose style comes from
 * configuration. Values set through the setters (hot comment count, hot support flag, report
 * reasons, link flag, shared bundle) are pushed into each comment view when it is bound. The
 * setters that call notifyDataSetChanged refresh the rows on screen, while the others only take
 * effect at the next bind. setBundleData reads isNight when it is called, so setIsNight has to
 * come first for the night flag to reach the bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.views.CommentStyle0;
import com.zenbefen.android.factory.views.CommentStyle1;
import com.zenbefen.android.factory.views.CommentStyle2;
import com.zenbefen.android.factory.views.CommentStyle3;
import com.zenbefen.android.factory.views.CommentStyle4;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class NewCommentListAdapter extends BaseSimpleRecycleAdapter implements
        CommentBaseView.ICommentItemClickListener {
    private DataRequestUtil mDataRequestUtil;
    private String sign;
    private FinalDb fdb;
    private boolean isDefaultStyle;
    private Map<String,String>detailApiData;
    /**
     * getAdapterItemViewType returns this type for beans with an empty id, and both
     * onCreateViewHolder and onBindViewHolder check it to handle footer rows on their own.
     */
    private static final int COMMENT_VIEWTYPE_FOOTER = 0x0b;
	private int hotCommentSize;
	private boolean isSupportHot;
    private boolean isNight;
    private ArrayList<ReasonBean> reportList;
    /**
     * Starts as an empty Bundle so comment views always get a non-null bundle, even before
     * setBundleData runs. setBundleData replaces the instance rather than changing it, so views
     * already bound keep the old bundle until they are bound again.
     */
    private Bundle bundle = new Bundle();
    private Map<String, String> moduleData;
    private boolean isShowLink;
    /**
     * The footer hands this to Go2Util.goToComment when tapped; it stays null unless
     * setHotCommentMoreBundle is called.
     */
    private Bundle hotCommentMoreBundle;

    /**
     * Leaves the data request util, sign, fdb and moduleData null, and onBindViewHolder passes
     * those nulls on to every comment view.
     */
    public NewCommentListAdapter(Context c) {
        super(c);
    }

    public NewCommentListAdapter(Context c, DataRequestUtil dataRequestUtil, String sign, FinalDb fldb){
        this(c,dataRequestUtil,sign, fldb,false,null);
    }

    public NewCommentListAdapter(Context c, DataRequestUtil dataRequestUtil, String sign, FinalDb fldb,boolean isDefaultStyle){
        this(c,dataRequestUtil,sign, fldb,isDefaultStyle,null);
    }

    public NewCommentListAdapter(Context c, DataRequestUtil dataRequestUtil, String sign, FinalDb fldb, Map<String,String> detailApiData){
    	this(c,dataRequestUtil,sign, fldb,false,detailApiData);
    }

    //isDefaultStyle 是否需要使用默认的评论 style0
    public NewCommentListAdapter(Context c, DataRequestUtil dataRequestUtil, String sign, FinalDb fldb, boolean isDefaultStyle, Map<String,String> detailApiData) {
        super(c);
        mContext = c;
        this.mDataRequestUtil = dataRequestUtil;
        this.sign = sign;
        this.fdb = fldb;
        this.isDefaultStyle = isDefaultStyle;
    	this.detailApiData=detailApiData;
        moduleData = ConfigureUtils.getModuleData(sign);
    }

    public void setHotCommentMoreBundle(Bundle bundle) {
        this.hotCommentMoreBundle = bundle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        RVBaseViewHolder holder;
        if (viewType == COMMENT_VIEWTYPE_FOOTER) {// 最热的footer
            // The footer is built in code rather than inflated: full width so the centred text
            // spans the row, padding converted through Util.toDip, and the text colour taken from
            // the global "attrs/colorScheme" setting with a fallback.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView footerView = new TextView(mContext);
            footerView.setText(ResourceUtils.getString(R.string.hot_comment_more));
            footerView.setBackgroundColor(Color.WHITE);
            footerView.setGravity(Gravity.CENTER_HORIZONTAL);
            footerView.setTextSize(14);
            footerView.setPadding(0, Util.toDip(20), 0, Util.toDip(40));
            footerView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#DC3C38"));
            footerView.setLayoutParams(lp);
            holder = new FooterCommentViewHolder(footerView);
        } else {

            // The style is picked again for every holder created, so a change to the configured
            // style shows up only in views created after it.
            CommentBaseView commentView = getCommentView(mContext);
            CommentViewHolder commentHolder = new CommentViewHolder(commentView);
            holder = commentHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // Footer rows need nothing at bind time, because their text and click listener are set
        // when they are created.
        if (getAdapterItemViewType(position) != COMMENT_VIEWTYPE_FOOTER) {
            CommentBaseView commentView = (CommentBaseView) holder.itemView;
            // Each bind runs init and initView on the reused view before setData, so the view is
            // set up again with the current sign, fdb, module data and bundle every time it is
            // recycled.
            commentView.init(mContext, sign, fdb);
            commentView.setModuleData(moduleData);
            commentView.initView();
            commentView.setBundle(bundle);
            // The report list is passed only when it is non-empty. When the adapter's list is null
            // or empty, a recycled view keeps whatever list it was given last.
            if (reportList != null && reportList.size()>0) {
                commentView.setReportList(reportList);
            }
            // Besides the bean, the view gets the hot comment count, the total item count, which
            // includes any footer, and this row's position.
            commentView.setData((CommentBean) items.get(position), hotCommentSize, items.size(), position, isSupportHot);
            commentView.setListener((CommentBean) items.get(position));
            commentView.isShowLink(isShowLink);
            commentView.initParams(detailApiData);
            commentView.setCommentItemListner(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CommentViewHolder(view);
    }

    @Override
    public void clearData() {
        super.clearData();
        // Resets the hot count so that a reload that does not call setHotCommentSize starts from
        // zero.
        hotCommentSize = 0;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        CommentBean bean = (CommentBean) items.get(position);

        // An id that is null or "" marks the footer; every other bean falls through to the
        // parent's view type.
        if (TextUtils.isEmpty(bean.getId())) {
            return COMMENT_VIEWTYPE_FOOTER;
        }

        return super.getAdapterItemViewType(position);
    }

    public void setHotCommentSize(int hotCommentSize) {
        this.hotCommentSize = hotCommentSize;
    }

    private CommentBaseView getCommentView(Context context) {
        CommentBaseView view;
        // isDefaultStyle overrides the configuration and gives CommentStyle0. Otherwise
        // "CompCommentStyle2", "CompCommentStyle3" and "CompCommentStyle4" map to their classes,
        // and "default" or any other value gives CommentStyle1.
        String commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");

        if (isDefaultStyle) {
            view = new CommentStyle0(context);
        } else if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
            view = new CommentStyle2(context);
        } else if (TextUtils.equals("CompCommentStyle3", commentStyle)) {
            view = new CommentStyle3(context);
        } else if (TextUtils.equals("CompCommentStyle4", commentStyle)) {
            view = new CommentStyle4(context);
        } else {
            view = new CommentStyle1(context);
        }
        return view;
    }

	public void setSupportHot(boolean isSupportHot) {
		this.isSupportHot = isSupportHot;
	}

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }


    public void setReportList(ArrayList<ReasonBean> reportList) {
        this.reportList = reportList;
        notifyDataSetChanged();
    }

    /**
     * Builds a new bundle each call and stores the content id under both "content_id" and
     * "contentid". The night flag is copied from isNight as it stands at this moment.
     */
    public void setBundleData(String sign, String cmid, String contentid, String mod_id, String app_id, String column_id, String content_title, String cid){
        bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("cmid", cmid);
        bundle.putString("content_id", contentid);
        bundle.putString("contentid", contentid);
        bundle.putString("mod_uniqueid", mod_id);
        bundle.putString("app_uniqueid", app_id);
        bundle.putString("column_id", column_id);
        bundle.putString("content_title", content_title);
        bundle.putString("cid", cid);
        bundle.putBoolean("is_night_mode", isNight);
    }
    public void isShowLink(boolean isShowLink) {
        this.isShowLink = isShowLink;
        notifyDataSetChanged();
    }

    static class CommentViewHolder extends RVBaseViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Left non-static so the click handler can read the outer sign and hotCommentMoreBundle at the
     * moment of the tap rather than when the holder is built.
     */
    class FooterCommentViewHolder extends RVBaseViewHolder {
        public FooterCommentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            init();
        }

        private void init() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer opens the comment page for this sign with false as the flag and
                    // whatever hot-comment bundle is set at tap time.
                    Go2Util.goToComment(mContext, sign, false, hotCommentMoreBundle);
                }
            });
        }
    }

    @Override
    public void onPraiseAction() {
        notifyDataSetChanged();
    }

    @Override
    public void onReplyAction() {

    }

    @Override
    public void onReportAction() {

    }
}
