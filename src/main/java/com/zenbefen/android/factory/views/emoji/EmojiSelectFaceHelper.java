/*
 * Builds an emoji panel in code. Each code point in EMOJI_CODES becomes a string, a delete marker
 * is added as the last cell, and the list fills a 7-column GridView that replaces the contents of
 * the given container. Taps go to the listener set through setFaceOpreateListener, as either the
 * emoji string or a delete call. The click handler reads that field on every tap, so the listener
 * can be set after construction.
 */
package com.zenbefen.android.factory.views.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：在给定的容器里排出表情宫格，点表情回调 onFaceSelected，点最后一格回调 onFaceDeleted
 */
public class EmojiSelectFaceHelper {
    private static final String DELETE = "⌫";
    /**
     * These are Unicode code points; Character.toChars turns those above 0xFFFF into a surrogate
     * pair, so one cell may hold a two-char string.
     */
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616,
            0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F625, 0x1F628, 0x1F62A, 0x1F62D, 0x1F630,
            0x1F631, 0x1F632, 0x1F633, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F389,
            0x2764, 0x1F339
    };

    private final Context mContext;
    private OnFaceOprateListener mFaceOpreateListener;

    public EmojiSelectFaceHelper(Context context, View emojiLayout) {
        mContext = context;
        final List<String> faces = new ArrayList<String>();
        for (int code : EMOJI_CODES) {
            faces.add(new String(Character.toChars(code)));
        }
        // Added last, so with the 42 codes the delete cell is position 42 in a 43-item list.
        faces.add(DELETE);

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setVerticalSpacing(Util.toDip(6));
        grid.setPadding(Util.toDip(6), Util.toDip(6), Util.toDip(6), Util.toDip(6));
        // Resource id 0 is passed because the getView below builds its TextViews directly and
        // never inflates a layout.
        grid.setAdapter(new ArrayAdapter<String>(context, 0, faces) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView when the grid passes one back, and creates a new one
                // otherwise.
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(22);
                text.setText(getItem(position));
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored.
                if (mFaceOpreateListener == null) {
                    return;
                }
                String face = faces.get(position);
                if (DELETE.equals(face)) {
                    mFaceOpreateListener.onFaceDeleted();
                } else {
                    mFaceOpreateListener.onFaceSelected(face);
                }
            }
        });
        // A view that is not a ViewGroup gets no grid, but the adapter and click handler are still
        // built.
        if (emojiLayout instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) emojiLayout;
            container.removeAllViews();
            // The panel height is fixed at Util.toDip(200); rows that do not fit scroll inside the
            // grid.
            container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(200)));
        }
    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        mFaceOpreateListener = listener;
    }

    public interface OnFaceOprateListener {
        /** 点了删除格 */
        void onFaceDeleted();

        /** 选中表情（可直接插入文本的字符串） */
        void onFaceSelected(String spanEmojiStr);
    }
}
