/*
 * Manages the weather city grid: one cell per saved city plus a trailing "+" cell that opens a
 * text dialog for a new city. Additions and deletions change both the in-memory list and the
 * FinalDb table, then notify the host when it is a WeatherAddCityActivity. setStatus toggles edit
 * mode, in which city cells show a delete button as long as more than one city remains.
 */
package com.zenbefen.android.factory.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.WeatherAddCityActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 天气城市管理宫格：已添加的城市加最后一格“添加城市”；编辑状态下城市格显示删除按钮
 */
public class WeatherAddAdapter extends BaseAdapter {
    private Context mContext;
    private List<WeatherCityBean> list;
    private FinalDb fdb;
    private boolean isEdit = false;

    public WeatherAddAdapter(Context context, List<WeatherCityBean> list, FinalDb fdb) {
        this.mContext = context;
        // A null list becomes an empty one, so the other methods use list without null checks and
        // the grid still shows the add cell.
        this.list = list == null ? new ArrayList<WeatherCityBean>() : list;
        this.fdb = fdb;
    }

    @Override
    public int getCount() {
        // One extra cell for the "+" entry: with three cities the count is 4, and position 3 is
        // the add cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<WeatherCityBean> getData() {
        return list;
    }

    /**
     * Out-of-range positions, including the add cell, yield an empty name.
     */
    public String getCity(int position) {
        if (position < 0 || position >= list.size()) {
            return "";
        }
        return list.get(position).getCity_name();
    }

    /** 编辑状态（显示删除按钮） */
    public void setStatus(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * 加入（isAdd）或删除城市；加入时放在 position 处
     */
    public void updateCity(String city, boolean isAdd, int position) {
        if (isAdd) {
            WeatherCityBean bean = new WeatherCityBean();
            bean.setCity_name(city);
            // Clamps the insert index into 0..size, e.g. position 9 with 3 cities appends at 3,
            // and -1 inserts at 0; an out-of-range removal is skipped but still redraws.
            list.add(Math.min(Math.max(position, 0), list.size()), bean);
        } else if (position >= 0 && position < list.size()) {
            list.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated without a parent and without reusing convertView, so each bind creates a new
        // cell view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.weather_add_city_item, null);
        TextView cityText = (TextView) view.findViewById(R.id.weather_add_item_city);
        ImageView deleteImg = (ImageView) view.findViewById(R.id.weather_add_item_delete);
        if (position == list.size()) {
            cityText.setText("+");
            Util.setVisibility(deleteImg, View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDialog();
                }
            });
            return view;
        }
        cityText.setText(list.get(position).getCity_name());
        // 至少保留一个城市
        if (isEdit && list.size() > 1) {
            Util.setVisibility(deleteImg, View.VISIBLE);
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCity(position);
                }
            });
        } else {
            Util.setVisibility(deleteImg, View.GONE);
        }
        return view;
    }

    private void deleteCity(int position) {
        // The name is read first, because once updateCity removes the entry, the position points
        // at the next city.
        String city = getCity(position);
        // Deletes every stored row with that name, so duplicate database rows all go, while only
        // the one list entry at position is removed.
        for (WeatherCityBean bean : fdb.findAll(WeatherCityBean.class)) {
            if (TextUtils.equals(bean.getCity_name(), city)) {
                fdb.delete(bean);
            }
        }
        updateCity(city, false, position);
        notifyChange();
    }

    private void showAddDialog() {
        final EditText editText = new EditText(mContext);
        editText.setSingleLine(true);
        new AlertDialog.Builder(mContext)
                .setTitle(Util.getString(R.string.weather_add_city))
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed, so "  Paris " and "Paris" count as the same city.
                        addCity(editText.getText().toString().trim());
                    }
                }).show();
    }

    private void addCity(String city) {
        // Empty input and names already in the list are rejected before anything is stored; a
        // duplicate also shows a toast.
        if (TextUtils.isEmpty(city)) {
            return;
        }
        for (WeatherCityBean bean : list) {
            if (TextUtils.equals(bean.getCity_name(), city)) {
                CustomToast.showToast(mContext, Util.getString(R.string.weather_city_exist), 0);
                return;
            }
        }
        // Appends after the last city, just before the add cell, then saves a separate bean with
        // the same name to the database.
        updateCity(city, true, list.size());
        WeatherCityBean bean = new WeatherCityBean();
        bean.setCity_name(city);
        fdb.save(bean);
        notifyChange();
    }

    private void notifyChange() {
        // Only a host of that activity type is told; other contexts get the list change without
        // notice.
        if (mContext instanceof WeatherAddCityActivity) {
            ((WeatherAddCityActivity) mContext).isChange();
        }
    }
}
