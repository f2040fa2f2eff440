/*
 * Builds one style of a scrolling column (tab) bar on top of CompColumnBarBaseView. It supplies
 * the edge fade images, a factory for the underline cursor view and a factory for one centered,
 * single-line TextView per tab. The cursor is sized and coloured from the base class's cursor and
 * line settings. initTagWidth decides whether tabs split the screen width equally, and sets
 * itemWidth and isHasFadeView. getItemView reads whatever itemWidth that step last set.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle1 extends CompColumnBarBaseView {

    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle1(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1 getInstance(Context context) {
        // The bar is built on the application context rather than on the context passed in.
        return new CompColumnBarStyle1(context.getApplicationContext());
    }


    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }


    @Override
    protected void initFadeView() {
        super.initFadeView();
        ThemeUtil.setImageResource(mContext, mFadeLeftView, R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle1_faderight_bg);

    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // Each call inflates a fresh cursor and overwrites the shared mCursorView and
                // mCursorLine fields, so they always refer to the latest cursor built.
                mCursorView = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                // The cast requires the cursor line's parent in comp_columnbar_cursor to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams linepar = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                linepar.height = cursorLineHeight;
                // A zero columnLineWidth keeps the width declared in the layout.
                if (columnLineWidth != 0) {
                    linepar.width = columnLineWidth;
                }
                // Rounded ends need a GradientDrawable, so a plain background colour is only used
                // when no corner radius is configured.
                if (columnLineCorner != 0) {
                    mCursorLine.setBackgroundDrawable(getDrawableBackGround(cursorLineColor, columnLineCorner));
                } else {
                    mCursorLine.setBackgroundColor(cursorLineColor);
                }
                mCursorLine.setLayoutParams(linepar);
                // The bottom padding raises the underline by columnBottomLineDistance above the
                // bar's bottom edge.
                mCursorView.setPadding(0, 0, 0, columnBottomLineDistance);
                return mCursorView;
            }
        };
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData bean) {
                TextView textView = new TextView(mContext);
                textView.setText(bean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setTextColor(getColumnTextColor());
                textView.setPadding(tagPading, Util.toDip(2.0f), tagPading, Util.toDip(2.0f));
                // Any itemWidth that is not positive, including WRAP_CONTENT itself, falls back to
                // WRAP_CONTENT. The shared tagviewpar field is replaced for every item.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(tagviewpar);
                return textView;
            }
        };
    }

    @Override
    protected void initTagWidth() {
        // Three or fewer tabs always share the width equally. More tabs keep the configured
        // columnAverage, unless the four-tab check below turns it on.
        columnAverage = tagsList.size() <= 3 ? true : columnAverage;
        // For example, four titles of three characters each join to length 12 and are averaged,
        // while one extra character keeps the configured setting.
        if (tagsList.size() == 4) {//判断长度，4个栏目长度12以内平分宽度
            String tagStri = "";
            for (int i = 0; i < 4; i++) {
                tagStri = tagStri + tagsList.get(i).getTitle();
            }
            if (tagStri.length() <= 12) {
                columnAverage = true;
            }
        }
        if (columnAverage) {
            // The width is divided by the smaller of maxCount and the tab count. With WIDTH 1080,
            // extraWidthPixels 0, maxCount 5 and 4 tabs, each tab gets 1080 / 4 = 270 px.
            itemWidth = (Variable.WIDTH - extraWidthPixels) / (maxCount < tagsList.size() ? maxCount : tagsList.size()) - (columnAverage ? 0 : tagPading * 2);
            isHasFadeView = false;
        } else {
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }


    /**
     * All eight radii (x and y for each of the four corners) are set to the same value, so every
     * corner is rounded equally.
     */
    public Drawable getDrawableBackGround(int bg, int corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(bg);
        normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        return normal_drawable;
    }
}
