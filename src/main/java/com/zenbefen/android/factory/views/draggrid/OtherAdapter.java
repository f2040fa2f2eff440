/*
 * Feeds a grid of ChannelItem entries, each drawn as a square icon imgWidth pixels wide with its
 * name below, and removes an entry in two steps. setRemove marks remove_position so that cell is
 * drawn invisible, and remove then deletes it from the list and clears the mark. addItem appends
 * to the end, and setVisible(false) hides whatever is currently the last cell. The list passed in
 * is stored as is, and getChannnelLst returns that same list, so outside changes show up here.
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
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * “其他应用”宫格的适配器：点击移入我的应用
 */
public class OtherAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelItem> channelList;
    private int appLines;
    private int imgWidth;
    private boolean isVisible = true;
    /**
     * -1 means no cell is marked; getView hides the marked cell, and remove resets the mark to -1.
     */
    public int remove_position = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList, int appLines, int imgWidth) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.channelList = channelList == null ? new ArrayList<ChannelItem>() : channelList;
        this.appLines = appLines;
        this.imgWidth = imgWidth;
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
        View view = LayoutInflater.from(context).inflate(R.layout.life_sort_other_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.life_sort_other_item_img);
        TextView title = (TextView) view.findViewById(R.id.life_sort_other_item_title);
        // The cast requires the image's parent in the item layout to be a LinearLayout. Width and
        // height are both set to imgWidth so the icon is square.
        LinearLayout.LayoutParams imgPar = (LinearLayout.LayoutParams) img.getLayoutParams();
        imgPar.width = imgWidth;
        imgPar.height = imgWidth;
        img.setLayoutParams(imgPar);
        ChannelItem channel = getItem(position);
        title.setText(channel.getName());
        ImageLoaderUtil.loadingImg(context, channel.getIcon(), img, imgWidth, imgWidth);
        // Hidden cells are INVISIBLE rather than GONE, so they keep their grid slot. With
        // isVisible false and 6 items, position 5 is hidden.
        if (position == remove_position || (!isVisible && position == getCount() - 1)) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // A mark that is unset or out of range removes nothing, but the mark is still reset and
        // the grid refreshed.
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }
}
