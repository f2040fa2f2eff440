/*
 * Feeds a mixed news ListView built on DataListAdapter. Each row's view is created by reflection
 * from the item's cssid, and ads and pinned items are merged into the item list by position. A
 * subscribe component can also take the row whose index comes from module configuration.
 * setModuleData, setCompSubscirbeBase and setAdHubData must be called before appendData, because
 * appendData reads subscribeLine, compSubscirbeBase and adHubData. getView and getItemViewType
 * both check subscribePosition so that the subscribe row and its view type agree. Row actions such
 * as collect, share, read aloud and refresh are handled by one shared listener that posts events
 * under mSign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Toast;

import com.zenbefen.android.factory.ModMixListStyle1SubFragment;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.mixlist.ItemView36;
import com.zenbefen.android.factory.views.mixlist.ItemView37;
import com.zenbefen.android.factory.views.mixlist.ItemView40;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle1Adapter extends DataListAdapter {
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    private Context mContext;
    //订阅组件在列表中的插入位置
    private String subscribeLine;
    private FinalDb fdb;
    protected CompSubscirbeBase compSubscirbeBase;
    /**
     * Starts at 0 and is reassigned only in appendData on the first page when a subscribe
     * component is set. It becomes -1 when subscribeLine does not parse, and -1 never matches a
     * row.
     */
    private int subscribePosition;
    /**
     * Must exceed every type that getItemViewType can return. That includes numeric cssids up to
     * 100 and the reserved subscribe type 100, so the valid range is 0..100.
     */
    private static int MAX_ITEM_COUNT = 101;
    /**
     * Scratch value reused by getItemViewType on each call.
     */
    private int item_Type = 1;
    private DataListView listViewLayout;
    /**
     * NewsBean ads whose getAdPos is treated as a 1-based row number in appendData.
     */
    protected ArrayList adHubData;
    private int isVodTypeTwo = 0;
    private View.OnClickListener listener;
    private ModMixListStyle1SubFragment mModMixListStyle1Fragment;
    private String mSign;
    private NewsDetailUtil mNewsDetailUtil;
    private DataRequestUtil mDataRequestUtil;
    /**
     * Outlink path passed to goShareActivity when sharing.
     */
    private String hgOutlink = "news/NewsDetail";
    private boolean isFavor = false;

    /**
     * Speech actions are reached only by reflection on this class name. If ExitsSpeechFile returns
     * null, the read button does nothing.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    /**
     * A single instance serves ItemView36, ItemView9 and ItemView40; getViewByCssid installs it
     * through their static setters.
     */
    onItemViewNewsListener mOnItemView9Listener = new onItemViewNewsListener() {
        @Override
        @RequiresApi(api = 16)
        public void onReadNewsClickListener(ItemBaseBean itemBaseBean) {
            if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {
                boolean isExist = (Boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]);
                if (!isExist) {
                    // The speech file is missing, so a download dialog opens through the
                    // fragment's FragmentManager.
                    ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, mModMixListStyle1Fragment.getFragmentManager());
                } else {
                    // Reading needs the floating-window permission; without it, only the
                    // permission request is made and reading does not start.
                    if (FloatPermissionUtil.checkPermission(mContext)) {
                        String id = itemBaseBean.getId();
                        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, itemBaseBean.getColumn_id());

                    } else {
                        FloatPermissionUtil.applyPermission(mContext);
                    }
                }
            }

        }

        @Override
        public void onConllectClickListener(ItemBaseBean itemBaseBean) {
            // The bean is not used: only a collect event for this sign is posted and a toast is
            // shown.
            EventUtil.getInstance().post(mSign, "share_action_collect", null);
            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onShareClickListener(ItemBaseBean itemBaseBean) {
            final String id = itemBaseBean.getId();
            String newsDetailUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url");
            // For example, id "42" appends "&id=42" to the configured detail URL.
            final String url = newsDetailUrl + "&id=" + id;
            // A new NewsDetailUtil is built for every share; the request callback uses whichever
            // instance is assigned last.
            mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Parse or share failures are only printed, and the error callback is empty,
                    // so a failed share gives the user no feedback.
                    try {
                        NewsDetailBean newsDetailBean = DetailJsonUtil.getNewsDetailContent(response);
                        mNewsDetailUtil.goShareActivity(mSign, newsDetailBean, id, hgOutlink, isFavor, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String response) {

                }
            });

        }

        @Override
        public void onDownloadClickListener(ItemBaseBean itemBaseBean) {


        }

        @Override
        public void onReFrashListViewListener() {
            EventUtil.getInstance().post(mSign, "refresh", "");
        }
    };


    /**
     * isVodTypeTwo is handed to each newly created item view through setParams.
     */
    public ModMixListStyle1Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb, int
            isVodTypeTwo, ModMixListStyle1SubFragment modMixListStyle1Fragment, String sign) {
        super(itemViewCallBack);
        mContext = context;
        this.fdb = fdb;
        this.isVodTypeTwo = isVodTypeTwo;
        mModMixListStyle1Fragment = modMixListStyle1Fragment;
        mSign = sign;
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    public void setVideoParent(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
        // An empty default makes Integer.parseInt fail in appendData, which turns the subscribe
        // row off with -1.
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");

    }

    public View getHeaderView() {
        // listView is read on every call, so listViewLayout always reflects the current list view.
        listViewLayout = listView;
        if (listViewLayout != null) {
            return listViewLayout.getHeaderView();
        }
        return null;
    }

    /**
     * Refreshes listViewLayout, which appendData then uses for getNewMsg and
     * removeSecondHeaderView.
     */
    public View getSecondHeaderView() {
        listViewLayout = listView;
        return listViewLayout.getSecondHeaderView();
    }

    /**
     * Registers this adapter with the component so the two stay linked.
     */
    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
        if (compSubscirbeBase != null) {
            compSubscirbeBase.setAdapter(this);
        }

    }

    public CompSubscirbeBase getCompSubscirbeBase() {
        return compSubscirbeBase;
    }


    public void clearData() {
        super.clearData();
        // Hides the header as well as clearing the rows.
        View headerView = getHeaderView();
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    public void appendData(ArrayList newDatas) {
        try {
            if (exData != null) {
                // Sorting by adPos first means each insert uses an absolute row number that
                // earlier inserts have already accounted for.
                Collections.sort(exData, new Comparator<NewsBean>() {
                    public int compare(NewsBean o1, NewsBean o2) {
                        return o1.getAdPos() - o2.getAdPos();
                    }
                });
                for (int i = 0; i < exData.size(); i++) {
                    NewsBean adbean = (NewsBean) exData.get(i);
                    int position = adbean.getAdPos();
                    // Example: getCount() is 10, newDatas has 5 items and adPos is 12. Then 15 >=
                    // 12 and 9 < 12, so the ad goes in at index 2, which becomes absolute row 12
                    // after the append. The bound uses newDatas.size(), which grows as ads are
                    // inserted.
                    if (newDatas.size() + getCount() >= position && getCount() - 1 < position) {
                        newDatas.add(position - getCount(), adbean);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an out-of-range index or a bad cast, stops the remaining
            // exData inserts, but the append still continues.
            e.printStackTrace();
        }
        try {
            if (adHubData != null) {
                Collections.sort(adHubData, new Comparator<NewsBean>() {
                    public int compare(NewsBean o1, NewsBean o2) {
                        return o1.getAdPos() - o2.getAdPos();
                    }
                });
                for (int i = 0; i < adHubData.size(); i++) {
                    NewsBean adbean = (NewsBean) adHubData.get(i);
                    // AdHub positions are 1-based. With getCount() 10, 5 new items and adPos 12:
                    // 16 >= 12 and 10 < 12, so the ad goes in at index 1, which is absolute row 11
                    // (the twelfth row).
                    if (newDatas.size() + getCount() + 1 >= adbean.getAdPos() && getCount() < adbean.getAdPos()) {
                        newDatas.add(adbean.getAdPos() - getCount() - 1, adbean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second header stays visible only while the list view reports a new message;
        // otherwise it is removed.
        if (getSecondHeaderView() != null) {
            if (!listViewLayout.getNewMsg()) {
                listViewLayout.removeSecondHeaderView();
            } else {
                getSecondHeaderView().setVisibility(View.VISIBLE);
            }
        }

        // The subscribe component is merged only on the first page, when items is still empty, and
        // its setDataList result replaces newDatas.
        if (compSubscirbeBase != null && items.size() == 0) {
            newDatas = compSubscirbeBase.setDataList(newDatas, new NewsBean());
            try {
                // Example: "3" places it at row 3; "20" with 10 items is clamped to 9; an empty or
                // non-numeric value gives -1.
                subscribePosition = Integer.parseInt(subscribeLine);
                if (subscribePosition >= newDatas.size()) {
                    subscribePosition = newDatas.size() - 1;
                }
            } catch (Exception e) {
                subscribePosition = -1;
            }
        }

        for (Object object : newDatas) {
            NewsBean newsBean = (NewsBean) object;
            // Each pinned item is inserted at index 0, so pinned items arriving as A then B end up
            // ordered B, A above all others.
            Boolean isTop = ConvertUtils.toBoolean(newsBean.getIsTop());
            if (isTop) {
                items.add(0, newsBean);
            } else {
                items.add(newsBean);
            }
        }

        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final ItemBaseBean bean = (ItemBaseBean) items.get(position);
        try {
            // The subscribe row returns the component itself, or a blank View while it has no
            // data. Any exception here is ignored and the row is built as a normal item.
            if (subscribePosition == position && compSubscirbeBase != null) {
                if (!compSubscirbeBase.hasData()) {
                    return new View(mContext);
                } else {
                    return compSubscirbeBase;
                }
            }
        } catch (Exception e) {

        }
        // A recycled convertView is assumed to be a BaseItemView whose ListViewHolder is stored in
        // its tag.
        BaseItemView resultView = (BaseItemView) convertView;
        ListViewHolder holder;
        if (convertView == null) {
            // A new view is configured once here; later binds reuse it through the tag.
            holder = new ListViewHolder();

            resultView = getViewByCssid(bean.getCssid(), bean.getModule_id());
            resultView.setModuleData(module_data, list_data);
            resultView.initView(holder, resultView, fdb);
            resultView.setList(items);
            resultView.setParams(isVodTypeTwo);
            resultView.setImageSize();
            resultView.resetView(holder, resultView);
            resultView.setTag(holder);
        } else {
            holder = (ListViewHolder) resultView.getTag();
        }

        if (bean.isAd() && Variable.IS_OPEN_ADHUB && bean.getResponse() != null) {
            // The tracking call runs every time an ad row is bound, including rebinds after
            // scrolling.
            Util.AdHubTrankEvent(bean.getResponse());
        }

        // These calls run on every bind, for new and recycled views alike.
        resultView.setOnMoreClickListener(holder, bean);
        resultView.getNewsId(mModMixListStyle1Fragment.mNowNewsId);
        resultView.setData(holder, bean);
        resultView.setPosition(position);
        resultView.setVideoListener(holder, listener, position);

        return resultView;
    }

    public void setAdHubData(ArrayList data) {
        adHubData = data;
    }

    /**
     * Looks first in the cssid's entry in list_data, parsed into a map, then falls back to the
     * global list_style_map with defValue. For example, a value missing for cssid "9" returns
     * list_style_map's value or defValue.
     */
    public String getConfigData(String attrName, String defValue, String cssid) {
        Map<String, String> cssid_map = null;
        if (list_data != null) {
            String cssid_string = ConfigureUtils.getMultiValue(list_data, cssid, "");
            cssid_map = ConfigureUtils.toMap(cssid_string);
        }

        String value = ConfigureUtils.getMultiValue(cssid_map, attrName, "");

        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, attrName, defValue);
        }
        return value;
    }


    /**
     * 按样式号创建列表项视图，无法创建时按模块回退到默认样式
     *
     * @param cssid     样式号
     * @param module_id 模块标识
     * @return 列表项视图
     */
    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView view = null;
        if (!TextUtils.isEmpty(cssid)) {
            // Asks ReflectUtil to build ItemView plus the cssid with a Context, naming getInstance
            // as the factory method.
            view = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory" +
                    ".views.mixlist.ItemView" + cssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }
        // If nothing could be built, the fallback is style 5 for the "tuji" module and 9
        // otherwise. cssid is updated so the listener choice and setCssid match the fallback.
        if (view == null) {
            if (TextUtils.equals("tuji", module_id)) {
                view = ItemView5.getInstance(mContext);
                cssid = "5";
            } else {
                view = ItemView9.getInstance(mContext);
                cssid = "9";
            }
        }
        // These are static setters, so each call replaces the listener held for that style.
        if (TextUtils.equals("36", cssid)) {
            ItemView36.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("9", cssid)) {
            ItemView9.setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("40", cssid)) {
            ItemView40.setOnItemViewListener(mOnItemView9Listener);
        }

        // ItemView37 also needs the event sign and the current list view.
        if (view instanceof ItemView37) {
            ((ItemView37) view).setSign(mSign);
            ((ItemView37) view).setDataListView(listView);
        }
        view.setCssid(cssid);
        return view;
    }


    public int getItemViewType(int position) {
        final ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String cssid = bean.getCssid();
        // An empty cssid and "100" both fall back to 5 or 9, matching getViewByCssid, because 100
        // is kept for the subscribe row.
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("100", cssid)) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        }
        // A non-numeric cssid, or one beyond the type count, is not recycled.
        item_Type = ConvertUtils.toInt(cssid, Adapter.IGNORE_ITEM_VIEW_TYPE);
        // Examples: "36" gives type 36; "abc" and "150" give IGNORE_ITEM_VIEW_TYPE, so those rows
        // are not recycled.
        if (item_Type >= MAX_ITEM_COUNT) {
            item_Type = Adapter.IGNORE_ITEM_VIEW_TYPE;
        }
        // Checked last, so the subscribe row reports type 100 whatever its cssid is.
        if (subscribePosition == position && compSubscirbeBase != null) {
            item_Type = 100;
        }
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        // Returning 101 makes types 0 to 100 valid for the ListView's recycler.
        return MAX_ITEM_COUNT;
    }

}
