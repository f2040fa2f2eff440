/*
 * Builds a fragment's root view as a RelativeLayout that holds an action bar and a content view
 * supplied by subclasses, then styles that bar from per-module configuration found through the
 * "sign" argument. onCreateView builds the root once and calls getModuleData to read the
 * arguments. It then uses either a MultiAppsActionBar or a HogeActionBar; the latter is set up by
 * initActionBar and initOldActionBar, which pick back and menu icons, logo, title and an optional
 * weather widget according to the app's MainUI mode. Weather data arrives later through Handlers
 * that fill the weather views and set weatherIsLoad. onMenuClick reads that flag and routes each
 * menu tap by id to a configured action, the home event or the user center.
 */
package com.zenbefen.android.factory.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragment;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class HogeActionBarFragment extends ThemeBaseFragment implements HogeActionBar.OnMenuClickListener {

    /**
     * View id given to whichever action bar is built; content views and the progress bar use it in
     * BELOW rules. MENU_INFO shares the value 1, so menu id 1 in onMenuClick means the first right
     * menu. Both are final fields with constant initializers, which is what lets them serve as
     * switch case labels.
     */
    protected final int ACTIONBAR_ID = 1;
    protected final int MENU_INFO = ACTIONBAR_ID;
    /**
     * Menu id of the optional second right-hand menu, added only in tabbed mode when
     * attrs/navigate_right_2_action is set.
     */
    protected final int MENU_INFO_2 = 11;
    protected Activity mActivity;
    protected Context mContext;


    /**
     * Configuration map of the module named by sign; it stays null when the fragment has no
     * arguments, and the ConfigureUtils lookups below receive it as is.
     */
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected HogeActionBar actionBar;

    /**
     * Result of SystemBarTintUtil.initBarFragmentForLollipop for the root and bar built in
     * onCreateView.
     */
    protected SystemBarTintManager tintManager = null;
    /**
     * Cached root view: once built, later onCreateView calls return the same instance, so the
     * action bar and content survive view recreation.
     */
    protected RelativeLayout layout_4 = null;
    protected String sign = null;
    /**
     * Set in initActionBar just before initOldActionBar reads it, so that order must be kept or
     * the global logo is never shown.
     */
    private boolean globalShouldShowNavLogo;
    protected boolean hide_actionBar;

    /**
     * Chooses the status bar mode in onResume: true gives dark mode, false light mode.
     */
    protected boolean moduleBatteryBar;

    /**
     * Set by addWeatherView; it picks the weather layout and loader, and onMenuClick reacts to a
     * weather tap only when it is true.
     */
    private boolean isCloudServicesWeather = false;
    public static final int WEATHER_ICON_MID = 10042;
    /**
     * Only one of weather_icon_iv and weather_icon_tv is inflated, depending on
     * isCloudServicesWeather, so the Handlers test the icon views for null before using them.
     */
    private ImageView weather_icon_iv;

    private TextView weather_icon_tv;

    private TextView weather_info;
    /**
     * True once a weather response has been shown; the loaders return at once while it is set, and
     * a failure code resets it so the next call fetches again.
     */
    private boolean weatherIsLoad = false;
    /**
     * Read once per instance from the global config; its empty-string default keeps
     * mainModule.equals(sign) in onMenuClick from failing on a missing entry.
     */
    private String mainModule = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "mainModule", "");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the host activity; they are captured here because the context checks
        // and view construction below need it before any view exists.
        mContext = getActivity();
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built only on the first call; later calls reuse layout_4 and only re-detach
        // it below.
        if (layout_4 == null) {
            layout_4 = new RelativeLayout(mContext);
            layout_4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // Must run before either bar is built, because sign, module_data and hide_actionBar
            // are all read in the branch that follows.
            getModuleData();

            // The multi-app main module gets a MultiAppsActionBar with no menu listener and no
            // initActionBar call, so the actionBar field is not assigned on this path.
            if (ConfigureUtils.isMultiAppModle()
                    && TextUtils.equals(sign, Variable.MainModuleSign)) {
                MultiAppsActionBar multiAppsActionBar = new MultiAppsActionBar(mContext, null);
                multiAppsActionBar.setModule_data(module_data);
                multiAppsActionBar.setHide_actionBar(hide_actionBar);
                tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, 0, layout_4, module_data,
                        multiAppsActionBar);
                multiAppsActionBar.setId(ACTIONBAR_ID);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // When HIDE_ACTIONBAR is "1" no BELOW rule is added, so the content starts at the
                // top of the root instead of under the bar.
                if (isBelowActionBar()) {
                    lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
                }

                // The content is added before the bar, so the bar is the later child and is drawn
                // above the content where they overlap.
                layout_4.addView(getContentView(mLayoutInflater), lp);
                layout_4.addView(multiAppsActionBar);
            } else {
                actionBar = new HogeActionBar(mContext, null);
                actionBar.setModule_data(module_data);
                actionBar.setHide_actionBar(hide_actionBar);
                tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, 0, layout_4, module_data, actionBar);
                actionBar.setMenuClickListener(this);
                actionBar.setId(ACTIONBAR_ID);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                if (isBelowActionBar()) {
                    lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
                }

                layout_4.addView(getContentView(mLayoutInflater), lp);
                layout_4.addView(actionBar);
                // Configuration runs after the bar is attached, so the title, menus and colours
                // are applied to the bar the root already holds.
                initActionBar();
            }
        }

        // A reused root may still be attached to the container of an earlier view; Android throws
        // when a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) layout_4.getParent();
        if (parent != null) {
            parent.removeView(layout_4);
        }

        return layout_4;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Status bar mode is applied only for the main, module, base and web activities; the web
        // activity is matched by class name string rather than by type.
        if (mActivity != null) {
            String className = null;
            if (mActivity.getComponentName() != null) {
                className = mActivity.getComponentName().getClassName();
            }
            if (mActivity instanceof MainActivity || mActivity instanceof ModuleActivity || TextUtils.equals(className, "com.zenbefen.android.factory.WebActivity") || mActivity instanceof BaseActivity) {
                // attrs/moduleBatteryBar defaults to "1" in getModuleData, so dark mode is used
                // unless the module or the global config turns it off.
                if (moduleBatteryBar) {
                    SystemBarTintUtil.StatusBarDarkMode(mActivity);

                } else {
                    SystemBarTintUtil.StatusBarLightMode(mActivity);
                }
            }
        }

    }

    /**
     * When true, addTitleView shows the web-loading string instead of the configured module title.
     */
    protected  boolean	isH5Web;

    /**
     * Reads the fragment arguments once into sign, module_data, api_data, hide_actionBar and
     * moduleBatteryBar; without arguments all of them keep their defaults.
     */
    protected void getModuleData() {
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            module_data = ConfigureUtils.getModuleData(sign);
            // The module's "api" entry is turned into its own map; api_data is null when the
            // module has no config.
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            hide_actionBar = ConvertUtils.toBoolean(getArguments().getString("HIDE_ACTIONBAR"));
            // Lookup order is module attr, then global attr, then "1". For example, a module
            // without the attr and a global value of "0" yields false, and with neither set the
            // result is true.
            moduleBatteryBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleBatteryBar", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/moduleBatteryBar", "1")));

        }
    }

    /**
     * Gets the progress bar from the action bar and places it under the bar's id; it is added to
     * the root only when it already carries layout params, since the BELOW rule needs a
     * RelativeLayout.LayoutParams to hold it.
     */
    protected void initActionBarProgressBar() {
        ProgressBar bar = actionBar.initActionBarProgressBar();
        LayoutParams lp = (LayoutParams) bar.getLayoutParams();
        if (lp != null) {
            lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
            bar.setLayoutParams(lp);
            layout_4.addView(bar);
        }
    }

    /**
     * Applies visibility, icons, title and colours to the HogeActionBar from module_data and the
     * global config; it does nothing when the fragment has no arguments.
     */
    protected void initActionBar() {
        if (getArguments() != null) {
            if (hide_actionBar) {
                Util.setVisibility(actionBar, View.GONE);
            } else {
                // In drawerRight mode the bar is made INVISIBLE, keeping its space, and the
                // remaining setup is skipped when the module is in mAppMap or is not a "more"
                // module.
                if (ConfigureUtils.getMainUI() == MainUI.drawerRight) {
                    ModuleBean bean = ConfigureUtils.mAppMap.get(sign);
                    if (bean != null || !ConfigureUtils.isMoreModule(sign)) {
                        actionBar.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
                // The global nav logo needs attrs/shouldShowNavLogo, default "0", and is never
                // shown for the module whose sign is "weather".
                globalShouldShowNavLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shouldShowNavLogo", "0")) && !TextUtils.equals("weather", sign);
                initOldActionBar(module_data);


                // Divider colour order: attrs/firstNavbarDividerColor, then
                // attrs/navbarDividerColor, then #333333.
                actionBar.setDividerColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarDividerColor", ConfigureUtils.getMultiValue(module_data, "attrs/navbarDividerColor", "#333333")));
                // The drawable is looked up by name; a result of 0 means no resource with that
                // name exists.
                int rid = ReflectResourceUtil.getDrawableId(mContext, NavBarBackground_IMG);
                boolean firstNavbarPic = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/firstNavbarPic","0"));
                // Background order: the named drawable when it exists and attrs/firstNavbarPic is
                // on; else the global navBarBackground when the module leaves its own empty; else
                // attrs/firstNavbarBackground, falling back to the module navBarBackground.
                if( rid !=0 && firstNavbarPic){
                    actionBar.setBackgroundResource(rid);
                }else  if( TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,"attrs/navBarBackground",""))){
                    actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/navBarBackground",""));
                }else {
                    actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", "")));
                }

                // Title colour order: module attrs/firstTitleColor, then module navBarTitleColor,
                // then global navBarTitleColor, then #ffffff.
                actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor",
                        ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"))));
                // A missing attrs/naviTitleSize reads as 0, which leaves the bar's own text size
                // unchanged.
                float size = ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, "attrs/naviTitleSize", 0);
                if (size != 0) {
                    actionBar.setTitleTextSize(size);
                }


            }
        }
    }

    private final String NavBarBackground_IMG = "navbar_background_img";

    /**
     * Two switches on MainUI run in order, the first filling the left side of the bar and the
     * second the right side; after them come the logo and the title, which depend on
     * globalShouldShowNavLogo already being set.
     */
    private void initOldActionBar(Map<String, String> data) {

        String navigate_left_action_icon = ConfigureUtils.getMultiValue(data, "attrs/navigate_left_action_icon", "");
        String navigate_right_action_icon = ConfigureUtils.getMultiValue(data, "attrs/navigate_right_action_icon", "");
        switch (ConfigureUtils.getMainUI()) {
            case tabbed:
                // Tabbed left side, in priority order: weather widget, then a configured left
                // icon, then the back arrow when there is no module data, the module is a "more"
                // module or attrs/tabar_navi is on. Otherwise the left side stays empty.
                boolean showWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/showWeather", ""), false);
                if (showWeather) {
                    addWeatherView(data);
                } else if (!TextUtils.isEmpty(navigate_left_action_icon)) {
                    addLeftMenu(navigate_left_action_icon);
                } else if (data == null
                        || ConfigureUtils.isMoreModule(sign) || ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/tabar_navi", "0"))) {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                }
                break;
            case drawer:
            case drawerList:
                // Drawer modes: level-2 modules get the back arrow, modules hosted by sliding,
                // module or main activities get the modules icon, and every other host gets the
                // back arrow.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/moduleIsLevel2", ""))) {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                } else if (mContext instanceof BaseSlidingActivity || mContext instanceof ModuleActivity || mContext instanceof MainActivity) {
                    actionBar.setBackView(R.drawable.navbar_icon_modules_selector);
                } else {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                }

                break;
        }


        switch (ConfigureUtils.getMainUI()) {
            case tabbed:
                // The second menu appears when its action is set, whatever its icon; its icon
                // name, even if empty, goes to addRightMenu for lookup.
                if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(data, "attrs/navigate_right_2_action", ""))) {
                    String menuImg = ConfigureUtils.getMultiValue(data,"attrs/navigate_right_2_action_icon","");
                    addRightMenu(MENU_INFO_2, menuImg);
                }
                // The first right menu, unlike the second, is added when its icon name is set,
                // whatever its action.
                if (!TextUtils.isEmpty(navigate_right_action_icon)) {
                    addRightMenu(MENU_INFO, navigate_right_action_icon);
                }
                break;
            case drawer:
            case drawerList:
                // In drawer modes the right menu appears only for non-level-2 modules in the
                // listed host activities: the configured icon when attrs/navigate_right_action is
                // set, otherwise the default info icon.
                if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/moduleIsLevel2", ""))) {
                    if (mContext instanceof BaseSlidingActivity || mContext instanceof ModuleActivity || mContext instanceof MainActivity) {
                        if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(data, "attrs/navigate_right_action", ""))) {
                            String menuImg = ConfigureUtils.getMultiValue(data, "attrs/navigate_right_action_icon","");
                            addRightMenu(MENU_INFO, menuImg);
                        } else {
                            actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_info_selector);
                        }
                    }
                }

                break;
        }

        // Global logo position; "left", "right" and any other value such as "center" decide the
        // horizontal rule in the logo methods.
        String logoPosition = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_left", "left");
        boolean showLogo = globalShouldShowNavLogo;
        boolean showMoudleLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/shouldShowNavLogo", "0"));
        String navigationSearchLink = ConfigureUtils.getMultiValue(data, "attrs/navigationSearchLink", "");

        // The global logo wins over the module logo; for a "more" module the global flag still
        // blocks the module logo, yet no logo is drawn.
        if (showLogo) {
            if(!ConfigureUtils.isMoreModule(sign)){
                addLogoView(logoPosition);
            }
        } else if (showMoudleLogo) {
            addMoudleLogoView(data, logoPosition);
        }


        // The title is added only when attrs/navigationSearchLink is empty and the center is free.
        // That means no logo at all, a logo that is not centered, or a global logo skipped for a
        // "more" module. Example: showLogo true, position "center", not a "more" module gives no
        // title, since the logo holds the center.
        if ((((showLogo || showMoudleLogo) && !TextUtils.equals(logoPosition, "center")) || (!showMoudleLogo && !showLogo) || (showLogo && ConfigureUtils.isMoreModule(sign))) && TextUtils.isEmpty(navigationSearchLink)) {
            addTitleView();
        }

    }


    /**
     * Default percent "4" gives a logo box of 40dp times 4, that is 160dp wide and 40dp high,
     * centered vertically.
     */
    private void addLogoView(String logoPosition) {
        float navigate_magin_percent = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_percent", "4"));
        RelativeLayout.LayoutParams params = null;
        params = new RelativeLayout.LayoutParams((int) (Util.toDip(40) * navigate_magin_percent), Util.toDip(40));

        // For a non-centered logo the bar's center layout is stretched to full size, so the left
        // and right rules align against the whole bar width.
        if (!"center".equals(logoPosition)) {
            RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            actionBar.getCenterLayout().setLayoutParams(lpCenter);
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if ("right".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ("left".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        ImageView img = new ImageView(mContext);

        img.setLayoutParams(params);

        ThemeUtil.setImageResource(mContext, img, R.drawable.daohanglogo);
        actionBar.setTitleView(img);
    }

    /**
     * Same sizing and placement as addLogoView, but the image comes from attrs/moduleLogoImage
     * with the bundled daohanglogo as fallback.
     */
    private void addMoudleLogoView(Map<String, String> data, String logoPosition) {
        String menuImg = ConfigureUtils.getMultiValue(data, "attrs/moduleLogoImage", "");
        float navigate_magin_percent = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_percent", "4"));
        RelativeLayout.LayoutParams params = null;
        params = new RelativeLayout.LayoutParams((int) (Util.toDip(40) * navigate_magin_percent), Util.toDip(40));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if (!"center".equals(logoPosition)) {
            RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            actionBar.getCenterLayout().setLayoutParams(lpCenter);
        }
        if ("right".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ("left".equals(logoPosition)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        ImageView img = new ImageView(mContext);
        img.setLayoutParams(params);
        if (TextUtils.isEmpty(menuImg)) {
            ThemeUtil.setImageResource(mContext, img, R.drawable.daohanglogo);
            actionBar.setTitleView(img);
        } else {
            // Only the first matching extension is stripped, and every copy of it goes, so
            // "logo.png" becomes the resource name "logo".
            if (menuImg.contains(".png")) {
                menuImg = menuImg.replace(".png", "");
            } else if (menuImg.contains(".jpg")) {
                menuImg = menuImg.replace(".jpg", "");
            }
            int rid = ReflectResourceUtil.getDrawableId(mContext, menuImg);
            if (rid != 0) {
                ThemeUtil.setImageResource(mContext, img, rid);
            } else {
                ThemeUtil.setImageResource(mContext, img, R.drawable.daohanglogo);
            }
            actionBar.setTitleView(img);
        }

    }

    /**
     * Sets the title text and then places the title view by attrs/navBarTitlePosition: 1 is left,
     * 2 is right, and anything else is centered.
     */
    private void addTitleView() {
        // A normal module shows attrs/navBarTitle, or the module name when the title is empty.
        if (isH5Web == false)
            actionBar.setTitle(ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), ConfigureUtils.getMultiValue(module_data, "name", "")));
        else {
            // getString needs the fragment to be attached, so the loading title is set only when
            // isAdded; otherwise the title text is left as it was.
            if( isAdded() ){
                actionBar.setTitle(getString(R.string.base_web_loading));
            }
        }
        View titleView = actionBar.getTitleView();
        int gra = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navBarTitlePosition", 0);
        // Any non-zero position stretches the center layout so that the left or right rule refers
        // to the whole bar.
        if (gra != 0) {
            RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            actionBar.getCenterLayout().setLayoutParams(lpCenter);
        }

        // The title view is expected to carry RelativeLayout params, since the rules added below
        // need that type.
        LayoutParams params = (LayoutParams) titleView.getLayoutParams();
        switch (gra) {
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        titleView.setLayoutParams(params);
    }

    /**
     * Inflates one of two weather layouts, keeps references to its icon and info views, starts
     * loading the data and adds the layout as a 55dp-wide left view under WEATHER_ICON_MID.
     */
    private void addWeatherView(Map<String, String> data) {
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", ""));
        int titleColor = ConfigureUtils.getMultiColor(data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        int weatherFontTextColor =  ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/weatherFontTextColor", "#ffffff");
        View weatherLayout = null;
        if (isCloudServicesWeather) {
            weatherLayout = LayoutInflater.from(mContext).inflate(R.layout.nav_weather_layout2, null);
            weather_icon_tv = (TextView) weatherLayout.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherLayout.findViewById(R.id.weather_info);
            // The cloud variant draws its icon as text in the bundled weather icon font, so the
            // Handler writes character codes rather than images.
            Typeface mtf = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericons-regular-webfont.ttf");
            weather_icon_tv.setTypeface(mtf);
            weather_icon_tv.setTextColor(weatherFontTextColor);
            weather_info.setTextColor(weatherFontTextColor);
            getWeatherCloudInfo(data);
        } else {
            weatherLayout = LayoutInflater.from(mContext).inflate(R.layout.nav_weather_layout, null);
            weather_icon_iv = (ImageView) weatherLayout.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherLayout.findViewById(R.id.weather_info);
            weather_info.setTextColor(titleColor);
            // The plain variant's fetch is posted 1500 ms later instead of running at once; the
            // cloud variant's fetch starts right away.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWeatherInfo(data);
                }
            }, 1500);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Util.toDip(55), ViewGroup.LayoutParams.MATCH_PARENT);
        weatherLayout.setLayoutParams(lp);
        actionBar.addLeftView(WEATHER_ICON_MID, weatherLayout, false);
    }

    @SuppressLint("HandlerLeak")
    private void getWeatherInfo(Map<String, String> data) {
        if (!weatherIsLoad) {
            WeatherProcessor processor = new WeatherProcessor();
            processor.getWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                        case 3: {
                            // A null payload leaves weatherIsLoad false, so a later call fetches
                            // again.
                            if (msg.obj == null) {
                                weatherIsLoad = false;
                                return;
                            }
                            List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;

                            // Only the first bean is shown; an empty list shows nothing but still
                            // sets weatherIsLoad below.
                            if (data_list != null && data_list.size() > 0) {
                                WeatherBean bean = data_list.get(0);

                                if (weather_icon_tv != null) {
                                    String iconstr = bean.getWeather_font();
                                    if (TextUtils.isEmpty(iconstr)) {
                                        weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                    } else {
                                        weather_icon_tv.setText(Html.fromHtml("&#x" + iconstr + ";"));
                                    }
                                }
                                if (weather_icon_iv != null && bean.getImage_url_list() != null && bean.getImage_url_list().size() > 0) {
                                    ImageLoaderUtil.loadingImg(mContext, bean.getImage_url_list().get(0), weather_icon_iv, R.drawable.icon_weather);
                                }
                                // Current temperature is preferred, so "23" is shown as "23 ℃";
                                // without it the temperature range text is shown as given.
                                if (!TextUtils.isEmpty(bean.getCur_temp())) {
                                    weather_info.setText(bean.getCur_temp() + " ℃");
                                } else {
                                    weather_info.setText(bean.getTemp_range());
                                }
                            }
                            weatherIsLoad = true;
                            break;
                        }
                        case 2: {
                            weatherIsLoad = false;
                            break;
                        }
                    }
                }
            });
        }

    }

    @SuppressLint("HandlerLeak")
    private void getWeatherCloudInfo(Map<String, String> data) {
        if (!weatherIsLoad) {
            WeatherProcessor processor = new WeatherProcessor();
            processor.getCloudWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 1:
                        case 3: {

                            if (msg.obj == null) {
                                weatherIsLoad = false;
                                weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                weather_info.setText(Util.getString(R.string.unknow));
                                return;
                            }
                            WeatherCloudBean bean = (WeatherCloudBean) msg.obj;
                            if (bean != null) {

                                if (weather_icon_tv != null) {
                                    // The hex code from the bean is wrapped as an HTML character
                                    // entity, so a code such as 1a2b becomes "&#x1a2b;" and
                                    // Html.fromHtml turns it into one glyph of the icon font.
                                    String iconstr = bean.getTypeface();
                                    if (TextUtils.isEmpty(iconstr)) {
                                        weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                    } else {
                                        weather_icon_tv.setText(Html.fromHtml("&#x" + iconstr + ";"));
                                    }
                                }
                                // The first daily entry's range is preferred: a minimum of 18 and
                                // maximum of 26 show "18°C~26°C". Without daily data the current
                                // temperature with °C is shown, or a fixed text when it is empty.
                                if (bean.getDailyBean() != null && bean.getDailyBean().size() > 0) {
                                    WeatherCloudDayBean cbean = bean.getDailyBean().get(0);
                                    if (cbean != null) {
                                        weather_info.setText(cbean.getTmpMin() + "°C~" + cbean.getTmpMax() + "°C");
                                    }
                                } else {
                                    weather_info.setText(!Util.isEmpty(bean.getNow_tmp()) ? bean.getNow_tmp() + "°C" : "未知");
                                }
                            }
                            weatherIsLoad = true;
                            break;
                        }
                        case 2: {
                            weatherIsLoad = false;
                            break;
                        }
                    }
                }
            });
        }

    }

    /**
     * Turns a configured image name into a 44dp square back view, falling back to the
     * navbar_icon_leftsetting drawable when no drawable has that name.
     */
    private void addLeftMenu(String menuImg) {
        if (menuImg.contains(".png")) {
            menuImg = menuImg.replace(".png","");
        } else if(menuImg.contains(".jpg")){
            menuImg = menuImg.replace(".jpg","");
        }

        int rid = ReflectResourceUtil.getDrawableId(mContext, menuImg);
        if (rid != 0) {
            ImageView menuView = new ImageView(mContext);
            menuView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44)));
            ThemeUtil.setImageResource(mContext, menuView, rid);
            actionBar.setBackView(menuView);
        } else {
            actionBar.setBackView(R.drawable.navbar_icon_leftsetting);
        }
    }

    /**
     * Like addLeftMenu, but the image becomes a right menu under id mid, falling back to
     * navbar_icon_rightsetting.
     */
    private void addRightMenu(int mid ,String menuImg) {
        if (menuImg.contains(".png")) {
            menuImg = menuImg.replace(".png","");
        } else if(menuImg.contains(".jpg")){
            menuImg = menuImg.replace(".jpg","");
        }

        int rid = ReflectResourceUtil.getDrawableId(mContext, menuImg);
        if (rid != 0) {
            ImageView menuView = new ImageView(mContext);
            menuView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44)));
            ThemeUtil.setImageResource(mContext, menuView, rid);
            actionBar.addMenu(mid, menuView);
        } else {
            actionBar.addMenu(mid, R.drawable.navbar_icon_rightsetting);
        }
    }

    /**
     * Returns null here, so subclasses supply the content by overriding it; the result is added to
     * the root under the action bar id rule.
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Only the exact argument string "1" for HIDE_ACTIONBAR makes the content start at the top; no
     * arguments or any other value keep it below the bar.
     */
    protected boolean isBelowActionBar() {
        boolean isBelowActionBar = true;
        if (getArguments() != null) {
            String hide_actionBar = getArguments().getString("HIDE_ACTIONBAR");

            if (TextUtils.equals("1", hide_actionBar))
                isBelowActionBar = false;
        }
        return isBelowActionBar;
    }

    /**
     * Module data is read again on every tap. Id -2 takes the configured left action or goes home;
     * MENU_INFO and MENU_INFO_2 run their configured right action; the weather id reloads or opens
     * weather.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        String navigate_left_action = ConfigureUtils.getMultiValue(data, "attrs/navigate_left_action", "");
        String navigate_right_action = ConfigureUtils.getMultiValue(data, "attrs/navigate_right_action", "");
        String navigate_right_action_2 = ConfigureUtils.getMultiValue(data, "attrs/navigate_right_2_action", "");
        switch (mid) {
            case -2:
                // A left action that is empty or numeric is not treated as a target, so the tap
                // falls back to the host's HomeEvent toHome.
                if (!TextUtils.isEmpty(navigate_left_action) && !Util.isNumeric(navigate_left_action)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_left_action, "", null);
                } else {
                    if (mContext instanceof HomeEvent) {
                        ((HomeEvent) mContext).toHome();
                    }
                }
                break;
            case MENU_INFO:
                if (!TextUtils.isEmpty(navigate_right_action)) {
                    // The special action "goSign" runs the module check-in; any other non-empty
                    // action is handed to Go2Util as a navigation target.
                    if ("goSign".equals(navigate_right_action)) {
                        ConfigureUtils.checkInBase(mContext, sign);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_right_action, "", null);
                    }
                } else {
                    // With no action set, drawerList modules other than mainModule open the user
                    // center, and every other case calls the host's rightClick.
                    if (ConfigureUtils.getMainUI() == MainUI.drawerList && !mainModule.equals(sign)) {
                        Go2Util.goUserCenterActivity(mContext, sign);
                    } else {
                        ((HomeEvent) mContext).rightClick();
                    }
                }
                break;
            case MENU_INFO_2:
                if (!TextUtils.isEmpty(navigate_right_action_2)) {
                    if ("goSign".equals(navigate_right_action_2)) {
                        ConfigureUtils.checkInBase(mContext, sign);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_right_action_2, "", null);
                    }
                } else {
                    if (ConfigureUtils.getMainUI() == MainUI.drawerList && !mainModule.equals(sign)) {
                        Go2Util.goUserCenterActivity(mContext, sign);
                    } else {
                        ((HomeEvent) mContext).rightClick();
                    }
                }
                break;
            case WEATHER_ICON_MID:
                // Weather taps are handled only in cloud mode: before a successful load the tap
                // fetches again, and after one it opens the "weather" module.
                if (isCloudServicesWeather) {
                    if (!weatherIsLoad) {
                        getWeatherCloudInfo(data);
                    } else {
                        Go2Util.goTo(mContext, "", "weather", "", null);
                    }
                }
                break;
        }
    }



    /**
     * Searches within the fragment's own root; layout_4 is set only in onCreateView, so this is
     * meant for use after the view is built.
     */
    protected  View findViewById( int id ){
        return  layout_4.findViewById(id);
    }




    /**
     * Forwards the result to EasyPermissions with the activity as the receiver of its annotated
     * callbacks; any exception from that call is caught and dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
        }catch (Exception e){
        }

    }

    /**
     * Delegates to the host's requestPermission only when it is a BaseFragmentActivity; for any
     * other host nothing is requested and the callback is not called here.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).requestPermission(requestCode, permissions, callBack);
        }
    }
    
}
