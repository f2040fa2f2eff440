/*
 * Renders a news list row with the title on the left and an 87 by 69 dp thumbnail on the right, on
 * top of the shared BaseItemView binding. init inflates the row and a divider, and reads the
 * is_show_more config switch. setType decides whether a special-topic icon replaces the time, and
 * setData wires the "more" button to a share screen. For news, vod and tuji items the share bundle
 * also carries an outlink path and the current favorite state. An optional new bottom layout swaps
 * in the subscription name and a resized comment icon, and resetView applies the thumbnail size to
 * index_layout.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 新闻列表右侧带图样式(右边图片，左边标题)
 */
public class ItemView10 extends BaseItemView {

    /**
     * Outlink paths handed to getShareBundle for vod, news and tuji items respectively.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";
    /**
     * Set inside the favorite callback just before it builds the bundle, then written into the
     * share_collect_state value.
     */
    private boolean isFavor;

    public ItemView10(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_10, null);
        addView(view);
        View line = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.h_line_e0,
                        null);
        addView(line);

        default_line_color = Variable.DividerColor;
        // Defaults to "0" when is_show_more is not configured.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    @Override
    public boolean showLeftMarkIcon() {
        return showLogoImage == 1;
    }

    @Override
    public boolean showLeftCommentNum() {
        // The left comment count needs both the comment switch set to 1 and the source label
        // placed on the left ("1").
        return showComment == 1
                && "1".equals(sourceLabelIsLeft);
    }

    @Override
    public boolean showActionMoreIcon() {
        // Reads the is_show_more config again on each call; only a value of 1 shows the icon.
        return getConfigNum(getConfigData("is_show_more", "0")) == 1;
    }

    @Override
    public void setType(ListViewHolder holder) {
        super.setType(holder);

        // Layouts without a left_mark_icon view skip the special-icon logic entirely.
        if (holder.left_mark_icon != null) {
            String bundle_id = itemBaseBean.getModule_id();
            if (showLogoImage == 1) {
                // The special icon shows only for module ids that start with "special" while the
                // source label is on the left, and it replaces the time. A null module id hides
                // the icon.
                if (bundle_id != null && bundle_id.startsWith("special") && "1".equals(sourceLabelIsLeft)) {
                    setViewVisibility(holder.left_mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.left_mark_icon,
                            com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
                    setViewVisibility(holder.time_tv, View.GONE);
                } else {
                    setViewVisibility(holder.left_mark_icon, View.GONE);
                }
            } else {
                setViewVisibility(holder.left_mark_icon, View.GONE);
            }
        }
    }

    @Override
    public void setData(ListViewHolder holder,
                        final ItemBaseBean data) {
        super.setData(holder, data);
        // The button is made visible whenever the row layout contains it, and any earlier listener
        // from a recycled row is replaced.
        if (holder.action_more != null) {
            setViewVisibility(holder.action_more, View.VISIBLE);
            holder.action_more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data != null) {
                        final String moudleId = data.getModule_id();
                        // Only these three module ids look up favorite state; every other module
                        // goes straight to a plain share bundle.
                        if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))){
                            FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                                @Override
                                public void isFavorite() {
                                    // The favorite lookup uses the fdb database with the item's id
                                    // and module id.
                                    if (FavoriteUtil.isFavor(fdb, data.getId(),data.getModule_id())) {
                                        isFavor = true;
                                    } else {
                                        isFavor = false;
                                    }
                                    // Starts as an empty bundle, but because moudleId passed the
                                    // check above, exactly one of the three branches below
                                    // replaces it.
                                    Bundle bundle = new Bundle();
                                    if ("news".equals(moudleId)) {
                                        bundle = getShareBundle(data, hgOutlinknews, true);
                                    }
                                    if ("vod".equals(moudleId)) {
                                        bundle = getShareBundle(data, hgOutlinkvod, true);
                                    }
                                    if ("tuji".equals(moudleId)) {
                                        bundle = getShareBundle(data, hgOutlinktuji, true);
                                    }
                                    bundle.putString("id", data.getId());
                                    bundle.putString("module_id", data.getModule_id());
                                    // come_from_list "1" and the id and module id let the share
                                    // screen tell which list item opened it.
                                    bundle.putString("come_from_list","1");
                                    if (data != null){
                                        bundle.putString("title",data.getTitle());
                                        bundle.putString("pic1",data.getImgUrl());
                                        // A null or empty comment count is sent as "0".
                                        bundle.putString("comment_count",TextUtils.isEmpty(data.getComment_num())? "0" : data.getComment_num());
                                        bundle.putString("share_collect_state",isFavor?"1":"0");
                                        // The target module's ename comes from module_data, with
                                        // "" when it is absent.
                                        Go2Util.goShareActivity(context,ConfigureUtils.getMultiValue(module_data, "ename", ""),bundle, null);
                                    }
                                }
                            });
                        }else {
                            // Non-favorable modules share without an outlink path and with the
                            // false flag, and carry no collect state.
                            Go2Util.goShareActivity(
                                    context,
                                    ConfigureUtils.getMultiValue(module_data,
                                            "ename", ""),
                                    getShareBundle(data, "", false), null);
                        }
                    }
                }
            });
        }
        if (showNewBottom) {
            // In the new layout the title gets 14 dp of left and 4 dp of right padding, and the
            // brief and the old bottom row are hidden.
            holder.title_tv.setPadding(Util.toDip(14), 0, Util.toDip(4), 0);
            setViewVisibility(holder.brief_tv, View.GONE);
            setViewVisibility(holder.list_item_bottom_layout, View.GONE);
            setViewVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
            setViewVisibility(holder.comment_tv, View.GONE);
            // Sets the comment-count icon to 15 by 12 dp.
            Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15), Util.toDip(12), 0);
            // Shows an empty source label when the subscription name is null.
            holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
        } else {
            Util.setVisibility(holder.list_item_bottom_layout, View.VISIBLE);
            Util.setVisibility(holder.list_item_new_bottom_layout, View.GONE);
        }
    }

    public static ItemView10 getInstance(Context context){
        return new ItemView10(context);
    }

    @Override
    public void setImageSize() {
        // The 87 by 69 dp thumbnail size that resetView later applies to index_layout.
        index_pic_width = Util.toDip(87);
        index_pic_height = Util.toDip(69);
    }

    @Override
    public void resetView(ListViewHolder holder,
                          BaseItemView baseView) {
        super.resetView(holder, baseView);
        // Rows without an index_layout keep their layout size; others get the width and height
        // from setImageSize.
        if (holder.index_layout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }
}
