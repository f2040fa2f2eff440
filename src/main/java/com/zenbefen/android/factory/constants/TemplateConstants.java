/*
 * Keys for template parameters, as the class comment says, covering menu, navigation bar, list,
 * tab bar, share, weather, player and other layout and behavior settings. Most values carry an
 * attrs/ prefix and the rest are bare names. The prefix is part of the key string itself and must
 * be kept when a value is copied or compared. The class has no logic, and one constant is an alias
 * of another.
 */
package com.zenbefen.android.factory.constants;

/**
 * 模板参数key值
 */
public class TemplateConstants {
    /**
     * 选中模块的item的背景色字段key值部分
     */
    public static final String menuCheckedColor = "menuCheckedColor";
    /**
     * menuHeight and menuActualHeight sit under attrs/, while the nearby menuItemHeight and the
     * menu top and bottom keys do not, so the prefix differs key by key rather than by group.
     */
    public static final String menuHeight = "attrs/menuHeight";
    public static final String menuActualHeight = "attrs/menuActualHeight";//实际高度,
    public static final String menuItemHeight = "menuItemHeight";//每个选项的高度
    public static final String menuBottomBgColor = "menuBottomBgColor";//底部区域背景色
    public static final String menuBottomBgColorAlpha = "menuBottomBgColorAlpha";//底部区域背景色透明度
    public static final String menuBottomHeight = "menuBottomHeight";//底部区域高度
    public static final String menuTopBgColor = "menuTopBgColor";//顶部区域背景色
    public static final String menuTopBgColorAlpha = "menuTopBgColorAlpha";//顶部区域背景色透明度
    public static final String menuTopHeight = "menuTopHeight";//顶部区域高度
    public static final String userInfoHeight = "userInfoHeight";//用户信息高度
    public static final String menuBackgroundColor = "attrs/menuBackgroundColor";//菜单背景色
    public static final String menuBackgroundColorAlpha = "menuBackgroundColorAlpha";//菜单背景色透明度
    public static final String menuItemBgNormalColor = "menuItemBgNormalColor";//菜单item背景色
    public static final String menuItemBgNormalAlpha = "menuItemBgNormalAlpha";//菜单item背景色透明度
    public static final String menuItemBgPressColor = "menuItemBgPressColor";//点击过的item背景色
    public static final String menuItemBgPressAlpha = "menuItemBgPressAlpha";//菜单item点击过的item背景色透明度
    public static final String menuTextSize = "attrs/menuTextSize";//菜单字号大小
    public static final String menuTextNormalColor = "attrs/menuTextNormalColor";//菜单item的普通文字颜色
    public static final String menuTextPressColor = "attrs/menuTextPressColor";//菜单item的选中文字颜色
    public static final String rightmenuTextNormalColor = "rightmenuTextNormalColor";
    public static final String menuDividerHeight = "attrs/menuDividerHeight";//每个item的下横线高度
    public static final String menuDividerColor = "attrs/menuDividerColor";//每个item的下横线颜色
    public static final String menuIconSize = "attrs/menuIconSize";//图标尺寸自适应模式，默认为1，为0时是保持图标原尺寸大小
    public static final String navBarBackground = "attrs/navBarBackground";//标题栏背景
    public static final String navBarTitleColor = "attrs/navBarTitleColor";//标题栏颜色
    /**
     * navbarTitlePosition holds attrs/navBarTitlePosition with a capital B, while
     * navbarDividerColor below keeps the lower-case spelling in its value.
     */
    public static final String navbarTitlePosition = "attrs/navBarTitlePosition";//标题显示位置
    public static final String navbarDividerColor = "attrs/navbarDividerColor";//标题栏底部分割线
    public static final String colorScheme = "attrs/colorScheme";//模板类型
    public static final String appJumpStyle = "attrs/appJumpStyle";//点击应用的模式0表示h5模式，1表示应用模式
    public static final String config_download = "config_download";//屏蔽非wifi网络数据缓存 值为：network屏蔽0关闭
    public static final String playerType = "attrs/playerType";//0：代表系统播放器；1：代表视频云播放器
    public static final String left_menu_url = "left_menu_url";
    /**
     * webviewstyle holds attrs/webViewStyle, so the capitals in the value differ from the constant
     * name.
     */
    public static final String webviewstyle = "attrs/webViewStyle";
    public static final String readNewsStyle = "attrs/readNewsStyle";
    public static final String globalBackground = "attrs/globalBackground";
    public static final String listBackgroundColor = "attrs/listBackgroundColor";//列表区域背景色
    public static final String listTitleColor = "attrs/listTitleColor";//文章标题颜色
    public static final String listBriefColor = "attrs/listBriefColor";//列表页文章摘要颜色
    public static final String listLineColor = "attrs/listLineColor";//列表分隔线颜色
    public static final String webNavTextcolor = "attrs/webNavTextcolor";
    public static final String userLoginType = "attrs/userLoginType";
    /**
     * moduleNavTitleColor is defined as navBarTitleColor, so both give attrs/navBarTitleColor, and
     * editing the value of navBarTitleColor also changes this one.
     */
    public static final String moduleNavTitleColor=navBarTitleColor;//获取模块自身标题栏颜色
    /**
     * From canShowQuickEntry to city_latitude, each value is attrs/ followed by the constant name
     * exactly.
     */
    public static final String canShowQuickEntry = "attrs/canShowQuickEntry";
    public static final String exitType = "attrs/exitType";
    public static final String hasRefreshAdvertisement = "attrs/hasRefreshAdvertisement";
    public static final String debug = "attrs/debug";
    public static final String inviteCodeForRegistr = "attrs/inviteCodeForRegistr";
    public static final String heightWidthRatio = "attrs/heightWidthRatio";
    public static final String isCloudServicesWeather = "attrs/isCloudServicesWeather";
    public static final String weatherFontTextColor = "attrs/weatherFontTextColor";
    public static final String city_longitude = "attrs/city_longitude";
    public static final String city_latitude = "attrs/city_latitude";
    /**
     * USERCENTERSIGN and userCenterType keep capitals inside their values, attrs/UserCenterSign
     * and attrs/UserCenterType, and a lookup must use that exact case.
     */
    public static final String USERCENTERSIGN = "attrs/UserCenterSign";
    /**
     * daftDigg through webviewDownRefresh likewise hold attrs/ plus the exact constant name,
     * including the magin spelling.
     */
    public static final String daftDigg = "attrs/daftDigg";
    public static final String daftBullet = "attrs/daftBullet";
    public static final String daftKeywordsSearch = "attrs/daftKeywordsSearch";
    public static final String cloudCollection = "attrs/cloudCollection";
    public static final String hideLoginNovel = "attrs/hideLoginNovel";
    public static final String subscribeSign = "attrs/subscribeSign";
    public static final String navigate_magin_percent = "attrs/navigate_magin_percent";
    public static final String webviewDownRefresh = "attrs/webviewDownRefresh";
    /**
     * The four radio and TV keys do not follow their names: radioVod holds attrs/radioLive,
     * radioLive holds attrs/listenRadio, tvVod holds attrs/TVLive and tvLive holds attrs/watchTV.
     */
    public static final String radioVod = "attrs/radioLive";
    public static final String radioLive = "attrs/listenRadio";
    public static final String tvVod = "attrs/TVLive";
    public static final String tvLive = "attrs/watchTV";
    public static final String startAppLoginFirst = "attrs/startAppLoginFirst";
    /**
     * ShouldShowNavLogo holds attrs/shouldShowNavLogo, starting with a lower-case s.
     */
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
    public static final String share_plant = "attrs/share_plant";
    /**
     * share_label holds attrs/shareLabel in camel case, and shareTypeForNew below holds
     * attrs/shareStyle.
     */
    public static final String share_label = "attrs/shareLabel";
    public static final String messageType = "messageType";
    public static final String showAuthEntranceInMain = "attrs/showAuthEntranceInMain";
    public static final String statusbar_color = "attrs/statusbar_color";
    public static final String modularCustomizationLink = "attrs/modularCustomizationLink";
    /**
     * BUTTONBACKGROUNDCOLOR holds attrs/button_backgroundcolor, lower-case with an underscore.
     */
    public static final String BUTTONBACKGROUNDCOLOR = "attrs/button_backgroundcolor";
    /**
     * showMenuNavigate holds show_menu_navigate, with underscores and no attrs/ prefix, unlike its
     * camel-case name.
     */
    public static final String showMenuNavigate = "show_menu_navigate";
    public static final String contentDetailStyle = "attrs/contentDetailStyle";
    //    Draw永久分享按钮标签
    public static final String shareTypeForNew = "attrs/shareStyle";
    public static final String tabStyle = "attrs/tabStyle";
    public static final String FeedbackType = "FeedbackType";
    public static final String HGRefreshStyle = "attrs/HGRefreshStyle";
    //    weburl
    public static final String NEW_REPORT_LINK = "attrs/newReportLink";
    public static final String push_type = "attrs/push_type";
    public static final String ui_uniqueid = "ui_uniqueid";//模板id上传
    public static final String mainModule="mainModule";
    /**
     * navigateMaginLeft holds attrs/navigate_magin_left, snake case with the magin spelling kept.
     */
    public static final String navigateMaginLeft="attrs/navigate_magin_left";
    public static final String addSharePrefixforContent="attrs/addSharePrefixforContent";
    public static final String pushNoticeBgColor="attrs/pushNoticeBgColor";
    /**
     * movieNext is declared final static rather than static final; the modifier order does not
     * change its meaning.
     */
    public final static String movieNext = "attrs/movieNext";
    public static final String newsDetailVideoCache = "attrs/newsDetailVideoCache";
    public static final String drawerLeftListItemHight="drawerLeftListItemHight";
    public static final String moduleSizePercent="moduleSizePercent";
    public static final String moduleListTopDistance="moduleListTopDistance";
    /**
     * The values of moduleSeparatorLineWidth and moduleSeparatorLineColor use a lower-case l,
     * moduleSeparatorlineWidth and moduleSeparatorlineColor, unlike the constant names.
     */
    public static final String moduleSeparatorLineWidth="moduleSeparatorlineWidth";
    public static final String moduleSeparatorLineColor="moduleSeparatorlineColor";
    public static final String hasModuleCustomization="hasModuleCustomization";
    /**
     * commentCountStyle holds comment_count_style, in snake case and without a prefix.
     */
    public static final String commentCountStyle="comment_count_style";
    public static final String userTemplateSet="userTemplateSet";
    public static final String showUserInfo="showUserInfo";
    public static final String spotIsSupportCollect="attrs/spotIsSupportCollect";
    public static final String showTabbarPoint="attrs/showTabbarPoint";
    public static final String hasScreenProjectionFunction="hasScreenProjectionFunction";
    public static final String userCenterType="attrs/UserCenterType";
    public static final String showWeather="showWeather";
    public static final String showWeatherInfo="showWeatherInfo";
    /**
     * tabModuleSelectColor holds the all-lower-case attrs/tabmoduleselectcolor, while the two
     * tabBar keys after it keep camel case.
     */
    public static final String tabModuleSelectColor="attrs/tabmoduleselectcolor";
    public static final String tabBarInteractiveModelStyle="attrs/tabBarInteractiveModelStyle";
    public static final String tabBarInteractiveMaskColor="attrs/tabBarInteractiveMaskColor";
    public static final String uploadProgressColor="uploadProgressColor";
    public static final String showDrawerShade="showDrawerShade";
    public static final String textDetailsDatabaseCacheTime="textDetailsDatabaseCacheTime";
    /**
     * ad_style holds attrs/ad_style, while showDraftNigthModeBtn after it equals its own name with
     * no prefix.
     */
    public static final String ad_style="attrs/ad_style";
    public static final String showDraftNigthModeBtn = "showDraftNigthModeBtn";
}
