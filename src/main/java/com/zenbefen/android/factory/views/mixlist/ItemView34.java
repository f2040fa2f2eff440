/*
 * Renders a card with a cover image, a play icon for vod items and a clickable source tag,
 * followed by a divider and a transparent spacer. setData first fills a missing cover from the
 * first child entry, then lets the base class bind the item. After that it styles the source tag
 * and hides any inline video view. setVideoListener wires the image either to the shared video
 * click listener, tagged with a ListVideoBean, or to normal item navigation through setListener.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView34 extends BaseItemView {
    public ItemView34(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_34, null, false);
        this.addView(view);

        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        this.addView(line);
        View line1 = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        this.addView(line1);

        default_line_color = "#cccccc";
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
        commentNumDisplayMode = 1;
        defaultImgWidthRadio = 2.38f;

        default_sideDistance = 0;
        default_topDistance = 0;
    }

    public static ItemView34 getInstance(Context context) {
        return new ItemView34(context);
    }

    @Override
    public boolean isShowBottomMarkLayout() {
        return true;
    }

    @Override
    public boolean showLeftCommentNum() {
        // The left-side comment count follows the showComment setting instead of being fixed.
        return showComment == 1;
    }

    @Override
    public boolean showTvMark() {
        return true;
    }

    @Override
    public void setData(final ListViewHolder holder, ItemBaseBean data) {
        // With no cover image, the first child entry is used in its place. This has to run before
        // super.setData so the base class loads it.
        if (TextUtils.isEmpty(data.getImgUrl()) && data.getChild_datas() != null && data.getChild_datas().size() > 0) {
            // This writes into the bean itself, so the substituted URL stays on the item after
            // this bind.
            data.setImgUrl(data.getChild_datas().get(0));
        }
        super.setData(holder, data);

        // The source tag shows only when both the view and a source string exist. It is colored
        // with the configured colorScheme, white if unset, and gets a ShapeUtil background
        // drawable built from the same color.
        if (holder.mark_tv != null && !TextUtils.isEmpty(itemBaseBean.getSource())) {
            setViewVisibility(holder.mark_tv, View.VISIBLE);
            Util.setText(holder.mark_tv, itemBaseBean.getSource());
            int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
            holder.mark_tv.setTextColor(color);
            holder.mark_tv.setBackgroundDrawable(ShapeUtil.getDrawable(color, 1, Util.dip2px(5)));

            holder.mark_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // A tap on an item with no original URL does nothing.
                    if (!TextUtils.isEmpty(itemBaseBean.getOri_url())) {
                        Go2Util.goTo(context, "", itemBaseBean.getOri_url(), "", bundle);
                    }
                }
            });
        } else {
            setViewVisibility(holder.mark_tv, View.GONE);
        }

        // Every bind leaves the video view hidden and the cover image visible, so no video state
        // carries over in the holder.
        if (holder.video_view != null) {
            setViewVisibility(holder.video_view, View.GONE);
            setViewVisibility(holder.index_img, View.VISIBLE);
        }
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, View.OnClickListener listener, int postion) {
        // With a video URL, the image carries a ListVideoBean tag holding the URL, list position,
        // column and title for the shared listener. Without one, a tap runs setListener to open
        // the item.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean bean = new ListVideoBean();
            bean.setUrl(itemBaseBean.getVideo());
            bean.setPosition(postion);
            bean.setColumnName(itemBaseBean.getColumn_name());
            bean.setTitle(itemBaseBean.getTitle());
            holder.index_img.setTag(bean);
            holder.index_img.setOnClickListener(listener);

        } else {
            holder.index_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setListener(holder);
                }
            });
        }
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String bundle_id = itemBaseBean.getModule_id();
        // The play icon shows only when the module id is exactly vod.
        if (!TextUtils.isEmpty(bundle_id) && bundle_id.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

}
