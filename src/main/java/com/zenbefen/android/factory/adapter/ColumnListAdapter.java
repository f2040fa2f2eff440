/*
 * Lists selected column paths in a RecyclerView. Each entry in data is a comma-separated path
 * whose parts become a row of TextViews, with every part except the last followed by a more icon.
 * ids runs parallel to data. When removal is enabled, tapping a row's icon drops the entry at that
 * position from both lists and refreshes everything.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ColumnListAdapter extends RecyclerView.Adapter<ColumnListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Kept index-aligned with data. Removal in onBindViewHolder expects both lists to have the
     * same length, which holds when they are filled through the two-list setData.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * The one-argument constructor leaves this false, so rows built that way cannot be removed.
     */
    private boolean canCanel;

    public ColumnListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public ColumnListAdapter(Context context, boolean canCanel) {
        this.mContext = context;
        this.canCanel = canCanel;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.select_column_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String name = data.get(position);
        // The divider is hidden only when the list holds a single entry.
        if (data.size() == 1) {
            holder.column_bottom_line.setVisibility(View.GONE);
        } else {
            holder.column_bottom_line.setVisibility(View.VISIBLE);
        }
        holder.column_iv.setImageResource(R.drawable.selection_selected);
        List<String> columns = new ArrayList<>();
        // For example, "News,Sports,Local" gives three parts. String.split drops trailing empty
        // parts, so "News," gives one.
        if (name.contains(",")) {
            String[] newstr = name.split(",");
            for (int i = 0; i < newstr.length; i++) {
                columns.add(newstr[i]);
            }
        } else {
            columns.add(name);
        }
        addTitleColumn(holder.column_hs_layout, columns);

        if (canCanel) {
            holder.column_iv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // position is the index captured at bind time. notifyDataSetChanged rebinds
                    // every row afterward, so the next tap uses the updated index.
                    data.remove(position);
                    ids.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<String> pDatas) {
        // Appends without notifying, so the caller must refresh the adapter. This form leaves ids
        // untouched.
        this.data.addAll(pDatas);
    }

    public void setData(List<String> pDatas, List<String> pids) {
        this.data.addAll(pDatas);
        this.ids.addAll(pids);
    }

    public void clearData() {
        data.clear();
        ids.clear();
        notifyDataSetChanged();
    }

    /**
     * Both getters return the live lists, so changes made through them affect what the adapter
     * shows.
     */
    public List<String> getItems() {
        return data;
    }


    public List<String> getSelectIds() {
        return ids;
    }

    private void addTitleColumn(LinearLayout mHsLayout, List<String> titleList) {
        // Views from the previous binding are removed first, because the layout belongs to a
        // recycled holder.
        mHsLayout.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            String title = titleList.get(i);
            TextView textView;

            // Only the last part, which also covers a single part, goes without the more icon.
            if (titleList.size() == 1 || i == titleList.size() - 1) {
                textView = getTextView(mContext, Color.parseColor("#333333"), false, title);
            } else {
                textView = getTextView(mContext, Color.parseColor("#333333"), true, title);
            }
            mHsLayout.addView(textView);
        }
    }

    public TextView getTextView(Context mContext, int color, boolean bottom, String text) {
        TextView mTextView = new TextView(mContext);
        mTextView.setTextSize(16.0F);
        mTextView.setTextColor(color);
        mTextView.setText(text);
        mTextView.setPadding(Util.toDip(2.0F), 0, Util.toDip(2.0F), 0);
        //如果还有子频道
        if (bottom) {
            mTextView.setCompoundDrawables(null, null, mContext.getResources().getDrawable(R.drawable.icon_more), null);
            // After the icon is attached on the right, Util.setCompoundDrawables is given 8 and 12
            // dp for it.
            Util.setCompoundDrawables(mTextView, Util.toDip(8.0F), Util.toDip(12.0F), 2);
        } else {
            mTextView.setCompoundDrawables(null, null, null, null);
        }
        return mTextView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView column_iv;
        RelativeLayout content_rl;
        LinearLayout column_hs_layout;
        ImageView column_enter;
        View column_bottom_line;

        public ViewHolder(View itemView) {
            super(itemView);
            content_rl = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            column_iv = (ImageView) itemView.findViewById(R.id.column_iv);
            column_hs_layout = (LinearLayout) itemView.findViewById(R.id.column_hs_layout);
            column_enter = (ImageView) itemView.findViewById(R.id.column_enter);
            // The enter icon is hidden once per holder and is never shown again in this adapter.
            column_enter.setVisibility(View.GONE);
            column_bottom_line = itemView.findViewById(R.id.column_bottom_line);
        }
    }
}
