/*
 * Routes the app's navigation strings (outLinks) to screens. goTo is the main entry point. It
 * picks one of three candidate links and rewrites legacy "#" forms through parseOldOutLink. It
 * then gates links marked for login, offers the link to the SpecialGo2Util handlers, and sends web
 * URLs to the webview action; anything left goes to parseOutLink. parseOutLink and parseModule
 * split a link of the form "sign/Name?key=value&..." into a module sign, an optional screen name
 * and parameters, and finish in startModule or startDetailActivity, which look up the Activity by
 * reflection as GENERAL_PACKAGE_NAME + name + "Activity". Most other helpers build a link with
 * join and feed it back into goTo, or start a fixed screen directly, passing data as a Bundle
 * under the "extra" intent key, usually with the module sign stored as "sign".
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Go2Util {

    /**
     * Maps the configured attrs/userLoginType value to the login screen name that goLoginActivity
     * uses. "login2.0" shares style 1, and goLoginActivity falls back to CompLoginStyle1 for any
     * key not in this map.
     */
    public static Map<String, String> login_activities = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("1", "CompLoginStyle1");
            put("2", "CompLoginStyle2");
            put("3", "CompLoginStyle3");
            put("4", "CompLoginStyle4");
            put("5", "CompLoginStyle5");
            put("6", "CompLoginStyle6");
            put("7", "CompLoginStyle7");
            put("login2.0", "CompLoginStyle1");
        }
    };

    /**
     * Private and never assigned in this class, so gotoEWM passes null as the sign to
     * startDetailActivity.
     */
    private static String usersign = null;

    /**
     * outLink > configOutLink > defaulOutLink
     * <p/>
     * 1、defaulOutLink:    动态列表outLink参数
     * 2、outLink:          自建模块outLink参数
     * 3、configOutLink:    配置化模块outLink参数
     *
     * @param defaulOutLink
     * @param outLink
     * @param configOutLink
     * @param bundle
     */
    public static void goTo(Context c, String defaulOutLink, String outLink, String configOutLink, Bundle bundle) {

        //部分接口返回格式  outLink:"#unicom_account"，判断为首页模块outlink为"#"时做特殊处理
        LogUtil.d("defaulOutLink>>>" + defaulOutLink + "   outLink>>>" + outLink + "   configOutLink>>>" + configOutLink);
        // Precedence: a non-empty outLink wins. Otherwise a non-empty configOutLink is used,
        // merged with the query part of defaulOutLink. Otherwise defaulOutLink is taken as it is.
        if (TextUtils.isEmpty(outLink)) {
            if (TextUtils.isEmpty(configOutLink)) {
                // Used unchanged here: defaulOutLink is neither trimmed nor passed through
                // parseOldOutLink, and it skips the "vr?" check.
                outLink = defaulOutLink;
            } else {
                String tempsrc = configOutLink;
                String tempdata = "";
                // Carries over defaulOutLink's query string. Example: "12?id=5" gives tempdata
                // "id=5", while "12?" or "12" leaves tempdata empty.
                if (defaulOutLink.contains("?") && !defaulOutLink.endsWith("?")) {
                    tempdata = defaulOutLink.substring(defaulOutLink.indexOf("?") + 1);
                }
                // Appends the carried query with the right separator. With tempdata "id=5":
                // "news/Detail?" becomes "news/Detail?id=5", "news/Detail?a=1" becomes
                // "news/Detail?a=1&id=5", and "news" becomes "news?id=5". When tempdata is empty,
                // configOutLink stays as it was.
                if (tempsrc.contains("?")) {
                    if (tempsrc.endsWith("?")) {
                        tempsrc += tempdata;
                    } else if (!TextUtils.isEmpty(tempdata)) {
                        tempsrc += "&" + tempdata;
                    }
                } else {
                    if (!TextUtils.isEmpty(tempdata)) {
                        tempsrc += "?" + tempdata;
                    }
                }
                configOutLink = tempsrc;
                outLink = parseOldOutLink(configOutLink);
            }
        } else {
            // Trimmed before the prefix tests, so surrounding whitespace does not hide "vr?",
            // "goToLogin/" or the web prefixes below.
            outLink = outLink.trim();
            // VR links skip every later step, including the login gate and the special handlers,
            // and go straight to the player.
            if (outLink.startsWith("vr?")) {
                startVRPlayer(c, outLink);
                return;
            } else {
                outLink = parseOldOutLink(outLink);
            }
        }

        // Login gate. replace removes every occurrence of the prefix, not only the leading one,
        // and what remains is the real destination. A non-empty user token counts as logged in.
        if (outLink.startsWith("goToLogin/")) {
            // 未登录时先跳转到登录页面，成功登录后再跳转到对应模块
            final String loginOutLink = outLink.replace("goToLogin/", "");
            // No token: the listener is registered and login starts. On success goTo runs again
            // with the stripped link as outLink and a null bundle, so a bundle passed in by the
            // caller is not carried through login. The listener is unregistered after that retry.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(c).register(c);
                LoginUtil.getInstance(c).goLogin("sign", new ILoginListener() {

                    @Override
                    public void onLoginSuccess(Context mContext) {
                        goTo(c, "", loginOutLink, "", null);
                        LoginUtil.getInstance(c).unregister(c);
                    }

                });
            } else {
                // Already logged in: "goToLogin/goSign" goes to the check-in handling, which
                // receives the full link including the prefix. Any other destination runs goTo
                // again at once, again with a null bundle.
                if ("goSign".equals(loginOutLink)) {
                    ConfigureUtils.checkInBase(c, outLink);
                } else {
                    goTo(c, "", loginOutLink, "", null);
                }
            }
        } else if (!SpecialGo2Util.appSwitch(c, outLink)
                && !SpecialGo2Util.exitAppSwitch(c, outLink)
                && !SpecialGo2Util.goToBack(c, outLink)
                && !SpecialGo2Util.go2App(c, outLink)
                && !SpecialGo2Util.goBuiltInLink(c, defaulOutLink, outLink, bundle)
                && !SpecialGo2Util.openWithUE(c, outLink)
                && !SpecialGo2Util.openWithTel(c, outLink)) {
            // outLink的特殊处理
            if (outLink.startsWith("www.")) {
                outLink = "http://" + outLink;
            }
            // Web links travel in the bundle as "url", with sign "web". A caller's bundle is
            // reused and written into, so any "url" or "sign" it already held is overwritten.
            if (outLink.startsWith("http://") || outLink.startsWith("https://")) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("url", outLink);
                bundle.putString("sign", "web");
                /**
                 * 当defaulOutLink为空、不属于Web模块或主界面为tabbed时，直接打开网页链接；
                 * 否则改为打开defaulOutLink对应的模块
                 */
                if (TextUtils.isEmpty(defaulOutLink) || !isWebModule(defaulOutLink)
                        || ConfigureUtils.mainUI == MainUI.tabbed) {
                    // The webview screen is addressed by an implicit action built from the package
                    // name. Any exception from the start shows the no-module toast instead.
                    Intent intent = new Intent(c.getPackageName() + ".webview");
                    intent.putExtra("extra", bundle);
                    // A non-Activity context has no task to join, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK. Most launchers below repeat this check.
                    if (!(c instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        c.startActivity(intent);

                        if (c instanceof Activity) {
                            ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.anim_fade_out);
                        }
                    } catch (Exception e) {
                        showToast(c, Util.getString(R.string.no_module));
                    }
                    // Returns so the URL is not also parsed as a module link.
                    return;
                } else {
                    // When defaulOutLink names a WEB module and the main UI is not tabbed, that
                    // module opens instead. The URL is already in the bundle as "url", and the
                    // module's sign later replaces "web".
                    outLink = defaulOutLink;
                }
            }

            // An empty link at this point starts nothing.
            if (!TextUtils.isEmpty(outLink)) {
                parseOutLink(c, outLink, bundle);
            }
        }
    }


    /**
     * 该链接是否为Web模块
     *
     * @param defaulOutLink
     * @return
     */
    private static boolean isWebModule(String defaulOutLink) {
        boolean isWebModule = false;
        String moduleId = "";
        // Reduces the link to its module id by dropping the query, then everything after the first
        // "/". Example: "12/Detail?id=5" gives "12". The result is true only when an entry in
        // ConfigureUtils.mAppList has that id and a type_name of WEB, ignoring case. An unknown id
        // gives false.
        if (defaulOutLink.contains("?")) {
            String[] module = defaulOutLink.split("\\?");
            moduleId = module[0];
        } else {
            moduleId = defaulOutLink;
        }
        if (moduleId.contains("/")) {
            String[] module = moduleId.split("/");
            moduleId = module[0];
        }
        for (ModuleBean modulebean : ConfigureUtils.mAppList) {
            if (moduleId.equals(modulebean.getModule_id())) {
                if ("WEB".equalsIgnoreCase(modulebean.getType_name())) {
                    isWebModule = true;
                    break;
                }
            }
        }
        return isWebModule;
    }


    public static void parseOutLink(Context c, String outLink, Bundle bundle) {
        // Only the text between the first and second "?" counts as the query. For example,
        // "12/Detail?id=5" calls parseModule with "12/Detail", {id=5} and the bundle, which ends
        // in startDetailActivity for sign 12 and screen Detail.
        if (outLink.contains("?")) {
            String[] array = outLink.split("\\?");
            // 以"?"结尾时split不会产生空的参数部分
            String query = array.length > 1 ? array[1] : "";
            // With no query and no bundle, the two-argument parseModule starts the module with no
            // bundle at all. Otherwise the query goes through parseParams, which gives an empty
            // map for "". So "12?" with a caller's bundle still keeps that bundle.
            if (TextUtils.isEmpty(query)&&bundle==null) {
                parseModule(c, array[0]);
            } else {
                parseModule(c, array[0], parseParams(query), bundle);
            }
        } else {
            // No query: the parameters are null and the bundle passes through unchanged.
            parseModule(c, outLink, null, bundle);
        }
    }

    public static void parseModule(Context c, String outLink) {
        // Example: "12/Detail" opens screen Detail for sign 12. "12/" splits to just ["12"], so
        // module 12 itself starts. Segments after the second are ignored.
        if (outLink.contains("/")) {
            String[] array = outLink.split("/");
            if (array.length == 1 || TextUtils.isEmpty(array[1])) {
                startModule(c, array[0], null);
            } else {
                startDetailActivity(c, array[0], array[1], null, null);
            }
        } else {
            startModule(c, outLink, null);
        }
    }

    public static void parseModule(Context c, String outLink, Map<String, String> params, Bundle bundle) {
        if (params != null && params.containsKey("index")) {
            // 首页配置go跳转中动态组需求，动态组中配置url内含有index，跳转过程中设置bundle中index参数。
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("index", params.get("index"));
            // The caller's map is changed in place here, so "index" is not copied into the bundle
            // again by the loops below or by startDetailActivity.
            params.remove("index");
        }
        // Module-only links, including an empty second segment, copy every parameter into the
        // bundle as a string before startModule. A "sign/Name" link leaves that copying to
        // startDetailActivity.
        if (outLink.contains("/")) {
            String[] array = outLink.split("/");
            if (array.length == 1 || TextUtils.isEmpty(array[1])) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                if (params != null) {
                    for (String key : params.keySet()) {
                        bundle.putString(key, params.get(key));
                    }
                }
                startModule(c, array[0], bundle);
            } else {
                startDetailActivity(c, array[0], array[1], params, bundle);
            }
        } else {
            // A bare sign behaves like a module-only link: parameters are copied into a bundle,
            // which is created here if needed.
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (params != null) {
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
            }
            startModule(c, outLink, bundle);
        }
    }

    /**
     * 将"key=value&key=value"格式的参数解析为Map，出错时返回null
     *
     * @param outLink
     * @return
     */
    public static Map<String, String> parseParams(String outLink) {
        try {
            Map<String, String> params = new HashMap<>();
            // Splits pairs on "&" and each pair on "=". A pair without a value, such as "flag" or
            // "k=", is dropped, and for "a=b=c" only "b" is kept. A repeated key keeps its last
            // value, and values are not URL-decoded. Example: "id=5&t=x" gives {id=5, t=x}.
            if (outLink.contains("&")) {
                String[] array = outLink.split("&");
                for (String item : array) {
                    String[] entity = item.split("=");
                    if (entity != null && entity.length > 1) {
                        params.put(entity[0], entity[1]);
                    }
                }
            } else {
                String[] entity = outLink.split("=");
                if (entity != null && entity.length > 1) {
                    params.put(entity[0], entity[1]);
                }
            }
            return params;
        } catch (Exception e) {
            // A failure, such as a null input, is logged and returned as a null map. parseModule
            // and startVRPlayer both accept null.
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    public static void startModule(Context c, String sign, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Read before "sign" is written. goToForPush sets this flag, and it is false when the key
        // is absent.
        boolean ispush = bundle.getBoolean("ispush");
        bundle.putString("sign", sign);
        // The module's attrs/moduleIsLevel2 setting defaults to "0" and is converted to a boolean
        // by ConvertUtils.
        String moduleIsLevel2 = ConfigureUtils.getMultiValue(
                ConfigureUtils.getModuleData(sign), "attrs/moduleIsLevel2",
                "0");
        boolean isLevel2_new = ConvertUtils.toBoolean(moduleIsLevel2);
        // A pushed bundle, or a module configured as level 2, always gets its own ModuleActivity,
        // whatever the UI style or context.
        if (isLevel2_new || ispush) {
            // 当选中的module配置为二级模块或来自推送时，需要另开activity
            startExtraModule(c, bundle);
        } else {
            // "showMenu" under the drawer UI is handed to the main screen, even from a HomeEvent
            // context.
            if (TextUtils.equals("showMenu", sign) && ConfigureUtils.getMainUI() == MainUI.drawer) {
                startModuleByMain(c, sign, bundle);
            } else if (c instanceof HomeEvent) {
                // In the tabbed UI, whether the module is listed as a "more" module decides the
                // route: navigation-bar modules go back to the main screen, and "more" modules get
                // ModuleActivity.
                if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                    boolean isMainModule = true;
                    if (ConfigureUtils.isMoreModule(sign)) {
                        isMainModule = false;
                    }

                    if (isMainModule) {
                        // 当该模块为导航栏模块是，需要返回到主页去
                        startModuleByMain(c, sign, bundle);
                    } else {
                        // 当该模块为发现栏模块时，需要另开activity
                        startExtraModule(c, bundle);
                    }

                } else {
                    ((HomeEvent) c).gotoChild(bundle);
                }
            } else {
                // Contexts that cannot host a child module hand the bundle to the main screen.
                startModuleByMain(c, sign, bundle);
            }
        }
    }

    public static void startModuleByMain(Context c, String sign, Bundle bundle) {
        // Relaunches the class of the Activity that BaseApplication currently reports, with the
        // bundle as "extra".
        Intent intent = new Intent(c, BaseApplication.getInstance().getActivity().getClass());
        intent.putExtra("extra", bundle);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        // Switching tabs in the tabbed UI shows no animation; every other case slides in from the
        // right.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(0, 0);
            }
        } else {
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.anim_fade_out);
            }
        }
        // Every main-screen start is followed by the clear-all broadcast.
        clearAllSecondActivity(c);
    }

    public static void clearAllSecondActivity(Context c) {
        Intent intent = new Intent();
        // A plain broadcast with a fixed action and no extras.
        intent.setAction("com.zenbefen.android.app.clearall");
        c.sendBroadcast(intent);
    }


    public static void startExtraModule(Context c, Bundle bundle) {
        // Records two statistics events keyed by the bundle's sign before the launch. The bundle
        // must be non-null; startModule, the caller in this class, always creates one.
        ThirdStatisticsUtil.onEventUmeng(c, bundle.getString("sign"));
        ThirdStatisticsUtil.onEventBaiduMTJ(c, "start_module", bundle.getString("sign"));
        // ModuleActivity receives the whole bundle, including "sign", as "extra".
        Intent intent = new Intent(c, ModuleActivity.class);
        intent.putExtra("extra", bundle);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                    R.anim.anim_fade_out);
        }
    }

    /**
     * VR播放器
     *
     * @param c
     * @param outLink
     */
    public static void startVRPlayer(Context c, String outLink) {
        try {
            // Nothing starts when the VR player class cannot be found or the link lacks the "vr?"
            // prefix.
            Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("ModVRStyle1"));
            if (cls != null && outLink.startsWith("vr?")) {
                Bundle bundle = new Bundle();

                Intent intent = new Intent(c, cls);

                // Everything after "vr?" is parsed as key=value pairs and copied into the bundle.
                // For example, "vr?url=x&title=y" gives bundle entries url and title.
                Map<String, String> urlMap = parseParams(outLink.substring(3, outLink.length()));
                if (urlMap != null) {
                    for (String key : urlMap.keySet()) {
                        bundle.putString(key, urlMap.get(key));
                    }
                }
                intent.putExtra("extra", bundle);
                if (!(c instanceof Activity)) {
                    // setFlags replaces all flags rather than adding one. The intent has no flags
                    // yet, so the effect matches the addFlags used elsewhere.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                c.startActivity(intent);
                if (c instanceof Activity) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed cast or start, is only logged, under the
            // startDetailActivity tag.
            Util.log("startDetailActivity", "" + e.getMessage());
        }
    }


    /**
     * @param c      上下文
     * @param sign   当前子模块的数字id
     * @param name   当前子模块的类名,如ordersActivity 则name是orders
     * @param params
     * @param bundle
     */
    public static void startDetailActivity(Context c, String sign, String name, Map<String, String> params, Bundle bundle) {
        try {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Sign and parameters are written first, so the bundle is complete on both paths,
            // including the startModule fallback.
            bundle.putString("sign", sign);
            if (params != null) {
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
            }

            // The name is turned into a class name: "Detail" looks up GENERAL_PACKAGE_NAME +
            // "DetailActivity". When that lookup yields null, the sign's module opens instead with
            // the filled bundle.
            Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName(name));

            if (cls == null) {
                startModule(c, sign, bundle);
            } else {
                Intent intent = new Intent(c, cls);
                intent.putExtra("extra", bundle);

                if (!(c instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                c.startActivity(intent);

                // Transition per screen: VideoFullPlay has none. The style-6 password screens
                // slide up from the bottom, the forgot-password one only when opration_type is 8
                // (the default read here is 1). All others slide from the right.
                if (name.equals("VideoFullPlay")) {
                    ((Activity) c).overridePendingTransition(0, 0);
                } else if (name.equals("ForgetPassWordStyle6") && bundle != null && bundle.getInt("opration_type", 1) == 8) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                } else if (name.equals("UpdatePasswordStyle6")) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                } else {
                    if (c instanceof Activity) {
                        ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers get no sign that nothing opened.
            Util.log("startDetailActivity", "" + e.getMessage());
        }
    }


    public static void startDetailActivityForResult(Context c, String sign, String name, Map<String, String> params, Bundle bundle, int requestCode) {
        // Without a fragment, the result is requested through c, which must then be an Activity.
        startDetailActivityForResult(c, null, sign, name, params, bundle, requestCode);
    }

    public static void startDetailActivityForResult(Context c, Fragment fragment, String sign, String name, Map<String, String> params, Bundle bundle, int requestCode) {
        try {
            // Unlike startDetailActivity, there is no startModule fallback when the class lookup
            // yields nothing.
            Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName(name));
            Intent intent = new Intent(c, cls);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("sign", sign);
            if (params != null) {
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
            }
            intent.putExtra("extra", bundle);
            // A BaseSimpleFragment launches the screen through its own
            // startActivityForResultByChild. Any other fragment, or none, falls back to starting
            // it from the Activity.
            if (fragment != null && fragment instanceof BaseSimpleFragment) {
                ((BaseSimpleFragment) fragment).startActivityForResultByChild(intent, requestCode);
            } else {
                // else代码段中，需要传入context为Activity
                ((Activity) c).startActivityForResult(intent, requestCode);
            }
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        } catch (Exception e) {
            Util.log("startDetailActivityForResult", "" + e.getMessage());
        }
    }

    /**
     * 拼接outLink："sign/className?key=value&..."
     *
     * @param sign
     * @param className
     * @param params
     * @return
     */
    public static String join(String sign, String className, Map<String, String> params) {
        // An empty sign produces an empty link.
        if (TextUtils.isEmpty(sign)) {
            return "";
        }
        // For modules other than news, vod and tuji, content_fromid is also copied into "id". This
        // writes into the caller's map.
        if (params != null && !Util.isEmpty(params.get("content_fromid"))) {
            if (!TextUtils.equals("news", sign) && !TextUtils.equals("vod", sign) && !TextUtils.equals("tuji", sign)) {
                params.put("id", params.get("content_fromid"));
            }
        }

        StringBuffer sb = new StringBuffer();
        // With a screen name, the link starts "sign/className". Without one but with params,
        // module_go_map may replace the sign, with the sign itself as the default. Without params,
        // the sign is used as it is.
        if (!TextUtils.isEmpty(className)) {
            sb.append(sign).append("/").append(className);
        } else {
            if (params != null) {
                sb.append(ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, sign, sign));
            } else {
                sb.append(sign);
            }
        }

        // Each pair is appended with a trailing "&", and the last character is then cut. An empty
        // map leaves "sign?", so its "?" is the character removed. Pair order follows the map's
        // iteration, and values are not encoded. Example: sign "12", className "Detail", {id=5}
        // gives "12/Detail?id=5".
        if (params != null) {
            sb.append("?");
            Set<String> keys = params.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = params.get(key);
                sb.append(key).append("=").append(value).append("&");
            }
            String outlink = sb.toString();
            outlink = outlink.substring(0, outlink.length() - 1);
            return outlink;
        } else {
            return sb.toString();
        }
    }

    public static String parseOldOutLink(String outLink) {
        // Web URLs and qrScanList links pass through unchanged. Other links are rewritten only if
        // they contain "#".
        if (outLink.startsWith("http://") || outLink.startsWith("https://")
                || outLink.startsWith("qrScanList")
                ) {
        } else {
            try {
                if (outLink.contains("#")) {
                    // Trailing "#" form: every "#" is removed and the rest is looked up in
                    // module_go_map. "news#" with no entry gives "news", with entry "news/List"
                    // gives "news", and with an entry without "/" gives that entry whole.
                    if (outLink.endsWith("#")) {
                        String sign = outLink.replace("#", "");
                        outLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, sign, "");
                        if (TextUtils.isEmpty(outLink)) {
                            outLink = sign;
                        } else if (outLink.contains("/")) {
                            outLink = outLink.split("/")[0];
                        }
                    } else {
                        // Other "#" form: "news#7" with entry "newsDetail" gives
                        // "newsDetail?id=7". With no entry the id is dropped and "news" remains.
                        // Text after a second "#" is ignored.
                        String[] array = outLink.split("#");
                        outLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, array[0], "");
                        if (TextUtils.isEmpty(outLink)) {
                            outLink = array[0];
                        } else {
                            outLink = outLink + "?id=" + array[1];
                        }
                    }
                }
            } catch (Exception e) {
                // A failed lookup is logged, and the link is returned as far as it had been
                // rewritten.
                LogUtil.e("e = " + e.getMessage());
            }
        }
        return outLink;

    }

    public static String parseConfigOutLink(String id, String sign, int position) {
        // Reads the module's button_go setting, turns it into a map with ConfigureUtils.toMap, and
        // looks up the key "sign/position", for example "12/3". A missing key gives "".
        Map<String, String> buttonGoMap = getConfigButtonGoMap(id);
        return ConfigureUtils.getMultiValue(buttonGoMap, sign + "/" + position, "");
    }

    private static Map<String, String> getConfigButtonGoMap(String id) {
        String button_go = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(id), "button_go", "");
        return ConfigureUtils.toMap(button_go);
    }

    /**
     * Names are joined by plain concatenation, so GENERAL_PACKAGE_NAME must already end with the
     * package separator. For example, "Detail" gives GENERAL_PACKAGE_NAME + "DetailFragment" here
     * and "DetailActivity" below.
     */
    public static String getFragmentName(String arg) {
        return Variable.GENERAL_PACKAGE_NAME + arg + "Fragment";
    }

    public static String getActivityName(String arg) {
        return Variable.GENERAL_PACKAGE_NAME + arg + "Activity";
    }

    public static String getClassName(String arg) {
        return Variable.GENERAL_PACKAGE_NAME + arg;
    }

    /**
     * 扫一扫
     */
    public static void gotoEWM(Context c) {
        // Only a BaseFragmentActivity can ask for the camera permission here. Any other context
        // does nothing, and a denial does nothing either.
        if(c instanceof BaseFragmentActivity){
            BaseFragmentActivity activity = (BaseFragmentActivity) c;
            activity.requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsGranted() {
                    // On grant, the capture screen opens with forBroadcastData set to false.
                    gotoEWM(c, false);
                }

                @Override
                public void permissionsDenied() {

                }
            });
        }
    }
    public static void gotoEWM(Context c, boolean forBroadcastData) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("forBroadcastData", forBroadcastData);
            // The sign is usersign. If the HogeCapture class is not found, startDetailActivity
            // falls back to startModule with that sign.
            startDetailActivity(c, usersign, "HogeCapture", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoRightSlideList(Context c) {
        Intent intent = new Intent();
        // Implicit action built from the package name. Unlike goTo, no NEW_TASK flag is added for
        // non-Activity contexts.
        intent.setAction(c.getPackageName() + ".rightslide");
        c.startActivity(intent);
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    public static void goLoginActivity(Context mContext, String sign, String action) {
        goLoginActivity(mContext, sign, action, null);
    }

    public static void goLoginActivity(Context mContext, String sign) {
        goLoginActivity(mContext, sign, null, null);
    }

    public static void goLoginActivity(Context c, String sign, String action, Intent intent) {
        // Does nothing when a user token is present.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (intent == null) {
                intent = new Intent();
            }

            String loginClassName = null;
            // The login screen comes from attrs/userLoginType through login_activities. An empty
            // or unmapped value uses CompLoginStyle1.
            String userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
            if (!TextUtils.isEmpty(userLoginType)) {
                loginClassName = login_activities.get(userLoginType);
                if (TextUtils.isEmpty(loginClassName)) {
                    loginClassName = "CompLoginStyle1";
                }
            } else {
                loginClassName = "CompLoginStyle1";
            }

            Map<String, String> params = null;
            // The action, when given, becomes a query parameter under Constants.ACTION. Without
            // one, params stay null and join builds only "sign/CompLoginStyle1".
            if (!TextUtils.isEmpty(action)) {
                params = new HashMap<>();
                params.put(Constants.ACTION, action);
            }

            // The built link goes in as defaulOutLink. Because outLink and configOutLink are
            // empty, goTo uses it unchanged, without the "#" rewrite.
            goTo(c, join(sign, loginClassName, params), "", "", null);
        }
    }

    public static void goBindActivity(Context c, String sign) {
        goBindActivity(c, sign, null);
    }

    public static void goBindActivity(Context c, String sign, Bundle bundle) {
        String className = "";
        String userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");

        // opration_type 4 is set only on a bundle created here. A caller's bundle is used as
        // given, whatever its opration_type.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putInt("opration_type", 4);
        }

        // Bind screen by login type: "2" gives RegisterStyle2; "4", "6" and "7" give
        // MobileBindStyle4, 6 and 7. Anything else, including an empty setting, gives
        // RegisterStyle1.
        if (TextUtils.equals("2", userLoginType)) {
            className = "RegisterStyle2";
        } else if (TextUtils.equals("4", userLoginType)) {
            className = "MobileBindStyle4";
        } else if (TextUtils.equals("6", userLoginType)) {
            className = "MobileBindStyle6";
        } else if (TextUtils.equals("7", userLoginType)) {
            className = "MobileBindStyle7";
        } else {
            className = "RegisterStyle1";
        }

        goTo(c, join(sign, className, null), "", "", bundle);
    }

    public static void goUserCenterActivity(Context c, String sign) {
        // Logged out goes to the login screen. Logged in follows attrs/UserCenterType as an
        // outLink, and an empty setting does nothing.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLoginActivity(c, sign);
        } else {
            String outlink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/UserCenterType", "");
            if (!TextUtils.isEmpty(outlink)) {
                Go2Util.goTo(c, "", outlink, "", null);
            }
        }
    }

    public static void goToComment(Context c, String id, boolean isGoToCreaterComment, Bundle bundle) {
        String className = "";
        if (isGoToCreaterComment) {
            className = "CreateComment";
        } else {
            className = "CommentList";
        }

        // Chooses CreateComment or CommentList. If that class lookup yields null, nothing opens.
        // The id is stored as "sign", and no NEW_TASK flag is set.
        Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName(className));
        if (cls != null) {
            Intent intent = new Intent(c, cls);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("sign", id);
            intent.putExtra("extra", bundle);
            c.startActivity(intent);
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        }
    }

    public static void goShareActivity(Context c, String id, Bundle bundle, Map<String, String> params) {
        Class<? extends Activity> cls = null;
        String shareStyle = "old";
        try {
            // Any error reading the setting leaves "old". Like any unrecognised value, "old"
            // selects CompShareStyle3.
            shareStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareStyle", "old");
        } catch (Exception e) {
        }

        // Style mapping: "new" gives CompShareStyle2, "mxu_base" gives 1, and "four", "five" and
        // "six" give 4, 5 and 6.
        if (TextUtils.equals("new", shareStyle)) {
            cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareStyle2"));
        } else if (TextUtils.equals("mxu_base", shareStyle)) {
            cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareStyle1"));
        } else if (TextUtils.equals("four", shareStyle)) {
            cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareStyle4"));
        } else if (TextUtils.equals("five", shareStyle)) {
            cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareStyle5"));
        } else if (TextUtils.equals("six", shareStyle)) {
            cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareStyle6"));
        } else {
            cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareStyle3"));
        }

        if (cls != null) {
            Intent intent = new Intent(c, cls);
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Only content, title and content_url are copied from params. A key missing from a
            // standard map stores null.
            if (params != null && params.size() > 0) {
                bundle.putString("content", params.get("content"));
                bundle.putString("title", params.get("title"));
                bundle.putString("content_url", params.get("content_url"));
            }
            bundle.putString("sign", id);
            intent.putExtra("extra", bundle);
            c.startActivity(intent);
        }
    }

    public static void goToXXShare(Context c, String id, Bundle bundle) {
        // Same launch as goShareActivity, but with a single fixed share screen and no params.
        Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CompShareXX"));
        if (cls != null) {
            Intent intent = new Intent(c, cls);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("sign", id);
            intent.putExtra("extra", bundle);
            c.startActivity(intent);
        }
    }

    public static void goToForPush(Context c, String typeid, String id, String outlink) {
        // The bundle is marked ispush so that startModule opens the module in ModuleActivity
        // instead of switching the main screen.
        Bundle bundle = new Bundle();
        bundle.putString("sign", typeid);
        bundle.putString("id", id);
        bundle.putString("outLink", outlink);
        bundle.putBoolean("ispush", true);
        String app_id = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", "");
        // Needs a configured app_id and either an outlink or a typeid. Otherwise the welcome
        // screen opens with the same bundle.
        if (!TextUtils.isEmpty(app_id) && (!TextUtils.isEmpty(outlink) || !TextUtils.isEmpty(typeid))) {
            Map<String, String> params = null;
            if (!TextUtils.isEmpty(id)) {
                params = new HashMap<>();
                params.put("id", id);
            }
            // The push's outlink takes precedence. The fallback is join(typeid, "", {id}); for
            // typeid "12" and id "7" that is the module_go_map value for "12" (or "12" itself)
            // followed by "?id=7". A null configOutLink counts as empty for TextUtils.isEmpty.
            goTo(c, join(typeid, "", params), outlink, null, bundle);
        } else {
            go2Welcome(c, bundle);
        }
    }

    private static void go2Welcome(Context c, Bundle bundle) {
        Intent intent = new Intent();
        Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.welcome.WelcomeActivity");
        if (cls != null) {
            intent.setClass(c, cls);
            // NEW_TASK lets any context start it. CLEAR_TOP closes the activities above an
            // existing welcome instance in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (bundle != null) {
                intent.putExtra("extra", bundle);
            }
            c.startActivity(intent);
        }
    }


    public static void go2ImagesSelection(Context c, Bundle bundle) {
        Intent intent = new Intent();
        // The class name is fixed rather than built from GENERAL_PACKAGE_NAME. When the lookup
        // yields null, nothing starts.
        Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.images.ImagesSelectionActivity");
        if (cls != null) {
            intent.setClass(c, cls);
            if (bundle != null) {
                intent.putExtra("extra", bundle);
            }
            c.startActivity(intent);
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.anim_fade_out);
            }
        }
    }


    public static void go2ImagesPreview(Context c, Bundle bundle) {
        Intent intent = new Intent();
        // Same pattern as image selection: fixed class name, optional bundle, and nothing starts
        // when the class is missing.
        Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.images.ImagesPreviewActivity");
        if (cls != null) {
            intent.setClass(c, cls);
            if (bundle != null) {
                intent.putExtra("extra", bundle);
            }
            c.startActivity(intent);
            if (c instanceof Activity) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.anim_fade_out);
            }
        }
    }

    public static void goPayOrder(Context c, Fragment fragment, String id, String title,
                                  String content, String price, String order_num,
                                  String pay_url, ArrayList<OrderPayBean> pay_type_list) {
        // Order fields go under fixed ORDER_* keys. GoPay for sign id is started for result with
        // request code 1001, the code a caller matches when the result comes back.
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_PAY_TITLE", title);
        bundle.putString("ORDER_INFO", content);
        bundle.putString("ORDER_PRICE", price);
        bundle.putString("ORDER_NUMBER", order_num);
        bundle.putString("ORDER_PAY_URL", pay_url);
        bundle.putSerializable("ORDER_PAY_TYPE_LIST", pay_type_list);
        Go2Util.startDetailActivityForResult(c, fragment, id, "GoPay", null, bundle, 1001);
    }

    /**
     * 相机(小视频)
     */
    public static void goCamera(Context c, String id, int max_num, int video_time, int audio_time, boolean show_picture, boolean show_video, boolean show_audio, int max_selected, boolean with_tag, String from, boolean only_attachment, boolean only_video) {
        // Same as the full overload with isLandScape set to false.
        goCamera(c, id, max_num, video_time, audio_time, show_picture, show_video, show_audio, max_selected, with_tag, from, only_attachment, only_video, false);
    }

    /**
     * 相机(小视频)
     * 支持视频横竖屏
     */
    public static void goCamera(Context c, String id, int max_num, int video_time, int audio_time, boolean show_picture, boolean show_video, boolean show_audio, int max_selected, boolean with_tag, String from, boolean only_attachment, boolean only_video, boolean isLandScape) {
        // Each option goes into the bundle under its CameraConfig key. Note that max_selected is
        // stored as camera_default_selected, with_tag as camera_with_filter, and only_video as
        // camera_only_streamingMedia.
        Bundle bundle = new Bundle();
        bundle.putInt(CameraConfig.camera_image_max_num, max_num);
        bundle.putInt(CameraConfig.camera_video_max_time, video_time);
        bundle.putInt(CameraConfig.camera_audio_max_time, audio_time);

        bundle.putBoolean(CameraConfig.camera_show_picture, show_picture);
        bundle.putBoolean(CameraConfig.camera_show_video, show_video);
        bundle.putBoolean(CameraConfig.camera_show_audio, show_audio);

        bundle.putInt(CameraConfig.camera_default_selected, max_selected);
        bundle.putBoolean(CameraConfig.camera_with_filter, with_tag);
        bundle.putString(CameraConfig.camera_next_className, from);
        bundle.putBoolean(CameraConfig.camera_only_attachment, only_attachment);
        bundle.putBoolean(CameraConfig.camera_only_streamingMedia, only_video);
        bundle.putBoolean("isLandScape", isLandScape);

        // The link "id/Camera" goes through goTo as defaulOutLink, so the bundle reaches
        // startDetailActivity unless a special handler claims the link first.
        goTo(c, join(id, "Camera", null), "", "", bundle);
    }

    /**
     * 相机（视频）
     */
    public static void goCamera(Context c, String id, int max_num, boolean show_audio, int max_selected, boolean with_tag, String from, boolean only_attachment) {
        // Video preset: 10 as the video limit and 60 as the audio limit, pictures and video shown,
        // and only_video set to true.
        goCamera(c, id, max_num, 10, 60, true, true, show_audio, max_selected, with_tag, from, only_attachment, true);
    }

    /**
     * 录制小视频
     * @param c
     * @param id
     * @param camera_broadcast_action
     * @param video_time
     */
    public static void goWXCamera(Context c, String id, String camera_broadcast_action, int video_time) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", id);
        bundle.putInt(CameraConfig.camera_video_max_time, video_time);
        bundle.putString(CameraConfig.camera_broadcast_action, camera_broadcast_action);

        try {
            // If CameraWX cannot be found, the module for id opens with the same bundle.
            Class<? extends Activity> cls = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName("CameraWX"));
            if (cls == null) {
                startModule(c, id, bundle);
            } else {
                Intent intent = new Intent(c, cls);
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("sign", id);
                intent.putExtra("extra", bundle);

                if (!(c instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                c.startActivity(intent);
                if (c instanceof Activity) {
                    ((Activity) c).overridePendingTransition(R.anim.slide_in_bottom,
                            R.anim.slide_out_top);
                }
            }
        } catch (Exception e) {
            Util.log("goWXCamera Error", "" + e.getMessage());
        }
    }

    public static void showToast(Context mContext, String info) {
        // The two zeros are passed straight through to CustomToast.
        CustomToast.showToast(mContext, info, 0, 0);
    }


    /**
     * 直播互动
     *
     * @param c
     * @param sign
     * @param params
     * @param bundle
     * @param outLink
     */
    public static void goLiveInteractive(Context c, String sign, Map<String, String> params, Bundle bundle, String outLink) {
        // The screen name comes from the module's attrs/CompLiveInteractive/compUIStyleUniqueid
        // setting, with CompLiveInteractiveStyle1 as the default.
        String className = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign),"attrs/CompLiveInteractive/compUIStyleUniqueid","CompLiveInteractiveStyle1");
        // The joined link goes in as defaulOutLink, so a non-empty outLink passed by the caller
        // takes precedence over it in goTo.
        goTo(c,join(sign, className, params),outLink,"",bundle);
    }
}
