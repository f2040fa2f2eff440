/*
 * Renders a title with three equal pictures side by side. setImageSize computes one picture size
 * from the screen width, resetView applies it to each of the three ImageViews, and setData loads
 * each slot. Each slot takes the item's matching child picture; when that is missing, the first
 * slot falls back to the main image and the others show the placeholder. The computed size is kept
 * in fields, so setImageSize must run before resetView and setData use it.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.List;

/**
 * 新闻列表样式5（图集默认样式）：标题加三张并排小图，取条目的子图，不足时用索引图补
 */
public class ItemView5 extends BaseItemView {

    /**
     * Shared by all three slots; also passed to the image loader as the target width.
     */
    private int picWidth;
    private int picHeight;

    public ItemView5(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_5, null);
        addView(view);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        default_line_color = Variable.DividerColor;
    }

    public static ItemView5 getInstance(Context context) {
        return new ItemView5(context);
    }

    @Override
    public void initView(ListViewHolder holder, View item, net.tsz.afinal.db.FinalDb fdb) {
        super.initView(holder, item, fdb);
        holder.pic_1 = (ImageView) item.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) item.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) item.findViewById(R.id.pic_3);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // 三张图平分内容宽度，图间距 4dp，宽高比 4:3
        picWidth = (Variable.WIDTH - (outSideDistance + sideDistance) * 2 - Util.toDip(8)) / 3;
        picHeight = picWidth * 3 / 4;
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView item) {
        super.resetView(holder, item);
        resizePic(holder.pic_1);
        resizePic(holder.pic_2);
        resizePic(holder.pic_3);
    }

    /**
     * The null check lets layouts that lack one of the slots still size the others.
     */
    private void resizePic(ImageView pic) {
        if (pic != null) {
            ViewGroup.LayoutParams lp = pic.getLayoutParams();
            lp.width = picWidth;
            lp.height = picHeight;
            pic.setLayoutParams(lp);
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        List<String> pics = data.getChild_datas();
        ImageView[] views = new ImageView[]{holder.pic_1, holder.pic_2, holder.pic_3};
        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                continue;
            }
            // Slot i takes child picture i when the list is long enough. Otherwise slot 0 falls
            // back to the main image and slots 1 and 2 get null. For example, one child picture
            // fills slot 0 and leaves slots 1 and 2 empty, while a null list puts the main image
            // in slot 0 only.
            String url = pics != null && pics.size() > i ? pics.get(i) : (i == 0 ? data.getImgUrl() : null);
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.loadingImg(context, url, views[i], placeIndexpic, picWidth, picHeight);
            } else {
                // Null or empty URLs, including empty entries in the child list, reset the slot to
                // the placeholder, so a reused view does not keep the previous item's picture.
                ThemeUtil.setImageResource(context, views[i], placeIndexpic);
            }
        }
    }
}
