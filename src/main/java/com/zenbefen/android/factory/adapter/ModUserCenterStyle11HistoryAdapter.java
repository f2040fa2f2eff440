/*
 * Feeds a RecyclerView of user-center history entries. Every holder wraps a fresh
 * ItemViewUserCenter11History set up with the shared FinalDb, and binding hands the item at that
 * position to the view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemViewUserCenter11History;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ModUserCenterStyle11HistoryAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private static final String TAG = "ModUserCenterStyle11HistoryAdapter";
    private String sign;
    /**
     * Handed to each new item view through initView.
     */
    private FinalDb fdb;

    public ModUserCenterStyle11HistoryAdapter(Context context, String sign, FinalDb fdb) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Setup runs in this order: initView with the database, then empty module data, image size
        // and a reset. Only then is the ListViewHolder stored as the view's tag for
        // onBindViewHolder to read back.
        ListViewHolder holder = new ListViewHolder();
        BaseItemView itemView = new ItemViewUserCenter11History(mContext);
        ((ItemViewUserCenter11History) itemView).initView(holder, itemView,fdb);
        ((ItemViewUserCenter11History) itemView).setModuleData(null,null);
        ((ItemViewUserCenter11History) itemView).setImageSize();
        ((ItemViewUserCenter11History) itemView).resetView(holder, itemView);
        itemView.setTag(holder);
        return getViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base class binding runs first. items must hold ItemBaseBean values or the cast
        // throws.
        super.onBindViewHolder(holder, position, isItem);
        BaseItemView itemView = (BaseItemView) holder.itemView;
        final ListViewHolder viewHolder = (ListViewHolder) itemView.getTag();
        itemView.setData(viewHolder, (ItemBaseBean) items.get(position));
        itemView.setPosition(position);
    }
}
