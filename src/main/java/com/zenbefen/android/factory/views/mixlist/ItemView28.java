/*
 * Renders a card with a full-width image and a white title, followed by a divider and a
 * transparent spacer line. It always reports itself as unread and ignores text-color changes from
 * the listener hook.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

@SuppressLint("InflateParams")
public class ItemView28 extends BaseItemView {

    public ItemView28(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_28, null, false);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        this.addView(view);
        this.addView(line);
        this.addView(lineTop);
        default_title_color = "#ffffff";
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    /**
     * Left empty, so no text color change is applied through this hook.
     */
    @Override
    public void changeTextColorOfListener(TextView mTextView, int color) {
    }


    public static ItemView28 getInstance(Context context) {
        return new ItemView28(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width spans the screen minus the outer and side margins on both sides, and the
        // height is 0.524 of it. For example, 1080 wide gives 565, since 565.92 is truncated by
        // the int cast.
        index_pic_width = Variable.WIDTH - ((outSideDistance + sideDistance) * 2);
        index_pic_height = (int) (index_pic_width * 0.524);
    }


}
