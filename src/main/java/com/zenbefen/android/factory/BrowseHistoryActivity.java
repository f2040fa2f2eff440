/*
 * Shows the browse history stored in fdb as a list with pull-to-refresh and load-more turned off,
 * filled once in onCreate from BrowseHistoryDBUtil.getList. A clear item is added to the action
 * bar only when that list has entries. Tapping it opens a confirm dialog, and confirming wipes the
 * stored history and the adapter, shows the empty view and removes the clear item.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.BrowerHistoryAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomDialog;

import java.util.ArrayList;

public class BrowseHistoryActivity extends BaseSimpleActivity {
    private ListViewLayout mListView;
    private BrowerHistoryAdapter adapter;
    private final int MENU_CLEAR = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mListView = new ListViewLayout(mContext, null);
        mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff9f9f9"));

        adapter = new BrowerHistoryAdapter(mContext, null, fdb, 0);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        // The list is read once here and is not read again while the activity is open.
        ArrayList<BrowseHistoryBean> list = (ArrayList<BrowseHistoryBean>) BrowseHistoryDBUtil.getList(fdb);
        // The clear item is only added for a non-empty history, so an empty history never offers
        // clearing.
        if (list != null && list.size() > 0) {
            TextView menuView = Util.getNewTextView(mContext);
            // The text color is looked up in module_data first, then in the global config_map, and
            // finally falls back to "#ffffff".
            menuView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", com.zenbefen.android.factory.util.ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            menuView.setText(getResources().getString(R.string.mix_clear));
            menuView.setGravity(Gravity.CENTER);
            actionBar.addMenu(MENU_CLEAR, menuView);
        }
        adapter.appendData(list);
        mListView.showData(true);

        // The empty image and text are set here and shown later by showEmpty() after a clear.
        mListView.setEmptyImage(R.drawable.favor_nodata_2x);
        mListView.setEmptyText("");
        setContentView(mListView);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.mix_brow_history));

    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // MENU_CLEAR only arrives here when the item was added in onCreate; every other id
            // goes to the base class.
            case MENU_CLEAR:
                showDialog();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    private void showDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getResources().getString(R.string.mix_clear_history));
        // The cancel button is given no listener of its own, so it runs no clearing code.
        dialog.addButton(getResources().getString(R.string.mix_cancle), null);
        dialog.addButton(getResources().getString(R.string.mix_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored history is cleared before the adapter, and removing the menu
                // afterwards stops a second clear on an already empty list.
                BrowseHistoryDBUtil.clear(fdb);
                adapter.clearData();
                adapter.notifyDataSetChanged();
                mListView.showEmpty();
                actionBar.removeMenu(MENU_CLEAR);
            }
        });
        dialog.show();
    }
}
