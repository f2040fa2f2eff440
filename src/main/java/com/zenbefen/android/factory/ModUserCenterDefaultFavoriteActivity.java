/*
 * Shows the user's saved items in one tab per collection style. Each tab is a RecyclerViewLayout
 * with its own UserCenterFavorAdapter, and the tabs sit inside a SimplePagerViewOfTabLayout. The
 * styles come from module configuration, filtered to news, tuji and video, with an extra wzxc tab
 * when both cloud flags are on. Loading a tab either pages through the remote favorite_show
 * endpoint with the user token or reads the local favorites database, depending on the cloud flag.
 * The shared adapter field and currentPosition track the tab in view, and the edit toggle,
 * select-all and delete button act on that tab's entry in the adapter's delete state map before
 * reloading it.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.UserCenterFavorAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏分类
 */
public class ModUserCenterDefaultFavoriteActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private LinearLayout user_center_favor_content_ll;
    private TextView user_center_favor_delete_tv;
    private boolean isEdit = false;
    /**
     * Menu ids for the select-all text shown on the left in edit mode and for the edit/finish text
     * on the right; onMenuClick dispatches on them.
     */
    private static final int LEFT_SELECT_ALL = 11102;
    private static final int RIGHT_EDIT = 11103;
    /**
     * Both are read from the global config in initConfigure. Cloud mode moves loading and deletion
     * to the network, and the two flags together add the wzxc tab.
     */
    private boolean isCloudCollection = false;
    private boolean spotIsSupportCollect = false;
    private TextView user_center_favor_edit;
    private ArrayList<FavorBean> favorList;
    /**
     * Adapter of the tab last loaded or selected. onLoadMore and the page listener reassign it,
     * and the menu and delete handlers act on it; it is null until the first load.
     */
    private UserCenterFavorAdapter adapter;
    private List<View> recyclerViews;
    /**
     * Collection styles left after filtering. Index i is both the tab position and the module id
     * used for that tab's queries.
     */
    private List<String> collectlist;
    /**
     * Index of the selected tab. It indexes recyclerViews, drives getModUniqueId and is the key
     * into the adapter's delete_state map.
     */
    private int currentPosition = 0;
    /**
     * Keyed by module id and set true only when a cloud response arrives, so in local mode every
     * tab switch reloads from the database.
     */
    private Map<String, Boolean> loadState;
    private SimplePagerViewOfTabLayout simplePagerViewOfTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates loadState and collectlist, initConfigure sets the flags
        // that initTagList reads, and setListener needs the tab layout that initTagList builds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_favor_layout);
        initView();
        initConfigure();
        initTagList();
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.info_myfavor_text));
        actionBar.removeAllLeftView();
        user_center_favor_edit = Util.getNewTextView(mContext);
        user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
        actionBar.addLeftView(-2, actionBar.getBackView());
        user_center_favor_edit.setTextSize(14.0F);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        // Colour comes from the module's navBarTitleColor, falling back to the global config value
        // and then to white.
        user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
        actionBar.setDividerVisible(true);
    }

    /**
     * Rebuilds both sides of the action bar for the current isEdit value. The RIGHT_EDIT menu is
     * removed and re-added so its new label and style take effect.
     */
    protected void resetActionBar() {
        actionBar.removeAllLeftView();
        actionBar.removeMenu(RIGHT_EDIT);
        if (isEdit) {
            TextView textmenu = Util.getNewTextView(mContext);
            textmenu.setText(getResources().getString(R.string.user_choose_all));
            textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            textmenu.setTextSize(16.0F);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            actionBar.addLeftView(LEFT_SELECT_ALL, textmenu, false);
            user_center_favor_edit.setText(getResources().getString(R.string.user_finish));
            // In edit mode the delete button shows only when the current tab has items to select.
            if (adapter != null && adapter.getAdapterItemCount() > 0) {
                user_center_favor_delete_tv.setVisibility(View.VISIBLE);
            } else {
                user_center_favor_delete_tv.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(-2, actionBar.getBackView());
            user_center_favor_delete_tv.setVisibility(View.GONE);
        }

        user_center_favor_edit.setTextSize(16.0F);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Until a tab has loaded, every menu id is ignored, including those that would go to the
        // superclass.
        if (adapter == null) {
            return;
        }
        switch (mid) {
            case LEFT_SELECT_ALL:
                // Select-all stores the content ids of all loaded items of the current tab under
                // currentPosition, replacing any earlier selection for that tab.
                ArrayList<FavorBean> bean = adapter.getItems();
                Map<Integer, List<String>> delete_state = adapter.getDelete_state();
                if (bean != null) {
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < bean.size(); i++) {
                        ids.add(bean.get(i).getContent_id());
                    }
                    delete_state.put(currentPosition, ids);
                    adapter.setDelete_state(delete_state);
                }
                break;
            case RIGHT_EDIT:
                // Toggling flips the current adapter into or out of edit mode. Other tabs'
                // adapters get the flag when they are next loaded or selected.
                if (isEdit) {
                    isEdit = false;
                } else {
                    isEdit = true;
                }
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void left2Right() {
        // The superclass handling runs only on the first tab, so on later tabs this gesture does
        // nothing here.
        if (simplePagerViewOfTabLayout != null && simplePagerViewOfTabLayout.getCurrentIndex() == 0) {
            super.left2Right();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the visible tab each time the activity resumes. This gives the first tab its
        // initial load after onCreate and is also how deleteFavor reloads.
        if (recyclerViews != null && recyclerViews.size() > 0) {
            onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
        }
    }

    private void initView() {
        loadState = new HashMap<>();
        user_center_favor_content_ll = (LinearLayout) findViewById(R.id.user_center_favor_content_ll);
        user_center_favor_delete_tv = (TextView) findViewById(R.id.user_center_favor_delete_tv);
        user_center_favor_delete_tv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
        user_center_favor_delete_tv.setVisibility(View.GONE);
        collectlist = readModuleSolidify();
    }

    private void initConfigure() {
        // Both flags fall back to false through the "0" default when their keys are missing.
        isCloudCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false);
        spotIsSupportCollect = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/spotIsSupportCollect", "0"), false);
    }

    private void initTagList() {
        ArrayList<TagBean> tagBeanList = new ArrayList<>();
        // Walks backwards so that removing an entry does not shift the ones still to be checked.
        // Unknown styles are dropped, e.g. "news,audio,video" leaves [news, video].
        for (int i = collectlist.size() - 1; i >= 0; i--) {
            String style = collectlist.get(i);
            if (!TextUtils.equals(style, "news") && !TextUtils.equals(style, "tuji") && !TextUtils.equals(style, "video")) {
                collectlist.remove(i);
            }
        }
        // Each remaining style gets a tab whose id is its index, so tab order follows the
        // configured order.
        for (int i = 0; i < collectlist.size(); i++) {
            if (TextUtils.equals(collectlist.get(i), "news")) {
                tagBeanList.add(new TagBean("" + i, ResourceUtils.getString(R.string.user_collect_article)));
            }
            if (TextUtils.equals(collectlist.get(i), "tuji")) {
                tagBeanList.add(new TagBean("" + i, ResourceUtils.getString(R.string.user_store_tuji)));
            }
            if (TextUtils.equals(collectlist.get(i), "video")) {
                tagBeanList.add(new TagBean("" + i, ResourceUtils.getString(R.string.user_store_video)));
            }
        }

        // The extra tab sits at index collectlist.size(), one past the list, which getModUniqueId
        // maps to wzxc; with [news, video] it is tab 2.
        if (isCloudCollection && spotIsSupportCollect) {
            tagBeanList.add(new TagBean("" + collectlist.size(), ResourceUtils.getString(R.string.user_wzxc_video)));

        }

        int compColumnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        recyclerViews = new ArrayList<>();
        // Creates one RecyclerViewLayout and adapter per tab, all reporting loads back to this
        // activity. Pull-to-load-more starts off, and only a full cloud page turns it on.
        for (int i = 0; i < tagBeanList.size(); i++) {
            RecyclerViewLayout recyclerViewLayout = new RecyclerViewLayout(mContext);
            recyclerViewLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
            recyclerViewLayout.setListLoadCall(this);
            UserCenterFavorAdapter adapter = new UserCenterFavorAdapter(mContext, sign, module_data);
            adapter.setCurrentPosition(currentPosition);
            recyclerViewLayout.setAdapter(adapter);
            recyclerViewLayout.setPullLoadEnable(false);
            recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());//加上这行代码,删除item时就有动画出现
            recyclerViews.add(recyclerViewLayout);
        }

        simplePagerViewOfTabLayout = new SimplePagerViewOfTabLayout(mContext, module_data, actionBar);
        simplePagerViewOfTabLayout.setModuleData(module_data);
        simplePagerViewOfTabLayout.setViewPagerAdapter(recyclerViews, tagBeanList, true);
        // With one tab or none, the column bar is hidden and the pager fills the space. Otherwise
        // the pager's top padding leaves room for a bar of columnHeight dp (default 35) and adds 8
        // dp at the bottom.
        if (tagBeanList.size() <= 1) {
            simplePagerViewOfTabLayout.getCompColumnBarBase().setVisibility(View.GONE);
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, 0, 0, 0);
        } else {
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, SizeUtils.dp2px(compColumnHeight), 0, SizeUtils.dp2px(8));
        }
        user_center_favor_content_ll.addView(simplePagerViewOfTabLayout);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Every load first makes the loading tab's adapter the current one and applies edit mode,
        // so later menu and delete actions act on that tab.
        adapter = (UserCenterFavorAdapter) recyclerLayout.getAdapter();
        adapter.setEdit(isEdit);
        // The module id is taken from currentPosition, not from recyclerLayout, so callers pass
        // the layout at that same index.
        final String mod_uniqueid = getModUniqueId();
        if (isCloudCollection) {
            cloudCollectionRequest(mod_uniqueid, recyclerLayout, isRefresh);
        } else {
            localFavorRequest(mod_uniqueid, recyclerLayout);
        }
    }

    /**
     * 用户中心显示收藏类型
     */
    public List<String> readModuleSolidify() {
        try {
            // Splits on commas without trimming, so an entry such as " tuji" keeps its space and
            // is later dropped by initTagList. Any exception yields null.
            String[] solidifyStr = ConfigureUtils.getMultiValue(module_data, "attrs/collectionStyle", "news,tuji,video").split(",");
            List<String> list = new ArrayList<>();
            for (String solidify : solidifyStr) {
                list.add(solidify);
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    // 设置监听
    private void setListener() {
        simplePagerViewOfTabLayout.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                currentPosition = position;
                // A tab that has already had a cloud response is only made current; any other tab
                // is loaded with a refresh.
                if (loadState.get(getModUniqueId()) != null && loadState.get(getModUniqueId())) {
                    adapter = (UserCenterFavorAdapter) ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getAdapter();
                    adapter.setEdit(isEdit);
                } else {
                    onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                }
                if (isEdit) {
                    // As in resetActionBar, the delete button shows only in edit mode with items
                    // present.
                    if (adapter != null && adapter.getAdapterItemCount() > 0) {
                        Util.setVisibility(user_center_favor_delete_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                    }
                } else {
                    Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                }
                adapter.setCurrentPosition(currentPosition);
            }
        });

        user_center_favor_delete_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Deletes the items selected in the current tab, then clears that selection and
                // reloads the tab.
                if (adapter != null && adapter.getDelete_state() != null) {
                    Map<Integer, List<String>> delete_state = adapter.getDelete_state();
                    List<String> dele_ids = delete_state.get(currentPosition);
                    if (dele_ids != null && dele_ids.size() > 0) {
                        String mod_uniqueid = getModUniqueId();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < dele_ids.size(); i++) {
                            sb.append(dele_ids.get(i)).append(",");
                        }
                        // Drops the trailing comma: ids [12, 15] build "12,15," and become
                        // "12,15".
                        String content_ids = sb.toString().substring(0, sb.toString().length() - 1);

                        if (isCloudCollection) { //云收藏
                            // The cloud request carries the module id as both app and module id,
                            // with all selected ids as one comma-joined content_id.
                            FavorBean favorBean = new FavorBean();
                            favorBean.setApp_uniqueid(mod_uniqueid);
                            favorBean.setMod_uniqueid(mod_uniqueid);
                            favorBean.setContent_id(content_ids);
                            deleteFavor(favorBean);
                        } else {  //本地收藏
                            // Local removal is given the id list itself rather than the joined
                            // string.
                            FavoriteUtil.removeFavors(fdb, dele_ids, mod_uniqueid);
                        }
                        // The reload below runs at once. A cloud delete also reloads again 500 ms
                        // after it succeeds, through deleteFavor.
                        dele_ids.clear();
                        delete_state.put(currentPosition, dele_ids);
                        onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                    }
                }
            }
        });
    }

    /**
     * 云收藏
     */
    private void cloudCollectionRequest(final String mod_uniqueid, final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Without a user token no request is made. A toast asks the user to log in, and cancelling
        // or failing the login closes this screen.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, this.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                }

                @Override
                public void onLoginCancel(Context mContext) {
                    finish();
                }

                @Override
                public void onLoginFailure(Context mContext) {
                    finish();
                }
            });
        } else {
            final UserCenterFavorAdapter adapter = (UserCenterFavorAdapter) recyclerLayout.getAdapter();
            HashMap<String, String> params = new HashMap<>();
            params.put("app_uniqueid", mod_uniqueid);
            params.put("orderby", "update_time");
            // Offset is "0" on refresh; otherwise it is the number of items already shown, so 20
            // loaded items request offset 20. The ternary mixes a String and an int, and
            // String.valueOf turns either into text.
            params.put("offset", String.valueOf(isRefresh ? "0" : adapter.getAdapterItemCount()));
            params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", params);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            // Marked as loaded on any successful response, valid or not, so the
                            // page listener will not reload this tab when it is reselected.
                            loadState.put(mod_uniqueid, true);
                            if (!ValidateHelper.isValidData(mActivity, response, false)) {
                                // An invalid response on refresh empties the list; on load-more it
                                // stops further paging.
                                if (isRefresh) {
                                    adapter.clearData();
                                    recyclerLayout.showData(false);
                                } else {
                                    recyclerLayout.setPullLoadEnable(false);
                                    showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                                }
                            } else {
                                favorList = JsonUtil.getJsonList(response, FavorBean.class);
                                if (favorList != null && favorList.size() > 0) {
                                    if (isRefresh) {
                                        adapter.clearData();
                                    }
                                    adapter.appendData(favorList);
                                    // Paging stays on only when a full page of DEFAULT_COUNT items
                                    // came back; a shorter page means the end was reached.
                                    recyclerLayout.setPullLoadEnable(favorList.size() >= Variable.DEFAULT_COUNT ? true : false);
                                } else {
                                    if (isRefresh) {
                                        adapter.clearData();
                                        recyclerLayout.showEmpty();
                                    } else {
                                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                                    }
                                    recyclerLayout.setPullLoadEnable(false);
                                }
                                recyclerLayout.showData(true);
                            }
                        }
                    },
                    new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            // The failure view appears only on refresh, so a failed load-more
                            // keeps the items already shown. The connection toast appears only
                            // when the device is offline.
                            if (isRefresh) {
                                recyclerLayout.showFailure();
                            }
                            recyclerLayout.stopRefresh();
                            if (!Util.isConnected()) {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                            }
                        }
                    });
        }
    }

    /**
     * 本地收藏
     */
    private void localFavorRequest(final String mod_uniqueid, final RecyclerListener recyclerView) {
        try {
            // Local favorites load in one go with no paging, and the result is copied into a new
            // list.
            favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, mod_uniqueid));
            // An empty local result clears the list too.
            adapter.clearData();
            adapter.appendData(favorList);
            recyclerView.setPullLoadEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the loading state ends even when reading the database throws.
            recyclerView.showData(true);
        }
    }

    private String getModUniqueId() {
        String mod_uniqueid;
        // Indices within collectlist map to their style; any other index, which is the extra cloud
        // tab, maps to wzxc.
        if (currentPosition >= 0 && currentPosition < collectlist.size()) {
            mod_uniqueid = collectlist.get(currentPosition);
        } else {
            mod_uniqueid = "wzxc";
        }
        return mod_uniqueid;
    }

    /**
     * 删除收藏
     * 删除完成后，实时刷新数据
     */
    private void deleteFavor(FavorBean bean) {
        // On success a toast is followed by a reload through onResume after 500 ms. On error only
        // a toast is shown and the list is left as it is.
        FavoriteUtil.removeNetFavor(mContext, sign, bean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String response) {
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                }, 500);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
            }
        });
    }
}
