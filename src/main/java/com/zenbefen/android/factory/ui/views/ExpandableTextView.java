/*
 * Shows a block of text capped at three lines, with a 展开/收起 label beneath it. Tapping either the
 * text or the label flips the shared mCollapsed flag and swaps the line cap and the label text
 * together. setText always returns to the collapsed state. Once the new text has been laid out, it
 * decides whether the label should be shown at all.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的简介文字：默认最多显示 3 行，点击展开/收起
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private TextView mTextView;
    private TextView mToggleView;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setMaxLines(COLLAPSED_LINES);
        mToggleView = new TextView(context);
        mToggleView.setText("展开");
        mToggleView.setVisibility(View.GONE);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // One listener serves both views, so the flag, the line cap and the label text can never
        // disagree.
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                mTextView.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
                mToggleView.setText(mCollapsed ? "展开" : "收起");
            }
        };
        mTextView.setOnClickListener(toggle);
        mToggleView.setOnClickListener(toggle);
    }

    public void setText(String text) {
        mCollapsed = true;
        mTextView.setMaxLines(COLLAPSED_LINES);
        mTextView.setText(text);
        mToggleView.setText("展开");
        // Line count and ellipsis are only known after layout, so the check is posted. The first
        // test covers a layout that holds every line; the second covers one cut to the cap with an
        // ellipsis on its last line.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                mToggleView.setVisibility(mTextView.getLineCount() > COLLAPSED_LINES
                        || mTextView.getLayout() != null && mTextView.getLayout().getEllipsisCount(mTextView.getLineCount() - 1) > 0
                        ? View.VISIBLE : View.GONE);
            }
        });
    }
}
