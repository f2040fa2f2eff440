/*
 * Shows a list of strings as tappable tag chips in a RecyclerView and keeps each row's selected
 * flag in a map keyed by position, with every flag set to false in the constructor. Tapping a row
 * flips its flag, rebinds every row so the border and text colours match, and reports the new
 * number of selected rows through the listener. getTags reads the same map to join the selected
 * strings, in list order, with commas.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixListDeleteLikeAdapter extends RecyclerView.Adapter<MixListDeleteLikeAdapter.MyViewHolder> {
    private Context context;
    private List<String> delete_like_list;
    /**
     * Keys are the positions 0 to n-1 of delete_like_list. getTags and getSelectSize loop j from 0
     * to map.size()-1 and unbox map.get(j), so they rely on the keys being contiguous from zero.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Scratch buffer that getTags clears and refills on each call.
     */
    private List<String> select_delete_like_list = new ArrayList<>();
    private int button_color;
    private int border_select_color, border_unselect_color;
    private int text_select_color, text_unselect_color;
    /**
     * Shared scratch field that each bind overwrites before setting it as that row's background.
     */
    private Drawable drawable;

    /**
     * For the list ["a","b","c"] with flags {0:false, 1:true, 2:true}, the first loop collects
     * ["b","c"]. The second loop adds a comma after each item except the last, giving "b,c". With
     * nothing selected, the result is an empty string.
     */
    public String getTags() {

        select_delete_like_list.clear();
        for (int j = 0; j < map.size(); j++) {
            if (map.get(j)) {

                select_delete_like_list.add(delete_like_list.get(j));
            }
        }

        StringBuilder tag = new StringBuilder();
        for (int i = 0; i < select_delete_like_list.size(); i++) {
            if (i == select_delete_like_list.size() - 1) {
                tag.append(select_delete_like_list.get(i));
            } else {
                tag.append(select_delete_like_list.get(i) + ",");
            }

        }
        return tag.toString().trim();

    }

    /**
     * Counts the true flags; onClick passes this count to the listener after each toggle.
     */
    private int getSelectSize() {
        int size = 0;
        for (int j = 0; j < map.size(); j++) {
            if (map.get(j)) {
                size++;
            }
        }
        return size;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives the number of selected rows after each tap.
         */
        void setOnItemClickListener(int size);
    }

    /**
     * module_data is read only for the button colour, with "#b22527" as the fallback. The selected
     * border and selected text both use that colour. The map is sized to the list here, so rows
     * added to the list later have no flag: they are neither styled nor toggled.
     */
    public MixListDeleteLikeAdapter(Map<String, String> module_data, Context context, List<String> delete_like_list) {

        this.context = context;
        this.delete_like_list = delete_like_list;
        for (int position = 0; position < delete_like_list.size(); position++) {
            map.put(position, false);
        }
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#b22527");
        border_select_color = button_color;
        border_unselect_color = ConfigureUtils.parseColor("#E6E6E6");
        text_select_color = button_color;
        text_unselect_color = ConfigureUtils.parseColor("#333333");
    }

    //定义ViewHolder的类
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mix_list_delete_like_tv;
        private LinearLayout mix_list_delete_like_ll;

        //得到布局文件中控件的实例
        public MyViewHolder(View view) {
            super(view);
            mix_list_delete_like_tv = (TextView) view.findViewById(R.id.mix_list_delete_like_tv);
            mix_list_delete_like_ll = (LinearLayout) view.findViewById(R.id.mix_list_delete_like_ll);
        }
    }


    //必须重写的方法
    @Override
    public MixListDeleteLikeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //为ViewHolder得到布局并实例化
        View view = LayoutInflater.from(context).inflate(R.layout.mix_list_delete_like_list_item, parent, false);
        return new MixListDeleteLikeAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MixListDeleteLikeAdapter.MyViewHolder holder, final int position) {

        // Holders bound past the end of the list get no text, styling or click listener.
        if (position < delete_like_list.size()) {
            String tag = delete_like_list.get(position);
            //赋值
            holder.mix_list_delete_like_tv.setText(tag);
            // A row without a map entry shows its text but keeps its previous background and
            // colour.
            if (position < map.size()) {
                if (map.get(position)) {
                    //选中
                    holder.mix_list_delete_like_tv.setTextColor(text_select_color);
                    // Both states use a white fill, a 4dp corner and a 0.8dp stroke; only the
                    // stroke and text colours differ.
                    drawable = ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#ffffff"),
                            SizeUtils.dp2px(0.8f), border_select_color);
                    holder.itemView.setBackgroundDrawable(drawable);

                } else {
                    //不选中
                    holder.mix_list_delete_like_tv.setTextColor(text_unselect_color);
                    drawable = ShapeUtil.getDrawable(SizeUtils.dp2px(4), ConfigureUtils.parseColor("#ffffff"),
                            SizeUtils.dp2px(0.8f), border_unselect_color);
                    holder.itemView.setBackgroundDrawable(drawable);
                }
            }


            // The listener sits on the inner LinearLayout and captures the position from bind
            // time.
            holder.mix_list_delete_like_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position < map.size()) {
                        if (map.get(position)) {
                            //已点击
                            map.put(position, false);
                        } else {
                            map.put(position, true);
                        }
                    }
                    // Rebinding all rows repaints the toggled chip. The count is taken afterwards,
                    // so it already includes this tap.
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.setOnItemClickListener(getSelectSize());
                    }
                }
            });

        }

    }

    /**
     * A null list yields zero rows instead of an exception.
     */
    @Override
    public int getItemCount() {
        //返回要展示的view的总数
        return delete_like_list != null ? delete_like_list.size() : 0;
    }

}
