/*
 * Base fragment for the life-service module page. getContentView reads the page's layout settings
 * from module_data and config_map into protected fields that subclasses use when drawing the
 * grouped app list. The subclass sets listViewLayout. onStart then triggers onLoadMore when
 * nothing is loaded yet. onLoadMore first shows the cached response for the module URL and then
 * replaces it with fresh network data. Each time data is shown, setCusApps rebuilds the shared
 * Variable app list and map from every group.
 */
package com.zenbefen.android.factory;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modappsstyle2.R;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用（生活服务）模块基类：读取分组配置，加载分组模块列表交给子类的列表显示。
 */
public class AppsBaseFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Menu id for the edit button; onMenuClick compares against it.
     */
    private static final int MENU_SORT = 104;
    protected RelativeLayout mContentView;
    protected ListViewLayout listViewLayout;
    protected List<LifeModuleBean> items = new ArrayList<LifeModuleBean>();
    protected int appLines;
    protected int menuHight;
    protected float moduleIconPercent;
    protected String showModuleSort;
    protected boolean hasModuleCustomization;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Stays 0 for a "more" module; otherwise it is menuActualHeight, falling back to
        // menuHeight and then to 0.
        menuHight = 0;
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // Defaults to 0.5 when the module has no icon percent configured.
        moduleIconPercent = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, ModuleData.ModuleIconPercent, "0.5"));
        showModuleSort = ConfigureUtils.getMultiValue(module_data, "attrs/showModuleSort", "1");
        hasModuleCustomization = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                TemplateConstants.hasModuleCustomization, "0"));
        return mContentView;
    }

    /**
     * 每行应用个数，未配置 attrs/appLines 时用给定的默认值
     */
    protected void setAppLinesDefault(String defaultLines) {
        // Example: with defaultLines "4", a configured value of "0" or "-1" gives appLines 4,
        // because values of zero or below fall back to the default.
        appLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appLines", defaultLines));
        if (appLines <= 0) {
            appLines = ConvertUtils.toInt(defaultLines);
        }
    }

    /**
     * attrs/showModuleCustomization 为 1 时导航栏有“编辑”，打开应用排序（AppsSortActivity）
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ModuleData.showModuleCustomization, "0"))) {
            TextView textmenu = Util.getNewTextView(mContext);
            textmenu.setText(Util.getString(R.string.life_sort_edit));
            textmenu.setTextSize(18);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(0, 0, Util.toDip(10f), 0);
            // Color lookup order is the module's navBarTitleColor, then the global
            // navBarTitleColor, then white.
            textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            actionBar.addMenu(MENU_SORT, textmenu, false);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == MENU_SORT) {
            // Opens the AppsSort page registered under this module's sign.
            Go2Util.goTo(mContext, "", Go2Util.join(sign, "AppsSort", null), "", null);
        }
    }

    /**
     * 应用排序和模块宫格卡片从这里取全部应用（ChannelManage 的默认频道）
     */
    private void setCusApps(List<LifeModuleBean> list) {
        // Both shared containers are cleared first, so they always mirror only the latest list.
        // Groups with no modules are skipped. A duplicate module id keeps both entries in the
        // list, but in the map the later one replaces the earlier.
        Variable.mCusAppList.clear();
        Variable.mCusAppMap.clear();
        for (LifeModuleBean bean : list) {
            if (bean.getModules() != null) {
                for (ModuleBean module : bean.getModules()) {
                    Variable.mCusAppList.add(module);
                    Variable.mCusAppMap.put(module.getModule_id(), module);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only once listViewLayout exists and no items are held, so coming back to the page
        // does not reload data that is already there.
        if (listViewLayout != null && items.isEmpty()) {
            onLoadMore(listViewLayout, true);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
        // The same URL is the cache key in fdb and the request address. isRefresh is not read, so
        // every call reloads the whole list.
        final String url = ConfigureUtils.getUrl(api_data, "module");
        // When nothing is loaded, the cached response under this URL is shown right away. The
        // network result below then replaces it.
        if (items.isEmpty()) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<LifeModuleBean> cache = AppsModuleJsonUtil.getLifeModuleList(dbListBean.getData(), mContext);
                if (cache.size() > 0) {
                    setCusApps(cache);
                    xListLayout.getAdapter().clearData();
                    xListLayout.getAdapter().appendData(cache);
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Only valid data is cached and shown. The raw response is saved before
                    // parsing, so the next cold start can show it.
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        Util.save(fdb, DBListBean.class, response, url);
                        ArrayList<LifeModuleBean> list = AppsModuleJsonUtil.getLifeModuleList(response, mContext);
                        setCusApps(list);
                        xListLayout.getAdapter().clearData();
                        xListLayout.getAdapter().appendData(list);
                        xListLayout.updateRefreshTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the list always leaves its loading state.
                    xListLayout.showData(false);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request shows the failure view only when nothing is displayed;
                // otherwise the cached list stays visible.
                if (xListLayout.getAdapter().getCount() == 0) {
                    xListLayout.showFailure();
                } else {
                    xListLayout.showData(false);
                }
            }
        });
    }
}
