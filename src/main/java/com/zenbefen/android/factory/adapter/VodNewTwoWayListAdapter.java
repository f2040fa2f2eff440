/*
 * Same binding and click handling as the single-column list; only the inflated row layout differs,
 * for use in a two-column grid.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.modvodstyle9.R;

import java.util.Map;

/**
 * 点播剧集两列网格（配合 GridLayoutManager(2)），行为同单列列表
 */
public class VodNewTwoWayListAdapter extends VodNewSingleListAdapter {

    public VodNewTwoWayListAdapter(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vod_new_twoway_item;
    }
}
