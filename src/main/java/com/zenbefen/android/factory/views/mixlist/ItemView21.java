/*
 * Renders a large-image list row, mainly for photo sets: it inflates the layout, a divider and a
 * transparent top line. It sets corner position 3, shows the photo-set count, uses comment display
 * mode 1 and a #cccccc divider. When an item has no index image, the first child image is used,
 * and the image height is the usable width divided by 1.85.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView21 extends BaseItemView {

    public ItemView21(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_21, null, false);
        addView(view);
        View line = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.h_line_e0,
                        null);
        addView(line);

        View lineTop = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.h_line_transparent,
                        null);
        addView(lineTop);

        placeIndexpic=R.drawable.default_logo_loading_400;
        default_out_sideDiatance = 0;
        cornerPicLocationInt = 3;
        showTujiNum = 1;
        default_line_color = "#cccccc";
        commentNumDisplayMode = 1;
    }

    public static ItemView21 getInstance(Context context){
        return new ItemView21(context);
    }
    // 无索引图时使用第一张子图
    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        // The bean itself is changed before super.setData runs, so the base binding and any later
        // binding of the same bean see the borrowed image.
        if(TextUtils.isEmpty(data.getImgUrl()) && data.getChild_datas() != null && data.getChild_datas().size() > 0){
            data.setImgUrl(data.getChild_datas().get(0));
        }
        super.setData(holder,data);
    }
    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width is the screen width minus outer and side spacing on both sides.
        index_pic_width =Variable.WIDTH-(outSideDistance+sideDistance)*2;
        // For example, a width of 1850 gives a height of 1000, truncated to an int.
        index_pic_height =(int)(index_pic_width/1.85);
    }

}
