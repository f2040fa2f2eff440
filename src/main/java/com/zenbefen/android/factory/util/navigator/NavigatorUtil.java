/*
 * Loads navigation-bar data for one component and reports it through a NavigatorListener. The
 * module's source_type and nav_id pick one of two paths. One path requests a URL (the component's
 * api_url or the module's default), handing any cached copy of that URL's response to the listener
 * before the request goes out. The other path reads the last stored NavBean for nav_id and may
 * then refresh it through the navigator API. Both paths end in handleNavData, so a listener can
 * hear twice: once from stored data and once from the network.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class NavigatorUtil {
    /**
     * Read once from config_map while empty, then reused in every navigator_api request.
     */
    private static String uuid;

    /**
     * 获取导航栏数据
     */
    public static void getNavigatorData(Context mContext, Map<String, String> module_data, String default_url, String comp_name, NavigatorListener mNavigatorListener) {
        String source_type = ConfigureUtils.getMultiValue(module_data, "attrs" + comp_name + "/compDataSource/source_type", "");
        String nav_id = ConfigureUtils.getMultiValue(module_data, "attrs" + comp_name + "/compDataSource/nav_id", "");

        // The URL path runs when nav_id is "0" or source_type is anything but "1", so source_type
        // "1" with nav_id "0" still takes it; otherwise source_type is "1" and the stored-data
        // path runs.
        if (TextUtils.equals("0", nav_id) || !TextUtils.equals("1", source_type)) {
            String api_url = "";
            // Only source_type "2" uses the component's own api_url; any other value falls back to
            // the module's "api" map with default_url.
            if (TextUtils.equals("2", source_type)) {//接口
                api_url = ConfigureUtils.getMultiValue(module_data, "attrs" + comp_name + "/compDataSource/api_url", "");
            } else {//默认
                api_url = ConfigureUtils.getUrl(module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null, default_url);
            }
            final String request_url = api_url;
            // The cache is keyed by the request URL, and a hit goes to the listener before the
            // request is sent.
            DBListBean bean = (DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, request_url);
            if (bean != null) {
                if (TextUtils.equals("2", source_type)) {
                    try {
                        // For source_type "2" the cached payload is the whole API response, so
                        // only the object under nav_id is parsed; failures here are only logged,
                        // and the network reply still reports.
                        String s = JsonUtil.parseJsonBykey(new JSONObject(bean.getData()), nav_id);
                        handleNavData(mContext, JsonUtil.getJsonBean(s, NavBean.class), s, mNavigatorListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    handleNavData(mContext, null, bean.getData(), mNavigatorListener);
                }
            }
            DataRequestUtil.getInstance(mContext).requestForNavi(request_url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // An invalid reply reports error and leaves the cached copy unchanged.
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        if (mNavigatorListener != null) {
                            mNavigatorListener.error();
                        }
                    } else {
                        // The full reply is stored before parsing, which is why the cache read
                        // above must extract nav_id again.
                        Util.save(Util.getFinalDb(), DBListBean.class, response, request_url);
                        if (TextUtils.equals("2", source_type)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String s = JsonUtil.parseJsonBykey(obj, nav_id);
                                NavBean mNavBean = JsonUtil.getJsonBean(s, NavBean.class);
                                handleNavData(mContext, mNavBean, s, mNavigatorListener);
                            } catch (Exception e) {
                                if (mNavigatorListener != null) {
                                    mNavigatorListener.error();
                                }
                            }
                        } else {
                            handleNavData(mContext, null, response, mNavigatorListener);
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (mNavigatorListener != null) {
                        mNavigatorListener.error();
                    }
                }
            });
        } else if (TextUtils.equals("1", source_type)) {//自动抓取
            // Stored data is reported first; if none exists, handleNavData reports error() before
            // any refresh.
            NavBean mNavBean = getLastNavData(nav_id);
            handleNavData(mContext, mNavBean, null, mNavigatorListener);

            // Only ids listed in Variable.NAV_IDS are refreshed; other ids rely on stored or
            // configured data alone.
            if (Variable.NAV_IDS != null && Variable.NAV_IDS.contains(nav_id)) {
                getNavBeans(mContext, nav_id, new HandleDiyNavigatorListener() {

                    @Override
                    public void handleDiyNavBeans(ArrayList<NavBean> beans) {
                        if (beans == null || beans.size() == 0) {
                            if (mNavigatorListener != null) {
                                mNavigatorListener.error();
                            }
                        } else {
                            // A single id was requested, so only the first bean is used.
                            NavBean mNavBean = beans.get(0);
                            handleNavData(mContext, mNavBean, null, mNavigatorListener);
                            savaNavDataToDb(mNavBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * 读取上次的导航数据
     */
    public static NavBean getLastNavData(String nav_id) {
        NavBean mNavBean;
        // nav_id "0" returns null without any lookup.
        if (TextUtils.equals("0", nav_id)) {
            mNavBean = null;
        } else {
            mNavBean = Util.getFinalDb().findById(nav_id, NavBean.class);
            if (mNavBean != null) {
                // Stored rows keep the child list as JSON in db_nav_urls, written by
                // savaNavDataToDb, and it is decoded back into nav_urls here.
                mNavBean.setNav_urls(JsonUtil.getJsonList(mNavBean.getDb_nav_urls(), NavChildBean.class));
            } else {
                try {
                    // With no stored row, the configuration's nav data is parsed from the object
                    // keyed by nav_id; any exception yields null.
                    JSONObject obj = new JSONObject(ConfigureUtils.getNavData(nav_id));
                    mNavBean = JsonUtil.getJsonBean(JsonUtil.parseJsonBykey(obj, nav_id), NavBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    mNavBean = null;
                }
            }
        }
        return mNavBean;

    }

    /**
     * Replaces any stored row with the same id by deleting it first, then saves; nav_urls is
     * serialized into db_nav_urls beforehand because getLastNavData rebuilds the list from that
     * field.
     */
    private static void savaNavDataToDb(NavBean mNavBean) {
        if (mNavBean != null) {
            NavBean dbBean = Util.getFinalDb().findById(mNavBean.getId(), NavBean.class);
            if (dbBean != null) {
                Util.getFinalDb().delete(dbBean);
            }
            mNavBean.setDb_nav_urls(JsonUtil.getJsonFromObject(mNavBean.getNav_urls()));
            Util.getFinalDb().save(mNavBean);
        }
    }

    /**
     * Either a bean or a non-empty string counts as data: a null bean with "" gives error(), while
     * a null bean with "{...}" gives success(null, "{...}").
     */
    private static void handleNavData(Context mContext, NavBean mNavBean, String response, NavigatorListener mNavigatorListener) {
        if (mNavBean == null && TextUtils.isEmpty(response)) {
            if (mNavigatorListener != null) {
                mNavigatorListener.error();
            }
        } else {
            if (mNavigatorListener != null) {
                mNavigatorListener.success(mNavBean, response);
            }
        }
    }

    /**
     * 自动抓取
     */
    public static void getNavBeans(Context mContext, final String nav_ids, final HandleDiyNavigatorListener mHandleDiyNavigatorListener) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        }
        // nav_ids goes into the query as given, so it may be a comma-separated list.
        String navigator_api = ConfigureUtils.getUrl(ConfigureUtils.config_map, "navigator_api") + "&uuid=" + uuid + "&nav_ids=" + nav_ids;
        DataRequestUtil.getInstance(mContext).requestForNavi(navigator_api, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    if (mHandleDiyNavigatorListener != null) {
                        mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(response);
                        ArrayList<NavBean> navBeanList = new ArrayList<>();
                        // For "12,15" each id is looked up as a key in the reply; each bean that
                        // parses to non-null is stored and collected, and ids with no bean are
                        // skipped.
                        if (nav_ids.contains(",")) {
                            String[] newidsarr = nav_ids.split(",");
                            for (int i = 0, j = newidsarr.length; i < j; i++) {
                                NavBean mNavBean = JsonUtil.getJsonBean(JsonUtil.parseJsonBykey(obj, newidsarr[i]), NavBean.class);
                                if (mNavBean != null) {
                                    savaNavDataToDb(mNavBean);
                                    navBeanList.add(mNavBean);
                                }
                            }
                        } else {
                            NavBean mNavBean = JsonUtil.getJsonBean(JsonUtil.parseJsonBykey(obj, nav_ids), NavBean.class);
                            if (mNavBean != null) {
                                savaNavDataToDb(mNavBean);
                                navBeanList.add(mNavBean);
                            }
                        }
                        // The list may be empty when no id matched; getNavigatorData treats an
                        // empty list as an error.
                        if (mHandleDiyNavigatorListener != null) {
                            mHandleDiyNavigatorListener.handleDiyNavBeans(navBeanList);
                        }
                    } catch (Exception e) {

                    }
                }
            }

        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure is passed on as null, the same signal as an invalid reply.
                if (mHandleDiyNavigatorListener != null) {
                    mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                }
            }
        });
    }

    /**
     * Receives null on a failed or invalid request, otherwise the beans parsed for the requested
     * ids.
     */
    public interface HandleDiyNavigatorListener {
        public void handleDiyNavBeans(ArrayList<NavBean> navBeans);
    }
}
