/*
 * Renders a large-image news row: it inflates the layout, a divider and a transparent top line,
 * enables the time, and uses the 400 loading logo as the placeholder. The image spans the usable
 * screen width at 0.468 of that width in height, and dates are shown as yyyy/MM/dd.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.util.DataConvertUtil;

/**item_18*/
public class ItemView18 extends BaseItemView {
    public ItemView18(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_18, null, false);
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

        default_showTime = 1;
        placeIndexpic=R.drawable.default_logo_loading_400;
    }

    public static ItemView18 getInstance(Context context){
        return new ItemView18(context);
    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width is the screen width minus outer and side spacing on both sides.
        index_pic_width =Variable.WIDTH-(outSideDistance+sideDistance)*2;
        // The height is truncated to an int; for example, a width of 1000 gives 468.
        index_pic_height =(int)(index_pic_width*0.468);
    }

    @Override
    protected String getFormatTime(String createTime) {
        try {
            // On NumberFormatException the original string is shown as-is.
            createTime = DataConvertUtil.formatTime(createTime, "yyyy/MM/dd");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return createTime;
    }
}
