/*
 * Renders a list item with a small fixed-size thumbnail, a brief line and a comment area that can
 * be anchored at the bottom right, followed by a divider. The constructor inflates the layout and
 * sets the defaults. initView looks up the comment layout. setData pins that layout to the bottom
 * when the brief is enabled but empty. resetView sets its gravity, bottom alignment or padding,
 * and resizes the image container to the size chosen in setImageSize.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

public class ItemView24 extends BaseItemView {

    public static ItemView24 getInstance(Context mContext) {
        return new ItemView24(mContext);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_24, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        this.addView(view);
        this.addView(line);
        // Brief display is on by default for this item type; setData and resetView both branch on
        // showBrief.
        default_showBrief = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;
        default_line_color = Variable.DividerColor;
    }

    public ItemView24(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean isShowBottomRightLayout() {
        return true;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.list_item_comment_layout = (LinearLayout) convertView.findViewById(R.id.list_item_comment_layout);
    }

    @Override
    public void setImageSize() {
        // Fixed thumbnail of 86 by 69 dip, converted by Util.toDip, regardless of screen width;
        // resetView copies these values onto index_layout.
        index_pic_width = Util.toDip(86);
        index_pic_height = Util.toDip(69);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        // When the brief is enabled but has no text, the comment layout is aligned to the bottom
        // of its parent. The cast requires that parent to be a RelativeLayout.
        if (showBrief == 1 && TextUtils.isEmpty(itemBaseBean.getBrief())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.list_item_comment_layout.getLayoutParams();
            if (lp != null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.list_item_comment_layout.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);

        if (holder.list_item_comment_layout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.list_item_comment_layout.getLayoutParams();
            holder.list_item_comment_layout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            // With the brief off, the layout aligns to the parent bottom. Otherwise, which
            // includes a null lp, on API levels below 21 the configured brief line distance is
            // read as an integer dip value and becomes bottom padding. With no config entry,
            // nothing changes.
            if (showBrief == 0 && lp != null) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.list_item_comment_layout.setLayoutParams(lp);
            } else {
                if(android.os.Build.VERSION.SDK_INT<21){
                    String leading = getConfigData("briefLineDistance","attrs/briefTextLeading", "");
                    if (!TextUtils.isEmpty(leading)) {
                        holder.list_item_comment_layout.setPadding(0, 0, 0, Util.toDip(ConvertUtils.toInt(leading)));
                    }
                }
            }
        }
        // Applies the size from setImageSize to the image container, so every bind of this item
        // gets the same 86 by 69 dip box.
        if(holder.index_layout!=null){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width=index_pic_width;
            layoutParams.height=index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }

}
