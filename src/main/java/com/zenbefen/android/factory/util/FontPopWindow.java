/*
 * Builds, in code, a bottom popup of four font-size buttons. A tap highlights the choice, saves it
 * through Util.save under myFontUrl when a FinalDb was given, tells the listener and closes the
 * popup. show highlights the current size before displaying.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;

import net.tsz.afinal.db.FinalDb;

/**
 * 详情页底部弹出的字号选择：小、中、大、超大（0~3），选中后存库（myFontUrl）并通知页面调整
 */
public class FontPopWindow extends PopupWindow {

    /**
     * The array position is the size code, 0 for the smallest to 3 for the largest, and fontViews
     * follows the same order.
     */
    private static final String[] FONT_NAMES = {"小", "中", "大", "超大"};

    private Context mContext;
    private FinalDb fdb;
    private NewsDetailUtil.INewsDetailCallBack listener;
    private TextView[] fontViews = new TextView[FONT_NAMES.length];
    private int mainColor;

    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack listener) {
        this(context, fdb, listener, null);
    }

    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack listener, String sign) {
        super(context);
        this.mContext = context;
        this.fdb = fdb;
        this.listener = listener;
        // Highlight color from ConfigureUtils.getMultiColor, with "#ef4850" passed as the default.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850");

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = Util.dip2px(15);
        content.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < FONT_NAMES.length; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int size = i;
            TextView textView = new TextView(context);
            textView.setText(FONT_NAMES[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, Util.dip2px(8), 0, Util.dip2px(8));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFont(size);
                }
            });
            // Width 0 with weight 1 gives the four buttons equal shares of the row.
            content.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            fontViews[i] = textView;
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with focusable and outside-touchable lets a touch outside or the
        // back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void updateSelected(int fontSize) {
        for (int i = 0; i < fontViews.length; i++) {
            // A fontSize outside 0 to 3 leaves every button grey.
            fontViews[i].setTextColor(i == fontSize ? mainColor : 0xff333333);
        }
    }

    private void selectFont(int size) {
        // Highlights, stores and notifies before dismissing; the stored value is the index as a
        // string, e.g. "2" for the large size.
        updateSelected(size);
        if (fdb != null) {
            Util.save(fdb, DBDetailBean.class, "" + size, "myFontUrl");
        }
        if (listener != null) {
            listener.setFontSize(size);
        }
        dismiss();
    }

    /**
     * 在页面底部弹出，fontSize 为当前字号
     */
    public void show(int fontSize) {
        updateSelected(fontSize);
        // Shows only when the context is an Activity, anchored to its decor view; otherwise
        // nothing appears.
        if (mContext instanceof Activity) {
            View parent = ((Activity) mContext).getWindow().getDecorView();
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
