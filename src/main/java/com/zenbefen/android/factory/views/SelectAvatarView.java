/*
 * Builds a column in code: a gray title row, then the album and camera rows and a cancel row, each
 * preceded by a divider. Row clicks report through OnAvatarSelectListener, and every option,
 * cancel included, ends with goFinish. With no listener set, the rows do nothing.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

/**
 * 头像来源选择：0 相册，1 拍照；选中后回调并关闭
 */
public class SelectAvatarView extends LinearLayout {

    private OnAvatarSelectListener onAvatarSelectListener;

    public SelectAvatarView(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The title row gets no click listener, so tapping it does nothing.
        addView(newRow(context, title, 0xff999999, 14), new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(45)));
        String[] items = {context.getString(R.string.user_choose_from_album), context.getString(R.string.user_take_camera)};
        for (int i = 0; i < items.length; i++) {
            // which is the index in items, so reordering the array changes the codes the listener
            // receives.
            final int which = i;
            TextView row = newRow(context, items[i], 0xff333333, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAvatarSelectListener != null) {
                        // onAvatarSelect runs before goFinish, so the choice is delivered first.
                        onAvatarSelectListener.onAvatarSelect(which);
                        onAvatarSelectListener.goFinish();
                    }
                }
            });
            addView(newLine(context));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(45)));
        }
        TextView cancel = newRow(context, context.getString(R.string.app_cancel), 0xff999999, 16);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAvatarSelectListener != null) {
                    // Cancel only calls goFinish, and onAvatarSelect is never called for it.
                    onAvatarSelectListener.goFinish();
                }
            }
        });
        addView(newLine(context));
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(45)));
    }

    /**
     * Shared factory for the title, option and cancel rows, which are all centered text in the
     * given color and size.
     */
    static TextView newRow(Context context, String text, int color, int sp) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        // Sizes are in sp, so the rows follow the user's font scale.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    static View newLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        // The height of 1 is in pixels, not dp, and addView(View) uses these params because it
        // takes none of its own.
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    public void setOnAvatarSelectListener(OnAvatarSelectListener onAvatarSelectListener) {
        this.onAvatarSelectListener = onAvatarSelectListener;
    }

    public interface OnAvatarSelectListener {
        void onAvatarSelect(int whichButton);

        void goFinish();
    }
}
