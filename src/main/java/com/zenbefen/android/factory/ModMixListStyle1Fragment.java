/*
 * Shows a pager of column tabs built from a column list that is read first from the local cache
 * and then from the network, optionally with a located-city tab inserted and the order rearranged
 * by ColumnSortUtil. getContentView reads the module config and builds the pager view. It then
 * either shows the pager without tabs, calls loadTab directly, or first resolves the city through
 * loadLocateTab. Every tab render goes through showTagView, which posts MSG_LIST to mHandler so
 * that setTagsToView and the pager's show run on that handler's looper. tag_list is shared state
 * that the cache load, the network load, the tab-sort callback and the subscribe broadcast
 * receiver all replace or refill.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle1PagerView;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle1Fragment extends BaseSimpleFragment {

    /**
     * Read from the "fid" argument in loadTab and appended to the column URL as "&fid=".
     */
    private String fid;
    /**
     * 是否显示栏目订阅按钮,默认为false
     */
    private boolean canSubscribe;
    /**
     * Registered only when subscribeSign is configured, and unregistered in onDestroy.
     */
    private RefreshColumnBR mRefreshColumnBR;
    /**
     * The subscribe button appears only when this is non-empty and canSubscribe is true.
     */
    private String column_id;    //当前栏目查询参数
    private TextView textmenu;
    private ColumnSortUtil sortUtil;
    /**
     * Menu ids passed to actionBar.addMenu and matched again in onMenuClick.
     */
    protected final int SUBSCRIBE_COLUMN = 5;
    protected final int SEARCHLINK_NAVABAR = 5201;
    /**
     * Tabs handed to the pager. It stays null until a load succeeds, and setTagsToView turns null
     * or empty into one blank tag.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * Unsorted copy of the column list, kept only when openColumnSort is 1 and passed to the pager
     * as the server order.
     */
    private ArrayList<TagBean> net_list;//服务器返回的栏目列表
    private String subscribeSign;
    private ModMixListStyle1PagerView mPagerView;
    /**
     * Split on "|". For example, "3|X" sets localTagIndex to 3 and the default city to X, so the
     * city tab goes at zero-based position 2.
     */
    private String columnLocalCity; //左1，|，左2。。 左1为本地城市位置，左2为城市默认名称，可以为空，即默认城市
    private TagBean localTag; //本地城市tag
    /**
     * One-based insert position, so the default of 1 puts the city tab first. It is used only when
     * localTag is non-null, which happens only after loadLocateTab.
     */
    private int localTagIndex = 1;    //本地城市位置
    private int openColumnSort;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Must run first because it sets openColumn, which the container check below may then
        // force to 0.
        initModuleData();
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        isFromListContainer = getArguments().getInt("isFromListContainer");
        firstHintColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/firstHintColumnSort", "0"));
        if (isFromListContainer == 1) {
            openColumn = 0;    //嵌入列表容器时不显示栏目
        }
        mContentView = inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        // The pager gets the module data, action bar, child fragment manager, cache handle and
        // sign before any tabs exist.
        mPagerView = new ModMixListStyle1PagerView(mContext, module_data, actionBar, getChildFragmentManager(), fdb, sign);
        mPagerView.setMenuHight(menuHight);
        mPagerView.setBundle(getArguments());
        mPagerView.setTabListener(listener);
        mPagerView.setIndex(index);
        sortUtil = new ColumnSortUtil(fdb, sign);
        ((ViewGroup) mContentView).addView(mPagerView);
        mPagerView.setColumnBarModule(module_data, actionBar);
        // Shows a progress state until setTagsToView or showInPagerView swaps in the content.
        showProgressView(false, mPagerView);
        EventUtil.getInstance().register(this);
        // With columns off, the pager is shown with no tabs and nothing is requested.
        if (openColumn == 0) {
            showTagView(false, false);
        } else {
            if(TextUtils.isEmpty(columnLocalCity)){
                loadTab();
            }else{
                loadLocateTab();
            }
        }
        return mContentView;
    }

    private void initModuleData() {
        columnLocalCity = ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBar/columnLocalCity","");
        canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSubscribe", "0"));
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");//对应的订阅域
        if (!TextUtils.isEmpty(subscribeSign)) {
            initColumnBR();
        }
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");//栏目id
        openColumnSort = ConfigureUtils.getMultiNum(module_data,"attrs/CompColumnBar/openColumnSort",0);
        openColumn = ConfigureUtils.getMultiNum(module_data,"attrs/CompColumnBar/openColumn",0);
    }

    private void loadLocateTab() {
        // The pipe is escaped because split takes a regex.
        String[] columnInfo = columnLocalCity.split("\\|");
        String defaultcity = "";
        // A missing or non-numeric index leaves localTagIndex at 1. For example, "2" alone sets
        // the index to 2, then the missing second part throws, so the default city stays "".
        try{
            localTagIndex = Integer.valueOf(columnInfo[0]);
            if(TextUtils.isEmpty(defaultcity)){
                defaultcity = columnInfo[1];
            }
        }catch (Exception e){
            //可能出现未配置或配置错误的情况
        }

        // An already known district name takes precedence over the configured default city.
        if(TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME)){
            Variable.LOCATION_DISTRICT_NAME = defaultcity;
        }

        // The placeholder id "-1" stays unless the lookup below returns a city.
        localTag = new TagBean();
        localTag.setId("-1");
        localTag.setName(Variable.LOCATION_DISTRICT_NAME);
        localTag.setHaveSecondColumn("1");

        String url = ConfigureUtils.getUrl(api_data, "locate_column",null) + "&name="+Variable.LOCATION_DISTRICT_NAME;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Takes id and name from the first element of the response array. On invalid data
                // or a parse error, the placeholder tag is kept.
                if(!TextUtils.isEmpty(response) && ValidateHelper.isHogeValidData(mContext,response)){
                    try {
                        JSONObject cityobj = new JSONArray(response).getJSONObject(0);
                        localTag.setId(JsonUtil.parseJsonBykey(cityobj,"id"));
                        localTag.setName(JsonUtil.parseJsonBykey(cityobj,"name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Tabs load whether or not the city lookup succeeded.
                loadTab();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                loadTab();
            }
        });
    }

    @Override
    protected void initActionBar() {
        // The search layout is added before super.initActionBar runs.
        groupbuy_search_ll = new ActionbarSearchLayout(mContext);
        groupbuy_search_ll.setModuleData(module_data);
        actionBar.addMenu(SEARCHLINK_NAVABAR, groupbuy_search_ll, false);
        super.initActionBar();
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("fid_name"))) {
            actionBar.setTitle(getArguments().getString("fid_name"));
        }
        if (canSubscribe && !TextUtils.isEmpty(column_id)) {
            try {
                textmenu = Util.getNewTextView(mContext);
                textmenu.setTextSize(18);
                textmenu.setGravity(Gravity.CENTER_VERTICAL);
                textmenu.setPadding(0, 0, Util.toDip(10), 0);
                textmenu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/navBarTitleColor","#ffffff"));
                actionBar.addMenu(SUBSCRIBE_COLUMN, textmenu, false);
                // Button text reflects the saved subscription state. Any exception here is
                // swallowed, leaving no usable button.
                if (sortUtil.isSubscribed(column_id)) {
                    textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
                } else {
                    textmenu.setText(Util.getString(R.string.mix_subscribe));
                }
            } catch (Exception e) {
            }
        }
        if(groupbuy_search_ll != null){
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) groupbuy_search_ll.getLayoutParams();
            // Uses a 15dp right margin when the search layout is the only child on the right side,
            // and 5dp otherwise.
            ps.rightMargin = ((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? SizeUtils.dp2px(15) : SizeUtils.dp2px(5);
            groupbuy_search_ll.setLayoutParams(ps);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case SUBSCRIBE_COLUMN:
                subscribeAction();
                break;
            case SEARCHLINK_NAVABAR:
                // Opens whatever link the search layout holds.
                if (groupbuy_search_ll != null) {
                    Go2Util.goTo(mContext, "", groupbuy_search_ll.getLink(), "", null);
                }
                break;
        }
    }

    public void loadTab() {
        if (openColumn == 0) {
            showTagView(false, false);
        } else {
            String params = "";
            if (getArguments() != null && getArguments().containsKey("fid")) {
                // String.valueOf accepts any argument type stored under "fid".
                fid = String.valueOf(getArguments().get("fid"));
                params = "&fid=" + fid;
            }
            // The full URL is both the request address and the cache key.
            final String url = ConfigureUtils.getUrl(api_data, "column_url",null) + params;

            // Cached tabs are shown immediately so the screen does not wait on the network.
            final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                loadTabFromDB(bean);
            }

            // The network refresh starts 1000 ms later on a pool thread and receives the cached
            // bean so it can skip unchanged data.
            ThreadPoolUtil.executeScheduledThread(new Runnable() {
                @Override
                public void run() {
                    loadTabFromNet(bean, url);
                }
            }, 1000L);
        }
    }

    private static final int MSG_LIST = 4;

    /**
     * Booleans travel as 1/0 in arg1/arg2. Every caller in this class passes false, false.
     */
    private void showTagView(boolean isChangedTab, boolean justAddData) {
        Message msg = new Message();
        msg.what = MSG_LIST;
        msg.arg1 = isChangedTab ? 1 : 0;
        msg.arg2 = justAddData ? 1 : 0;
        mHandler.sendMessage(msg);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so tab
     * rendering is queued there even when the request comes from a background callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LIST:
                    setTagsToView();
                    showInPagerView(msg.arg1 == 1, msg.arg2 == 1);
                    break;
            }
            return true;
        }
    });

    private void loadTabFromDB(DBListBean bean) {
        try {
            // The data is parsed twice so that tag_list and net_list are independent lists. The
            // city tab goes into net_list as a clone.
            tag_list = JsonUtil.getTagBeanList(bean.getData());
            if (openColumnSort == 1) {
                net_list = JsonUtil.getTagBeanList(bean.getData());
                if(localTagIndex > 0 && localTag != null){
                    // If localTagIndex - 1 is beyond the list size, add throws, the catch logs it,
                    // and nothing is shown from the cache.
                    tag_list.add(localTagIndex-1,localTag);
                    net_list.add(localTagIndex-1,localTag.clone());
                }
                mPagerView.setNetList(net_list);
                // getComparedList2 reorders tag_list against the saved sort, taking the city tab
                // and subscribeSign into account.
                tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort,localTag,subscribeSign);
            }
            showTagView(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTabFromNet(final DBListBean bean, final String url) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    // Invalid data still triggers a render, so whatever tag_list holds is shown,
                    // or a single blank tab if it is empty.
                    if (!ValidateHelper.isValidData(mActivity, t)) {
                        showTagView(false, false);
                        return;
                    }
                    // Only a first response or a changed one is cached and rebuilt. A response
                    // identical to the cache does nothing, and the cached tabs stay on screen.
                    if (bean == null || !bean.getData().equals(t)) {
                        Util.save(fdb, DBListBean.class, t, url);
                        tag_list = JsonUtil.getTagBeanList(t);
                        if (openColumnSort == 1) {
                            net_list = JsonUtil.getTagBeanList(t);
                            if (localTagIndex > 0 && localTag != null) {
                                tag_list.add(localTagIndex - 1, localTag);
                                net_list.add(localTagIndex - 1, localTag.clone());
                            }
                            mPagerView.setNetList(net_list);
                            tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort,localTag, subscribeSign);
                        }
                        showTagView(false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // With no tabs yet and columns enabled, a failure message is shown. Otherwise the
                // pager shows whatever it already has.
                mRequestLayout.setVisibility(View.GONE);
                if (tag_list == null || tag_list.size() == 0) {
                    if (openColumn == 1) {
                        ValidateHelper.showFailureError(mActivity, error);
                    } else {
                        mPagerView.show(false, false);
                    }
                } else {
                    mPagerView.show(false, false);
                }
            }
        });
    }

    /**
     * Called by the tab-sort view with the new order and the tab to select.
     */
    TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {
        @Override
        public void callBack(final ArrayList<TagBean> list, final int index, final boolean justAddData) {
            // Empty lists are ignored, and so is a call with the same list and the same selected
            // index.
            if (list == null || list.isEmpty()
                    || (list.equals(tag_list) && index == mPagerView.getCurrentIndex())) {
                return;
            }
            if (!list.equals(tag_list)) {
                // The same tag_list object is cleared and refilled rather than replaced.
                tag_list.clear();
                for (TagBean bean : list) tag_list.add(bean);
                showTagView(false, false);
            }
            // The index is applied even when only the selection changed. The tab layout is told
            // about the selection and redrawn explicitly.
            mPagerView.setIndex(index);
            mPagerView.setCurrentIndex(index);
            mPagerView.getCompColumnBarBase().getTabLayout().onPageSelected(index);
            mPagerView.getCompColumnBarBase().getTabLayout().invalidate();
        }
    };

    private void setTagsToView() {
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        // An empty list turns columns off and gets one blank TagBean, so the pager still has a
        // single page.
        if (tag_list.size() == 0) {
            openColumn = 0;
            mPagerView.enableTabBar(false);
            tag_list.add(new TagBean());
        }
        // With a single column, the tab bar is hidden.
        if (tag_list.size() == 1) {//栏目只有一个时隐藏栏目栏
            mPagerView.enableTabBar(false);
        }
        mPagerView.setTabList(tag_list);
        mPagerView.setTagBeans(tag_list);
        mPagerView.setCompColumnBarData();
        showContentView(false, mPagerView);
        showopenColumnSortTip();
    }

    private void showopenColumnSortTip() {
        // Shown at most once, because the IS_FIRST_OPEN preference is written before the dialog
        // opens. It needs the config flag and visible columns.
        if (firstHintColumnSort && !mSharedPreferenceService.get("IS_FIRST_OPEN", false) && openColumn != 0) {
            mSharedPreferenceService.put("IS_FIRST_OPEN", true);
            String textStr_1 = "立即进入栏目定制页面";
            MMAlert.showAlert(mContext, null, textStr_1, "提示：", "确定", "取消", new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String clickTo) {
                    if (mPagerView.getCompColumnBarBase() != null) {
                        mPagerView.getCompColumnBarBase().openColumnSort(false,0);
                    }
                }

                @Override
                public void onCancelListener(EditText et) {

                }

                @Override
                public void onClickPreListener(EditText et) {}
            }, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the sort icon on returning, since the sort state may have changed elsewhere.
        if (mPagerView.getCompColumnBarBase() != null) {
            mPagerView.getCompColumnBarBase().refreshSortLogo();
        }
    }

    /**
     * 点击返回按钮事件处理方法。goBack()方法为底层对于返回键和导航条返回键的点击处理方法
     **/
    @Override
    public void goBack() {
        // Back is passed to super only when the pager reports it can go back. Otherwise it is
        // consumed here.
        if (mPagerView != null && mPagerView.canGoBack()) {
            super.goBack();
        }
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        // Integer.valueOf throws on a non-numeric "index". dynamicChangeTabWithBundle runs in
        // every case that gets past it.
        if (bundle.getString("index") != null) {
            index = Integer.valueOf(bundle.getString("index"));
            dynamicChangeTab();
        }
        dynamicChangeTabWithBundle(bundle);
    }

    @Override
    public void dynamicChangeTab() {
        // Scrolls to the stored index with animation.
        mPagerView.getViewPager().setCurrentItem(index, true);
    }

    private void initColumnBR() {
        mRefreshColumnBR = new RefreshColumnBR();
        IntentFilter intentFilter = new IntentFilter();
        // The action ends with this fragment's sign, while subscribeAction broadcasts with
        // subscribeSign, so only fragments whose sign equals subscribeSign receive it.
        intentFilter.addAction("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + sign);
        mContext.registerReceiver(mRefreshColumnBR, intentFilter);
    }


    public class RefreshColumnBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces tabs with the saved selected columns and selects the last one. With 4 tags,
            // index 3 is selected.
            tag_list = (ArrayList<TagBean>) sortUtil.getSelectedTags();
            setTagsToView();
            mPagerView.setIndex(tag_list.size() - 1);
            // Showing the pager is delayed by Variable.DYNAMIC_TAB_DELAY after the tabs are reset.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPagerView.show(false, false);
                }
            },Variable.DYNAMIC_TAB_DELAY);//延迟切换栏目
        }
    }

    /**
     * 订阅点击事件处理
     **/
    private void subscribeAction() {
        try {
            // The debounce is static, so it is shared by every instance of this fragment.
            if (isFastDoubleClick()) {
                return;
            }
            // Toggles the subscription. The broadcast is sent after the save or delete, so
            // receivers read the updated selection.
            if (!sortUtil.isSubscribed(column_id)) {// 未订阅
                sortUtil.saveSubscribeColumn(column_id, module_data.get("name"));
                mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
                textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
            } else { // 已订阅
                sortUtil.deleteSubscribeColumn(column_id);
                mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
                textmenu.setText(Util.getString(R.string.mix_subscribe));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For example, a first click at 1000 ms sets lastClickTime to 1000, and a click at 2200 is
     * rejected because 1200 < 1500. Rejected clicks do not move lastClickTime, so a click at 2600
     * passes.
     */
    private static long lastClickTime;
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private int menuHight;
    private boolean firstHintColumnSort;
    /**
     * 0 means no column bar. It comes from config and is forced to 0 inside a list container or
     * when no tabs load.
     */
    private int openColumn;

    private ActionbarSearchLayout groupbuy_search_ll;
    private int isFromListContainer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
        }
        // The receiver exists only when subscribeSign was configured, so it is unregistered only
        // then.
        if (mRefreshColumnBR != null) {
            mContext.unregisterReceiver(mRefreshColumnBR);
        }
        // Matches the register call in getContentView.
        EventUtil.getInstance().unregister(this);
    }

    private void showInPagerView(boolean isChangedTab, boolean justAddData) {
        // Shows the pager, then hides the progress state in favor of the pager content.
        mPagerView.show(isChangedTab, justAddData);
        showContentView(false, mPagerView);
    }

    private Handler handler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        if (mPagerView != null) {
            // Passes the pause on to the pager view.
            mPagerView.onPause();
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, "video_play_sign", "video_play_action")) {
            // The event object is cast to int. A value of 2 hides the action bar, disables the tab
            // bar when columns are on, and stops paging. Any other value restores them.
            if ((int) eventBean.object == 2) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1) {
                    mPagerView.enableTabBar(false);
                }
                mPagerView.setCanScroll(false);
            } else {
                // The action bar is shown again only when the column bar reports that it should be
                // visible.
                if (mPagerView.getCompColumnBarBase() != null && mPagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                }
                if (openColumn == 1) {
                    mPagerView.enableTabBar(true);
                }
                mPagerView.setCanScroll(true);
            }
        }else if(EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")){
            // On the system-exit event, an open column sort panel is closed.
            if (mPagerView.getCompColumnBarBase() != null) {
                mPagerView.getCompColumnBarBase().closeColumnSort();
            }
        }
    }
}
