/*
 * Adapts lists of ItemBaseBean for a second special-detail list screen, where each row uses one of
 * four item views: 23 and 39 by cssid, otherwise 5 for module "tuji" and 9 for the rest.
 * getViewByCssid picks the view and getItemViewType reduces each bean to the same four numbers, so
 * a recycled view is reused only for rows of its own style. Module configuration from
 * setModuleData is passed to each view as it is created.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView23;
import com.zenbefen.android.factory.views.mixlist.ItemView39;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListType2Adapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data; //模块缓存数据
    private Map<String, String> list_data; //为设置listImgSize
    private FinalDb fdb;
    /**
     * A type count of 101 covers every type getItemViewType returns, the largest of which is 39.
     */
    private static int MAX_ITEM_COUNT = 100 + 1; //考虑到后台可能会出现不识别的型式，+1，当后台出现不识别的type时，变成使用item9的样式

    /**
     * Holds the last view type computed; every getItemViewType call rewrites it.
     */
    private int item_Type = 1;

    public SpecialDetailListType2Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb) {
        super(itemViewCallBack);
        mContext = context;
        this.fdb = fdb;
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
        mView = (BaseItemView) convertView;
        // A view is built and configured only when there is none to recycle; its ListViewHolder
        // goes into the tag and is read back on reuse.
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
        // Bean data is rebound on every call, for new and recycled views alike.
        mView.setData(holder, bean);
        mView.setPosition(position);//记录位置信息到View
        return mView;
    }

    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView mView = null;
        // The two checks are separate ifs, but since they test different values at most one can
        // match.
        if (!TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("23", cssid)) {
                cssid = "23";
                mView = ItemView23.getInstance(mContext);
            }
            if (TextUtils.equals("39", cssid)) {
                cssid = "39";
                mView = ItemView39.getInstance(mContext);
            }
        }

        // Any cssid other than 23/39 falls back to item5 for "tuji" and to item9 otherwise,
        // including when module_id is empty.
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

        return mView;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String type = bean.getCssid();
        // Any cssid besides 23/39 renders as 5 or 9, so its view type is 5 or 9 as well, matching
        // getViewByCssid.
        if (!TextUtils.equals("23", type) && !TextUtils.equals("39", type)) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                type = "5";
            } else {
                type = "9";
            }
        }
        // Example: cssid "39" gives 39, and cssid "12" with module "tuji" becomes "5" and gives 5.
        item_Type = ConvertUtils.toInt(type, 1);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }
}
