/*
 * Backs the sortable app grid: it wraps a list of ChannelItem, sizes each cell's icon and spacing
 * from constructor values, and can hide a cell while a drag, removal or add animation runs. A drag
 * moves items with exchange and marks the drop slot as held until setShowDropItem(true) clears it.
 * Removal takes two steps: setRemove hides the slot, then remove deletes it and clears the mark.
 * Each change calls notifyDataSetChanged so the grid redraws.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的应用”宫格的适配器：可拖动换位，可移出、加入频道
 */
public class DragAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelItem> channelList;
    private int appLines;
    /**
     * Icon width and height in pixels, used both for layout and as the image load size.
     */
    private int imgWidth;
    /**
     * This and the next two values are in dp and go through Util.dip2px.
     */
    private int titleMarginBottom;
    private int itemVerticalSpace;
    private int imageMarginTop;
    /** 最后一项是否显示（新加入的项在移动动画结束前隐藏） */
    private boolean isVisible = true;
    /** 拖动中隐藏的位置 */
    private int holdPosition = -1;
    /** 待移除的位置 */
    public int remove_position = -1;

    public DragAdapter(Context context, List<ChannelItem> channelList, int appLines, int imgWidth,
                       int titleMarginBottom, int itemVerticalSpace, int imageMarginTop) {
        this.context = context;
        // A null list becomes an empty one so getCount always has a list; a non-null list is used
        // directly, so getChannnelLst returns the caller's list with all changes applied.
        this.channelList = channelList == null ? new ArrayList<ChannelItem>() : channelList;
        this.appLines = appLines;
        this.imgWidth = imgWidth;
        this.titleMarginBottom = titleMarginBottom;
        this.itemVerticalSpace = itemVerticalSpace;
        this.imageMarginTop = imageMarginTop;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell, so the visibility set below applies only to this view and
        // needs no reset for other positions.
        View view = LayoutInflater.from(context).inflate(R.layout.life_sort_drag_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.life_sort_drag_item_img);
        TextView title = (TextView) view.findViewById(R.id.life_sort_drag_item_title);
        LinearLayout.LayoutParams imgPar = (LinearLayout.LayoutParams) img.getLayoutParams();
        imgPar.width = imgWidth;
        imgPar.height = imgWidth;
        // imageMarginTop is in dp, while imgWidth is already in pixels.
        imgPar.topMargin = Util.dip2px(imageMarginTop);
        img.setLayoutParams(imgPar);
        LinearLayout.LayoutParams titlePar = (LinearLayout.LayoutParams) title.getLayoutParams();
        // The bottom gap is the title margin plus the vertical space between rows, both in dp.
        titlePar.bottomMargin = Util.dip2px(titleMarginBottom + itemVerticalSpace);
        title.setLayoutParams(titlePar);

        ChannelItem channel = getItem(position);
        title.setText(channel.getName());
        ImageLoaderUtil.loadingImg(context, channel.getIcon(), img, imgWidth, imgWidth);
        // A cell is hidden when it is held by a drag, marked for removal, or is the last item
        // while isVisible is false.
        if (position == holdPosition || position == remove_position
                || (!isVisible && position == getCount() - 1)) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** 把 dragPostion 的频道移到 dropPostion */
    public void exchange(int dragPostion, int dropPostion) {
        // Positions out of range are ignored without any change.
        if (dragPostion < 0 || dropPostion < 0 || dragPostion >= getCount() || dropPostion >= getCount()) {
            return;
        }
        holdPosition = dropPostion;
        // Remove then insert shifts the items between the two positions by one: [A,B,C,D] with
        // exchange(0,2) gives [B,C,A,D] and hides index 2.
        ChannelItem dragItem = channelList.remove(dragPostion);
        channelList.add(dropPostion, dragItem);
        notifyDataSetChanged();
    }

    /** 拖动结束，显示全部 */
    public void setShowDropItem(boolean show) {
        // Passing false only redraws and keeps the held slot hidden.
        if (show) {
            holdPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        // Passing -1 clears the mark.
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // A mark that is unset or out of range deletes nothing, but it is still cleared.
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        // Does not notify, so the new visibility takes effect the next time the adapter is
        // refreshed.
        isVisible = visible;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }
}
