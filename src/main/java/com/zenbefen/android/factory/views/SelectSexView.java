/*
 * Builds a white vertical sheet with a title row, one row for each sex option and a cancel row,
 * each 45 dp tall with divider lines built by SelectAvatarView. The row whose text equals the
 * current sex is drawn in the configured scheme color. Tapping an option reports its text to the
 * listener and then asks it to finish, while cancel only asks it to finish. A listener must be set
 * before a tap, otherwise every row does nothing.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * 性别选择：男、女两项，当前性别高亮；选中后回调所选文字并关闭
 */
public class SelectSexView extends LinearLayout {

    /**
     * Read by both click handlers at tap time, not at construction, so it can be set after the
     * view is built.
     */
    private OnSexSelectListener onSexSelectListener;

    public SelectSexView(Activity context, String title, String sex) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Falls back to the given hex color when attrs/colorScheme is not configured.
        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#e60012");

        addView(SelectAvatarView.newRow(context, title, 0xff999999, 14), new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(45)));
        String[] sexes = {context.getString(R.string.user_male), context.getString(R.string.user_female)};
        for (final String item : sexes) {
            // Matching uses the displayed localized string, so sex must equal the user_male or
            // user_female text exactly to be highlighted; null or any other value highlights
            // neither row.
            TextView row = SelectAvatarView.newRow(context, item, TextUtils.equals(item, sex) ? colorScheme : 0xff333333, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSexSelectListener != null) {
                        // onSexSelect runs before goFinish so the choice is delivered before the
                        // host closes the sheet.
                        onSexSelectListener.onSexSelect(item);
                        onSexSelectListener.goFinish();
                    }
                }
            });
            // Every option row and the cancel row get a divider placed directly above them.
            addView(SelectAvatarView.newLine(context));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(45)));
        }
        TextView cancel = SelectAvatarView.newRow(context, context.getString(R.string.app_cancel), 0xff999999, 16);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSexSelectListener != null) {
                    onSexSelectListener.goFinish();
                }
            }
        });
        addView(SelectAvatarView.newLine(context));
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(45)));
    }

    public void setOnSexSelectListener(OnSexSelectListener onSexSelectListener) {
        this.onSexSelectListener = onSexSelectListener;
    }

    public interface OnSexSelectListener {
        void onSexSelect(String sex);

        void goFinish();
    }
}
