/*
 * Fragment that shows module groups as a list, where each row is an optional section header above
 * a non-scrolling grid of module icons. Tapping an icon opens its module through Go2Util.
 * getContentView keeps the inflater, sets the column default and builds the list. The adapter
 * shares the fragment's items list, so appending or clearing data changes that same list.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modappsstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the base fragment for items, appLines, menuHight, module_data and the other display
 * settings used below.
 */
public class ModAppsStyle2Fragment extends AppsBaseFragment {

    private LayoutInflater mInflater;
    private AppsListAdapter adapter;

    protected View getContentView(LayoutInflater inflater) {
        // Kept in a field because the adapter's getView inflates rows with it.
        mInflater = inflater;

        super.getContentView(inflater);
        // Runs before initListView, because the adapter constructor divides by appLines.
        setAppLinesDefault("3");
        initListView();
        return mContentView;
    }

    private void initListView() {
        // The list is inserted at index 0 of mContentView, so it sits beneath any views the base
        // fragment already added.
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        // Receives the items reference itself, not a copy, so appendData and clearData modify the
        // fragment's items.
        adapter = new AppsListAdapter(items);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-to-load-more is turned off.
        listViewLayout.getListView().setPullLoadEnable(false);
        mContentView.addView(listViewLayout, 0);
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView mName;
        NoScrollGridView mList;
        View mLine1, mLine2;
    }

    private class AppsListAdapter extends DataListAdapter {
        private List<LifeModuleBean> list;
        private float width;
        private int imgWidth;

        public AppsListAdapter(List<LifeModuleBean> list) {
            this.list = list;
            // Computed once, so a later change to appLines is not reflected. Example: WIDTH 1080,
            // DESITY 3, appLines 3 gives (1080 - 612) / 3 = 156.
            width = (Variable.WIDTH - 51 * Variable.DESITY * 4) / ModAppsStyle2Fragment.this.appLines;
        }

        @Override
        public void appendData(ArrayList data) {
            // The raw ArrayList is appended unchecked, so its elements must be LifeModuleBean or
            // getView fails on the cast.
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            super.clearData();
            list.clear();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.life_list_item, null);
                holder.mList = (NoScrollGridView) convertView.findViewById(R.id.item_list);
                holder.mName = convertView.findViewById(R.id.item_name);
                holder.mLine1 = convertView.findViewById(R.id.item_list_line1);
                holder.mLine2 = convertView.findViewById(R.id.item_list_line2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With width 156, icons are spaced 78 pixels apart, with 39 pixels of side padding and
            // 10dp above and below.
            holder.mList.setNumColumns(appLines);
            holder.mList.setHorizontalSpacing((int) width / 2);
            holder.mList.setPadding((int) width / 4, Util.toDip(10), (int) width / 4, Util.toDip(10));

            // Stored in a shared field that setViewImage reads later. Example: WIDTH 1080,
            // appLines 3 and moduleIconPercent 0.5 give 180-pixel square icons.
            imgWidth = (int) (Variable.WIDTH / ModAppsStyle2Fragment.this.appLines * ModAppsStyle2Fragment.this.moduleIconPercent);


            // The header and both divider lines are hidden unless showModuleSort is "1".
            if (!showModuleSort.equals("1")) {
                holder.mName.setVisibility(View.GONE);
                holder.mLine1.setVisibility(View.GONE);
                holder.mLine2.setVisibility(View.GONE);
            } else {
                holder.mName.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
            }

            holder.mList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            LifeModuleBean bean = list.get(position);
            holder.mName.setText(bean.getName());

            final List<ModuleBean> subs = bean.getModules();
            // A group with a null or empty module list shows no grid.
            if (subs != null && subs.size() > 0) {
                holder.mList.setVisibility(View.VISIBLE);
                ArrayList<Map<String, String>> data = new ArrayList<>();
                for (ModuleBean module : subs) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", module.getName());
                    // The alternate icon is used when module customization is on.
                    if (hasModuleCustomization) {
                        map.put("img", module.getIcon2());
                    } else {
                        map.put("img", module.getIcon());
                    }
                    data.add(map);
                }
                // SimpleAdapter binds "name" to item_name and "img" to item_img. setViewImage is
                // overridden so the value is loaded with ImageLoaderUtil at imgWidth square. The
                // layout-params cast requires the image's parent to be a LinearLayout.
                holder.mList.setAdapter(new SimpleAdapter(mContext, data, R.layout.life_sub_list_item,
                        new String[]{"name", "img"}, new int[]{R.id.item_name, R.id.item_img}) {
                    @Override
                    public void setViewImage(ImageView v, String value) {
                        LinearLayout.LayoutParams imgpar = (LinearLayout.LayoutParams) v.getLayoutParams();
                        imgpar.width = imgWidth;
                        imgpar.height = imgWidth;
                        v.setLayoutParams(imgpar);
                        ImageLoaderUtil.loadingImg(mContext, value, v, imgpar.width, imgpar.width);
                    }
                });
                holder.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid position indexes subs directly, since data was built in the
                        // same order.
                        ModuleBean module = subs.get(position);
                        Go2Util.goTo(mContext, Go2Util.join(module.getModule_id(), "", null), module.getOutlink(), "", null);
                    }
                });
            } else {
                holder.mList.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
