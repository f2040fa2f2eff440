/*
 * Holds string keys, most under an attrs/ prefix, for attributes of the user-center screen: where
 * the settings icon sits, whether name editing, the avatar frame, weather data, points exchange
 * and top buttons appear, and how invite links behave. It extends ModuleData, so these keys sit
 * next to whatever that class declares.
 */
package com.zenbefen.android.factory.constants;

public class UserCenterModuleData extends ModuleData{
    //--------------------------- attrs ---------------------------
    public static final String userSettingIconGravity = "attrs/userSettingIconGravity";             //设置按钮位置
    public static final String shouldOpenEdit = "attrs/shouldOpenEdit";                           //是否打开修改用户名
    public static final String SHOW_USER_IMAGE_FRAME = "attrs/showUserImageFrame";                //头像是否显示圆圈
    public static final String showWeatherDataView = "attrs/showWeatherDataView";                 //显示天气数据
    public static final String hasIntegralExchangeView = "attrs/hasIntegralExchangeView";         //显示积分兑换
    public static final String showTopFunctionButton = "attrs/showTopFunctionButton";            //是否显示顶部的签到入驻等按钮
    public static final String inviterText = "attrs/inviterText";                                 //邀请人的文字描述
    public static final String goToInvitePersonNew = "attrs/goToInvitePersonNew";                //点击邀请人按钮的跳转，默认为api接口，如果xml中配置为beforechange的话，就跳转前的
    public static final String MODULEI2LEVEL2 = "attrs/moduleIsLevel2";                          //foreach语法 判断是否跳转二级页面
    public static final String showCertificationLogo = "attrs/showCertificationLogo";             //显示账号事后的logo


    /**
     * Same constant names as in UserInfoConstants but different values (attrs/inviterUserUrl
     * versus userInfo/inviterUserUrl), so the class a caller imports decides which entry is read.
     */
    public static final String inviterUserUrl = "attrs/inviterUserUrl";                          //邀请人信息查询当前页面url
    /**
     * Unlike most keys here this value has no attrs/ prefix, so a lookup must use the bare name
     * inviterUserUpdateUrl; feedback_mobile below is the same.
     */
    public static final String inviterUserUpdateUrl = "inviterUserUpdateUrl";                     //修改邀请人信息时请求链接

    public static final String technical_support = "attrs/technical_support";               //个人中心个性化文字说明
    public static final String feedback_mobile = "feedback_mobile";                        //通过xml的id值判断是否显示 意见反馈
}
