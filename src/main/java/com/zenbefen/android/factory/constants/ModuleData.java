/*
 * Collects the string keys used to read a module's configuration; the class has no state or
 * methods, and ModSpotModuleData extends it, so these keys are also reachable under that name.
 * Most keys are slash-separated paths whose first segment is attrs, the same text as Attrs, and
 * several add a component segment such as CompColumnBar, CompReport, CompSlider or
 * CompLiveInteractive before the field name. The remaining keys, such as Id, Name, API and Icon,
 * are bare field names with no prefix. All values are compile-time constants, so callers hold
 * copies and must be recompiled when a value changes.
 */
package com.zenbefen.android.factory.constants;

/**
 * 本类为模块配置中的字段
 */
public class ModuleData {
	/**
	 * Reads the webview field; no attrs/ prefix, like the identity keys below.
	 */
	public static final String WebUrl = "webview";//web view地址
	public static final String ItemPicHeight = "attrs/itemPicHeight";//item 图片高度
	public static final String ItemPicWidth = "attrs/itemPicWidth";
	public static final String Icon = "icon";
	/**
	 * Reads the native_ui field, not one named Ui.
	 */
	public static final String Ui = "native_ui";
	public static final String API = "api";
	/**
	 * Bare first segment shared by every attrs/ path key in this class.
	 */
	public static final String Attrs = "attrs";
	public static final String Id = "id";
	/**
	 * Reads uniqueid, a field separate from the one named by Id.
	 */
	public static final String Sign = "uniqueid";
	public static final String Module_Id = "module_id";
	public static final String Column_id = "column_id";
	public static final String Name = "name";
	public static final String English_Name = "english_name";
	public static final String Pic = "pic";
	public static final String ItemHeight = "attrs/itemHeight";
	/**
	 * These row-display keys differ from ListConstant's showTitle and showBrief by the attrs/
	 * prefix, and ShowBrief is not the same string as ModSpotModuleData.isShowBrief.
	 */
	public static final String ShowTitle = "attrs/showTitle";
	public static final String ShowBrief = "attrs/showBrief";
	public static final String BriefLines = "attrs/briefLines";
	public static final String ShowTime = "attrs/showTime";
	public static final String TitleLines = "attrs/titleLines";
	/**
	 * Key text is all lower case, listpicshow, unlike its camelCase neighbours.
	 */
	public static final String ListPicShow = "attrs/listpicshow";
	public static final String CornerPicLocation = "attrs/cornerPicLocation";
	/**
	 * TitleBgColor and TitleBgAlpha are separate keys, as are SubColumnBackgroundColor and
	 * SubColumnBackgroundColorAlpha under CompColumnBar, so colour and alpha are held in different
	 * entries.
	 */
	public static final String TitleBgColor = "attrs/titleBgColor";
	public static final String TitleBgAlpha = "attrs/titleBgAlpha";
	public static final String TitleColor = "attrs/titleColor";
	public static final String ShowWeather = "attrs/showWeather";
	public static final String ShowNumRow = "attrs/showNumRow";
	public static final String ShowSlide = "attrs/showSlide";
	public static final String ListBackground = "attrs/listBackground";
	/**
	 * Shares the last segment button_backgroundcolor with ReportButtonColor, but that key inserts
	 * CompReport, so the two address different entries.
	 */
	public static final String ButtonBgColor = "attrs/button_backgroundcolor";
	/**
	 * Has no attrs/ prefix, unlike the button colour key above.
	 */
	public static final String ButtonGo = "button_go";
	public static final String ReportButtonColor = "attrs/CompReport/button_backgroundcolor";
	public static final String BeeclouAppid = "attrs/beecloud_appid";
	public static final String BeeclouAppKey = "attrs/beecloud_appkey";
	public static final String CanSubscribe = "attrs/canSubscribe";
	public static final String ShowViews = "attrs/showViews";
	public static final String BriefColor = "attrs/briefColor";
	/**
	 * Leading keys here are titleTextLeading and briefTextLeading, different strings from
	 * ListConstant's titleLineDistance and briefLineDistance.
	 */
	public static final String TitleTextLeading = "attrs/titleTextLeading";
	public static final String BriefTextLeading = "attrs/briefTextLeading";
	public static final String SpecialColumnShortCut = "attrs/SpecialColumnShortCut";
	/**
	 * The four sub-column button keys pair a text colour and a background colour for each of the
	 * selected and unselected states; the key text spells out Selected and UnSelected where the
	 * names say Checked and UnChecked.
	 */
	public static final String SubButtonCheckedTextColor = "attrs/subColumnBtnSelectedTextColor";
	public static final String SubButtonCheckedBgColor = "attrs/subColumnBtnSelectedBackgroundColor";
	public static final String SubButtonUnCheckedTextColor = "attrs/subColumnBtnUnSelectedTextColor";
	public static final String SubButtonUnCheckedBgColor = "attrs/subColumnBtnUnSelectedBackgroundColor";
	public static final String DraftMore = "attrs/draftMore";
	public static final String firstTitleColor = "attrs/firstTitleColor";
	public static final String NeedContributeLogin = "attrs/need_contribute_login";
	/**
	 * From here through OpenColumn, plus selectedColumnFontSize near the end, every key sits under
	 * attrs/CompColumnBar/.
	 */
	public static final String IS_Match_Width = "attrs/CompColumnBar/is_match_width";
	public static final String OpenColumnSort = "attrs/CompColumnBar/openColumnSort";
	public static final String ColumnSpace = "attrs/CompColumnBar/columnSpace";
	public static final String ColumnStyle = "attrs/CompColumnBar/columnStyle";
	public static final String ColomnUnchangeTitle = "attrs/CompColumnBar/colomnUnchangeTitle";
	public static final String ColunnOrderType = "attrs/CompColumnBar/columnOrderType";
	public static final String ColumnStyle2 = "attrs/CompColumnBar/columnStyle2";
	public static final String ColumnAverage = "attrs/CompColumnBar/columnAverage";
	public static final String ColumnCheckedBackgroundColor = "attrs/CompColumnBar/columnCheckedBackgroundColor";
	public static final String ColumnBackgroundColor = "attrs/CompColumnBar/columnBackgroundColor";
	public static final String ColumnUnderLineHeight = "attrs/CompColumnBar/columnUnderLineHeight";
	public static final String columnUnderLineWidth = "attrs/CompColumnBar/columnUnderLineWidth";
	public static final String columnUnderLineCorner = "attrs/CompColumnBar/columnUnderLineCorner";
	public static final String columnBottomLineColor = "attrs/CompColumnBar/columnBottomLineColor";
	public static final String columnBottomLineDistance = "attrs/CompColumnBar/columnBottomLineDistance";
	public static final String columnBottomLineHeight = "attrs/CompColumnBar/columnBottomLineHeight";
	public static final String columnShowSeparationLine = "attrs/CompColumnBar/columnShowSeparationLine";
	public static final String columnLeftAction = "attrs/CompColumnBar/columnLeftAction";
	public static final String displayRedPoint = "attrs/CompColumnBar/displayRedPoint";
	public static final String SubColumnBackgroundColor = "attrs/CompColumnBar/subColumnBackgroundColor";
	public static final String SubColumnBackgroundColorAlpha = "attrs/CompColumnBar/subColumnBackgroundColorAlpha";
	public static final String ColumnFontSize = "attrs/CompColumnBar/columnFontSize";
	public static final String ColumnFontColor = "attrs/CompColumnBar/columnFontColor";
	public static final String ColumnBarRightOutlink = "attrs/CompColumnBar/columnBarRightOutlink";
	public static final String ColumnHeight = "attrs/CompColumnBar/columnHeight";
	public static final String ColumnLocalCity = "attrs/CompColumnBar/columnLocalCity";
	public static final String OpenColumn = "attrs/CompColumnBar/openColumn";
	/**
	 * Lower-case key text showfloatwindow, unlike the constant's camelCase name.
	 */
	public static final String ShowFloatWindow = "attrs/showfloatwindow";
	/**
	 * The only key under the CompLiveInteractive segment.
	 */
	public static final String LiveInteractiveZan = "attrs/CompLiveInteractive/liveInteractiveZan";
	public static final String ContributeListStyle = "attrs/contributeListStyle";
	/**
	 * Same string as ModSpotModuleData.isOpenShare, so both constants read one entry.
	 */
	public static final String IsOpenShare = "attrs/isOpenShare";
	public static final String IsOpenComment = "attrs/isOpenComment";
	public static final String subscribeSign = "attrs/subscribeSign";
	public static final String MixListTopLineColor = "attrs/mixListTopLineColor";
	public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
	public static final String ShouldShowSlideTitle = "attrs/shouldShowSlideTitle";
	/**
	 * Key text is specialColumnLimit, without the Num of the constant's name.
	 */
	public static final String SpecialColumnLimitNum = "attrs/specialColumnLimit";
	public static final String hasInvitationCode = "attrs/hasInvitationCode";
	public static final String IsOpenHeader = "attrs/isOpenHeader";
	/**
	 * ListStyleSet sits under attrs/, while NavbarStyleSet on the next line is a bare
	 * _navbarStyleSet, so only ListStyleSet's path begins at attrs.
	 */
	public static final String ListStyleSet = "attrs/_listStyleSet";
	public static final String NavbarStyleSet = "_navbarStyleSet";
	/**
	 * Key text is isShowAbstract; the Special prefix of the name is not part of it.
	 */
	public static final String SpecialShowAbstract = "attrs/isShowAbstract";
	public static final String ShowOrderFunctions = "attrs/showOrderFunctions";
	public static final String DividerColor = "attrs/dividerColor";
	public static final String NavBarBackground = "attrs/navBarBackground";
	public static final String NavBarTitle = "attrs/navBarTitle";
	public static final String NavBarShortCut = "attrs/navBarShortCut";
	public static final String NavBarTitleColor = "attrs/navBarTitleColor";
	/**
	 * Keys for the left, right and second right navigation slots follow, each slot with an action
	 * key and an icon key; the left slot also has an image key.
	 */
	public static final String NavigateImageLeft = "attrs/navigate_image_left";
	public static final String Navigate_Left_Action = "attrs/navigate_left_action";
	public static final String Navigate_Left_Action_Icon = "attrs/navigate_left_action_icon";
	public static final String Navigate_Right_Action_Icon = "attrs/navigate_right_action_icon";
	public static final String Navigate_Right_2_Action_Icon = "attrs/navigate_right_2_action_icon";
	public static final String Navigate_Right_Action = "attrs/navigate_right_action";
	public static final String Navigate_Right_2_Action = "attrs/navigate_right_2_action";
	public static final String Title_Center = "attrs/title_center";
	/**
	 * Reads moduleLogoImage; its key text does not follow the navigate_ pattern of the keys above.
	 */
	public static final String Navigate_Logo_Action_Icon = "attrs/moduleLogoImage";
	public static final String SHARE_SET_TITLE = "attrs/shareSetTitle";
	public static final String SHARE_SET_BRIEF = "attrs/shareSetBrief";
	public static final String SHARE_SET_LINK = "attrs/shareSetLink";
	public static final String Card_Color = "attrs/card_color";//卡片背景颜色
	/**
	 * Card keys mostly use snake_case text, but the two header keys read cardTitleFont and
	 * cardTitleColor in camelCase, and Card_Item_Line_Color reads card_line_color without item.
	 */
	public static final String Card_Item_Line_Color = "attrs/card_line_color";
	public static final String Card_Item_Baseline_Color = "attrs/card_item_baseline_color";
	public static final String Card_Item_Topline_Color = "attrs/card_item_topline_color";
	public static final String Index_Content = "attrs/index_content";
	public static final String Card_Item_Header_Title_Font = "attrs/cardTitleFont";
	public static final String Card_Item_Header_Title_Color = "attrs/cardTitleColor";
	public static final String Card_Vertical_Space = "attrs/card_vertical_space";
	public static final String Card_Horizontal_Space = "attrs/card_horizontal_space";
	public static final String Card_Content_Top_Distance = "attrs/card_content_top_distance";
	public static final String Card_Content_Side_Distance = "attrs/card_content_side_distance";
	public static final String Module_Type = "attrs/module_type";
	/**
	 * Slide keys sit directly under attrs/, while slider_aspect_ratio further down sits under
	 * attrs/CompSlider/, so it is a separate entry from these.
	 */
	public static final String SlideScale = "attrs/slideScale";
	public static final String SliderStyle = "attrs/sliderStyle";//幻灯片样式
	/**
	 * TitleTextSize and BriefTextSize are distinct from ListConstant's titleFontSize and
	 * briefFontSize; the strings differ in both prefix and wording.
	 */
	public static final String TitleTextSize = "attrs/titleTextSize";
	public static final String BriefTextSize = "attrs/briefTextSize";
	public static final String WidthHeightPercent = "attrs/widthHeightPercent";
	public static final String SlideImageHeightAsWidthRatio = "attrs/slideImageHeightAsWidthRatio";
	public static final String SlideTitleBold = "attrs/slideTitleBold";
	public static final String SlidePicCount = "attrs/slidePicCount";
	public static final String SlideHeight = "attrs/slideHeight";
	public static final String VodPlayAutoNext = "attrs/vodPlayAutoNext";
	public static final String ModuleIconPercent = "attrs/moduleIconPercent";
	public static final String ModuleIsLevel2 = "attrs/moduleIsLevel2";
	public static final String ModuleDetailSlide = "attrs/moduleDetailSlide";

