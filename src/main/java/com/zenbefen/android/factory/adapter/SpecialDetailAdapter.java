/*
 * Adapts a list of SpecialContent beans into two kinds of rows: section headers, whose cssid is
 * "special_header", and content items drawn by one of five item views picked from the cssid.
 * getItemViewType and getViewByCssid map each cssid to the same style, so a recycled row always
 * matches its bean, and an unknown or empty cssid falls to the "9" style in both. Header colours
 * come from the module configuration that the constructor looks up by sign. A header's "more" link
 * opens a list screen for that column. Every method reads the inherited items list by position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView10;
import com.zenbefen.android.factory.views.mixlist.ItemView23;
import com.zenbefen.android.factory.views.mixlist.ItemView39;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Passed with module_data to each new item view as its list configuration.
     */
    private Map<String, String> list_data;
    private Map<String, String> module_data;
    /**
     * Gates the header's "more" link: only the values 1 or 2 let it show, and any other value
     * hides it.
     */
    private int limitColumnNum;
    private FinalDb fdb;
    /**
     * Module key: the constructor uses it to look up module_data, and it is joined with
     * "SpecialDetailListType2" to form the route that the "more" link opens.
     */
    private String sign;
    /**
     * The header is view type 0, and the item styles take types 1 to 5, which is TYPE_SPECIAL_ITEM
     * plus the style index.
     */
    private static final int TYPE_SPECIAL_HEADER = 0;
    private static final int TYPE_SPECIAL_ITEM = 1;

    public SpecialDetailAdapter(Context mContext, int limitColumnNum, String sign, Map<String, String> list_data, FinalDb fdb) {
        this.mContext = mContext;
        this.limitColumnNum = limitColumnNum;
        this.sign = sign;
        this.list_data = list_data;
        this.fdb = fdb;
        module_data = ConfigureUtils.getModuleData(sign);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType can return (header and
        // the five item styles), or ListView may hand back a recycled view of the wrong kind.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: cssid "special_header" gives 0, "10" gives 1 + 2 = 3, and an unknown cssid such
        // as "7" or an empty one gives 1 + 0 = 1, the same type as "9".
        if (!TextUtils.isEmpty(((SpecialContent) items.get(position)).getCssid()) && TextUtils.equals("special_header", ((SpecialContent) items.get(position)).getCssid())) {
            return TYPE_SPECIAL_HEADER;
        } else {
            return TYPE_SPECIAL_ITEM + getItemStyleIndex(((SpecialContent) items.get(position)).getCssid());
        }
    }

    /**
     * Returns the cssid's position in the style array, or 0 for any cssid not in it, which is the
     * "9" slot; this keeps unknown cssids on the same view type as the item9 fallback in
     * getViewByCssid.
     */
    private int getItemStyleIndex(String cssid) {
        String[] styles = {"9", "5", "10", "23", "39"};
        for (int i = 0; i < styles.length; i++) {
            if (TextUtils.equals(styles[i], cssid)) {
                return i;
            }
        }
        return 0;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SpecialContent bean = (SpecialContent) items.get(position);
        ListViewHolder holder = null;
        ViewHolder headerholder = null;
        // The five item view types collapse to one branch here; which item view to build is
        // decided later by getViewByCssid from the bean's cssid.
        int type = getItemViewType(position) == TYPE_SPECIAL_HEADER ? TYPE_SPECIAL_HEADER : TYPE_SPECIAL_ITEM;
        if (convertView == null) {
            switch (type) {
                case TYPE_SPECIAL_HEADER:
                    headerholder = new ViewHolder();
                    // Inflated without a parent. The marker and background colours are applied
                    // once, at creation, because they depend only on the module configuration and
                    // not on the bean.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_special_header, null);
                    headerholder.header_layout = (RelativeLayout) convertView.findViewById(R.id.special_column_layout);
                    headerholder.header_item_left = convertView.findViewById(R.id.special_column_item_left);
                    headerholder.header_item_title = (TextView) convertView.findViewById(R.id.special_column_item_title);
                    headerholder.header_item_more = (TextView) convertView.findViewById(R.id.special_column_item_more_2);
                    ThemeUtil.setSolideBg(headerholder.header_item_left, ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd4"), 5);
                    headerholder.header_layout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                            "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
                    convertView.setTag(headerholder);
                    break;
                case TYPE_SPECIAL_ITEM:
                    holder = new ListViewHolder();
                    BaseItemView mView;
                    mView = (BaseItemView) convertView;
                    // The view is chosen by cssid, then receives the module and list
                    // configuration, its holder, the database and the whole items list before
                    // image sizing and reset; the holder is stored as the tag so a recycled view
                    // is rebound without being rebuilt.
                    mView = getViewByCssid(bean.getCssid(), bean.getModule_id());
                    mView.setModuleData(module_data, list_data);
                    mView.initView(holder, mView, fdb);
                    mView.setList(items);
                    mView.setImageSize();
                    mView.resetView(holder, mView);
                    convertView = mView;
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled view keeps its holder in the tag; the type decides which holder class to
            // cast to.
            if (type == TYPE_SPECIAL_ITEM) {
                holder = (ListViewHolder) convertView.getTag();
            } else if (type == TYPE_SPECIAL_HEADER) {
                headerholder = (ViewHolder) convertView.getTag();
            }
        }

        // Each cssid style has its own view type, so a recycled item view always matches the
        // style of the bean it is filled with.
        if (type == TYPE_SPECIAL_ITEM) {
            ((BaseItemView) convertView).setData(holder, bean);
        } else if (type == TYPE_SPECIAL_HEADER) {
            //专题页1和2的列表标题内容
            if (Util.isEmpty(bean.getColumn_name())) {
                // Set explicitly even when empty, so a recycled header never shows the previous
                // column's title.
                headerholder.header_item_title.setText("");
            } else {
                headerholder.header_item_title.setText(bean.getColumn_name());
            }
            headerholder.header_item_title.setTextColor(Color.parseColor("#878787"));

            // The link shows only when the column holds more entries than are listed and at least
            // 4 in total. Example: column_num "6" with list_num 4 shows it, while "6" with 6, or
            // "3" with 2, hides it. Every path sets visibility, because a recycled header may
            // still carry an earlier row's state.
            if (limitColumnNum == 1 || limitColumnNum == 2) {
                if (ConvertUtils.toInt(bean.getColumn_num()) > bean.getList_num() && ConvertUtils.toInt(bean.getColumn_num()) >= 4) {
                    Util.setVisibility(headerholder.header_item_more, View.VISIBLE);
                    // A new listener is attached on each bind and captures the current bean, so a
                    // click opens this row's column.
                    headerholder.header_item_more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Passes the column id and name to the screen reached through the
                            // sign-qualified "SpecialDetailListType2" route.
                            Bundle bundle = new Bundle();
                            bundle.putString("id", bean.getColumnId());
                            bundle.putString("title", bean.getColumn_name());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "SpecialDetailListType2", null), null, null, bundle);
                        }
                    });
                } else {
                    Util.setVisibility(headerholder.header_item_more, View.GONE);
                }
            } else {
                Util.setVisibility(headerholder.header_item_more, View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the header's child views; it is stored as the header row's tag and read back when the
     * row is recycled.
     */
    class ViewHolder {
        RelativeLayout header_layout;
        View header_item_left;
        TextView header_item_title;
        TextView header_item_more;
    }

    /**
     * Maps cssid 23, 5, 9, 10 and 39 to their item views, and anything else, including empty, to
     * item9. cssid is rewritten to the chosen style, so setCssid only ever receives one of those
     * five. Browse-history saving is turned off for each view returned, and module_id is not read.
     */
    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView mView = null;
        if (!TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("23", cssid)) {
                cssid = "23";
                mView = ItemView23.getInstance(mContext);
            } else if (TextUtils.equals("5", cssid)) {
                cssid = "5";
                mView = ItemView5.getInstance(mContext);
            } else if (TextUtils.equals("9", cssid)) {
                cssid = "9";
                mView = ItemView9.getInstance(mContext);
            } else if (TextUtils.equals("10", cssid)) {
                cssid = "10";
                mView = ItemView10.getInstance(mContext);
            } else if (TextUtils.equals("39", cssid)) {
                cssid = "39";
                mView = ItemView39.getInstance(mContext);
            } else {
                cssid = "9";
                mView = ItemView9.getInstance(mContext);
            }
        } else {
            cssid = "9";
            mView = ItemView9.getInstance(mContext);
        }
        if (mView != null) {
            if (!TextUtils.isEmpty(cssid)) {
                mView.setCssid(cssid);
            }
        }
        mView.isSaveBrowseHistory(false);
        return mView;
    }
}
