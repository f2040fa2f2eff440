/*
 * Adapts lists of ItemBaseBean into item views whose class depends on specialType. In
 * "SpecialDetail" mode each row uses SpecialDetailOldItemView, or ItemView5 for module "tuji". In
 * any other mode the cssid names an item view class loaded by reflection, with item5 or item9 as
 * the fallback. getView builds a view only when there is none to recycle, and getItemViewType
 * turns the cssid into a numeric view type. A view created before setModuleData runs receives null
 * configuration maps.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.factory.views.mixlist.SpecialDetailOldItemView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data; //模块缓存数据
    private Map<String, String> list_data; //为设置listImgSize
    private FinalDb fdb;
    /**
     * View types run from 0 to 100, so a cssid of 101 or more cannot be a view type and
     * getItemViewType marks it as ignored.
     */
    private static int MAX_ITEM_COUNT = 100 + 1; //考虑到后台可能会出现不识别的型式，+1，当后台出现不识别的type时，变成使用item9的样式

    /**
     * Holds the last computed view type; every getItemViewType call overwrites it, and it is read
     * only there.
     */
    private int item_Type = 1;
    /**
     * Selects the view mapping: "SpecialDetail" uses the fixed old-style views, and any other
     * value uses the cssid-driven mapping.
     */
    private String specialType = "SpecialDetail";

    public SpecialDetailListAdapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb, String specialType) {
        super(itemViewCallBack);
        mContext = context;
        this.fdb = fdb;
        this.specialType = specialType;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // list_data is parsed from the module's "attrs/_listStyleSet" value, with an empty string
        // used when it is absent.
        this.list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        ListViewHolder holder;
        BaseItemView mView;
        // Cast before the null check; on reuse, the view's tag carries the ListViewHolder set at
        // creation.
        mView = (BaseItemView) convertView;
        if (convertView == null) {
            holder = new ListViewHolder();
            mView = getViewByCssid(bean.getCssid(), bean.getModule_id());
            mView.initView(holder, mView, fdb);
            mView.setModuleData(module_data, list_data);
            mView.setImageSize();
            mView.resetView(holder, mView);
            mView.setTag(holder);
        } else {
            holder = (ListViewHolder) mView.getTag();
        }
        // Data and position are bound on every call, whether the view is new or recycled.
        mView.setData(holder, bean);
        mView.setPosition(position);
        return mView;
    }

    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView mView = null;
        if (TextUtils.equals(specialType, "SpecialDetail")) {
            if (TextUtils.equals("tuji", module_id)) {
                mView = ItemView5.getInstance(mContext);
            } else {
                mView = SpecialDetailOldItemView.getInstance(mContext);
            }
        } else {
            if (!TextUtils.isEmpty(cssid)) {
                // Builds the class name from the cssid, so cssid "23" gives ItemView23, and calls
                // its getInstance(Context). A null result drops to the tuji/item9 fallback, which
                // also rewrites cssid so setCssid gets the style actually used.
                mView = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView" + cssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
            }
            if (mView == null) {
                if (TextUtils.equals("tuji", module_id)) {
                    cssid = "5";
                    mView = ItemView5.getInstance(mContext);
                } else {
                    cssid = "9";
                    mView = ItemView9.getInstance(mContext);
                }
            }
            mView.setCssid(cssid);
        }

        return mView;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String type = bean.getCssid();
        // In "SpecialDetail" mode, or for an empty cssid or "100", maps to 5 for "tuji" and to 9
        // otherwise, matching getViewByCssid.
        if (TextUtils.equals(specialType, "SpecialDetail") || TextUtils.isEmpty(type) || TextUtils.equals("100", bean.getCssid())) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                type = "5";
            } else {
                type = "9";
            }
        }
        // A non-numeric cssid, or one beyond the type count, is not recycled.
        item_Type = ConvertUtils.toInt(type, Adapter.IGNORE_ITEM_VIEW_TYPE);
        // Example: cssid "23" gives 23, while "150" parses to 150, which is not below 101 and
        // becomes IGNORE_ITEM_VIEW_TYPE.
        if (item_Type >= MAX_ITEM_COUNT) {
            item_Type = Adapter.IGNORE_ITEM_VIEW_TYPE;
        }
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }
}
