/*
 * A single-line, centered tab title that shortens overflowing text with an ellipsis at the end and
 * switches between two colors on selection. It also reports where its drawn text sits inside the
 * view. The navigator drives onSelected and onDeselected. The content edge getters measure the
 * text with the view's own paint, so indicators or badges can line up with the glyphs rather than
 * with the whole view.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题：选中用 selectedColor，否则用 normalColor
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colors stay 0 until their setters are called, so set them before the first selection
     * callback.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /**
     * Scroll progress is ignored here, and the color changes only on the separate select and
     * deselect calls.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // Centers the measured text width inside the padded area. Width 200, paddings 10 and 10
        // and text 60 give 10 + (200 - 10 - 10 - 60) / 2 = 70, and then getContentRight gives 130.
        return getLeftPaddingEdge() + (getWidth() - getLeftPaddingEdge() - getPaddingRight() - getTextWidth()) / 2;
    }

    @Override
    public int getContentTop() {
        // Uses the font's full top-to-bottom extent rather than the glyph height, so the box is
        // the same for any text in this paint. Height 100 and extent 40 give top 30 and bottom 70.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + getTextWidth();
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    private int getLeftPaddingEdge() {
        return getPaddingLeft();
    }

    private int getTextWidth() {
        Rect bound = new Rect();
        String text = getText() == null ? "" : getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
