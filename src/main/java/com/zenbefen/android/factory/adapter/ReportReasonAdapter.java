/*
 * Shows report reasons as single-choice cells whose background and text colors are built in code
 * from the selection state. Tapping a cell stores its position and redraws every cell so that only
 * that one is highlighted, then tells the listener. Data is added through appendData or emptied
 * through clearData, and neither resets the selection index.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ReportReason;
import com.zenbefen.android.factory.compreportstyle1.R;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * 举报理由网格，单选：点中的一项高亮并回调其位置
 */
public class ReportReasonAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ReportReason> mData = new ArrayList<>();
    /**
     * -1 means nothing is selected; as a plain index it refers to whatever item sits at that
     * position after the data changes.
     */
    private int selected = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public ReportReasonAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing but still triggers a redraw.
     */
    public void appendData(ArrayList<ReportReason> list) {
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ReportReason getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_reason_item, parent, false);
        }
        textView = (TextView) convertView.findViewById(R.id.report_reason_item_tv);
        textView.setText(getItem(position).getTitle());
        boolean isSelected = position == selected;
        // A new drawable on every bind, so a recycled cell never keeps the previous item's
        // selected look.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Util.toDip(4));
        bg.setColor(isSelected ? 0xfff7402f : Color.WHITE);
        bg.setStroke(Util.toDip(1), isSelected ? 0xfff7402f : 0xffc8c7cc);
        textView.setBackgroundDrawable(bg);
        textView.setTextColor(isSelected ? Color.WHITE : 0xff333333);
        // The click handler is replaced on each bind, so a recycled cell always reports the
        // position it is currently showing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the callback, so the redraw is already requested
                // when the listener runs.
                setSelected(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
        return convertView;
    }
}