	public static final String moduleIndex = "attrs/moduleIndex"; //首页风格设置
	public static final String moduleBatteryBar = "attrs/moduleBatteryBar";//状态栏
	public static final String solidify = "attrs/solidify"; //首页固定
	public static final String defaultpager = "attrs/defaultpager";//默认页面
	public static final String ModulePagerStyle = "attrs/modulePagerStyle";
	public static final String moduleGuideFirstShow = "attrs/moduleGuideFirstShow";
	public static final String suspensionButtonOutLink = "attrs/suspensionButtonOutLink";
	public static final String mapShouldFirst = "attrs/mapShouldFirst";
	public static final String navbarDividerColor = "attrs/navbarDividerColor";
	public static final String slider_aspect_ratio = "attrs/CompSlider/slider_aspect_ratio";
	public static final String showModuleCustomization = "attrs/showModuleCustomization";
	public static final String showCoverColumn = "attrs/showCoverColumn";
	public static final String tabar_navi = "attrs/tabar_navi";
	public static final String newsVodAutoPlay = "attrs/newsVodAutoPlay";
	public static final String roadStyleType = "attrs/roadStyleType";
	public static final String collectionStyle = "attrs/collectionStyle";
	public static final String contributeModuleSign = "attrs/contributeModuleSign";
	/**
	 * Separate strings from NavBarBackground and navbarDividerColor, so they address different
	 * entries.
	 */
	public static final String firstNavbarBackground = "attrs/firstNavbarBackground";//一级导航背景
	public static final String firstNavbarPic = "attrs/firstNavbarPic";//一级导航图片背景
	public static final String firstNavbarDividerColor = "attrs/firstNavbarDividerColor";//一级导航线
	public static final String isInteract = "attrs/isInteract";//互动直播
	/**
	 * The six show_ keys use snake_case text, unlike the camelCase show keys earlier in the class.
	 */
	public static final String show_weather_forecast = "attrs/show_weather_forecast";//是否开启天气预报
	public static final String show_constellation = "attrs/show_constellation";//是否开启星座
	public static final String show_play_audio = "attrs/show_play_audio";
	public static final String show_air_quality = "attrs/show_air_quality";
	public static final String show_hot_attention = "attrs/show_hot_attention";
	public static final String show_weather_index = "attrs/show_weather_index";
	/**
	 * Belongs to the attrs/CompColumnBar/ group listed earlier, even though it sits here.
	 */
	public static final String selectedColumnFontSize = "attrs/CompColumnBar/selectedColumnFontSize";//选中栏目文字大小

	/**
	 * Carries the attrs/ prefix, so it is a different string from
	 * ListConstant.imageWidthAsScreenRatio; the same holds for imageHeightAsWidthRatio on the next
	 * line.
	 */
	public static final String imageWidthAsScreenRatio = "attrs/imageWidthAsScreenRatio"; //图片宽度占屏幕的比例
	public static final String imageHeightAsWidthRatio = "attrs/imageHeightAsWidthRatio";//图片高度相对于宽度的比例
	/**
	 * The last three keys are plain attrs/ fields with no component segment.
	 */
	public static final String govHasMap = "attrs/govHasMap";
	public static final String govModelName = "attrs/govModelName";
	public static final String movieHasBarrage = "attrs/movieHasBarrage";

}
