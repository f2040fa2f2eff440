/*
 * Collects string keys, each under a userInfo/ prefix, grouped by comment markers into login, H5
 * pages, grid items, system messages, member counts and user-center actions. Because of that
 * prefix these keys never collide with the attrs/ keys of UserCenterModuleData, even where a
 * constant name repeats. The class holds only static constants and no behaviour.
 */
package com.zenbefen.android.factory.constants;

public class UserInfoConstants {
    /*login*/
    public static final String showUserInfo = "userInfo/showUserInfo";
    /**
     * Within each marker-delimited group the order carries no meaning; only the string value
     * identifies an entry.
     */
    public static final String app_user = "userInfo/app_user";
    public static final String systemMessage = "userInfo/systemMessage";
    public static final String rmenu = "userInfo/rmenu";
    public static final String chargeStyleAPI = "userInfo/chargeStyleAPI";
    /*login*/

    /*h5*/
    public static final String m_sendcode = "userInfo/m_sendcode";
    /**
     * The m_ prefix is part of the stored key, so m_login is looked up as userInfo/m_login, not
     * userInfo/login.
     */
    public static final String m_login = "userInfo/m_login";
    public static final String m_reset_password = "userInfo/m_reset_password";
    public static final String verifycode = "userInfo/verifycode";
    /**
     * These two share names with constants in UserCenterModuleData but resolve to
     * userInfo/inviterUserUrl and userInfo/inviterUserUpdateUrl, so the two classes are not
     * interchangeable.
     */
    public static final String inviterUserUrl = "userInfo/inviterUserUrl";
    public static final String inviterUserUpdateUrl = "userInfo/inviterUserUpdateUrl";
    /*h5*/

    /*grid*/
    public static final String individualMessage = "userInfo/individualMessage";
    public static final String jifen_center_type = "userInfo/jifen_center_type";
    public static final String jifencenter_bg = "userInfo/jifencenter_bg";
    /**
     * The constant name is upper case but the value is lower case, userInfo/quotations; keys
     * compare as exact strings, so case matters.
     */
    public static final String QUOTATIONS = "userInfo/quotations";
    public static final String about_credits_rules = "userInfo/about_credits_rules";//关于积分规则的内容
    public static final String about_kan = "userInfo/about_kan";
    public static final String about_members_rules = "userInfo/about_members_rules";
    /**
     * The value has no underscore, userInfo/aboutplant, though the constant name has one.
     */
    public static final String about_plant = "userInfo/aboutplant";
    public static final String  tabbarNewsData= "userInfo/tabbarNewsData";
    public static final String tab_module = "userInfo/tab_module";
    /**
     * Several values in this run do not echo their constant names: MY_VIDEO_LIST is get_news_list,
     * CONCERN is my_concern, GET_MEMBER_INFO is get_member_by_id and MY_SUBSCRIBE is
     * mySubscribeFusionNum, so search by value when tracing use.
     */
    public static final String MY_VIDEO_LIST = "userInfo/get_news_list";
    public static final String CONCERN = "userInfo/my_concern";
    public static final String CONCERN_LIST = "userInfo/get_concern_list";
    public static final String GET_MEMBER_INFO = "userInfo/get_member_by_id";
    public static final String MY_SUBSCRIBE = "userInfo/mySubscribeFusionNum";
    public static final String MY_LIKE_VIDEO = "userInfo/my_like_video";
    public static final String invite_url = "userInfo/invite_url";
    /*grid*/
    public static final String system_message = "userInfo/system_message";  //系统消息
    public static final String system_message_count = "userInfo/system_message_count";  //系统消息数

    /*    member 14*/
    public static final String get_subscribe_count = "userInfo/get_subscribe_count";
    public static final String get_favorite_count = "userInfo/get_favorite_count";
    public static final String comment = "userInfo/comment";
    public static final String my_comment_num = "userInfo/my_comment_num";
    public static final String member_orderby = "userInfo/member_orderby";
    public static final String member_rank = "userInfo/member_rank";
    public static final String show_qrcode_need_login = "userInfo/show_qrcode_need_login";
    public static final String order_count = "userInfo/order_count";
    public static final String ENTER_APPLY = "userInfo/enter_apply";       //入驻申请
    public static final String MY_UNREAD_MESSAGE_NUM = "userInfo/unReadMessageNum";   //未读消息

       /*    member 14*/


    /*USER CENTER*/
    public static final String m_member_credit_rules_update = "userInfo/m_member_credit_rules_update";
    public static final String m_select_verificationmode = "userInfo/m_select_verificationmode";
    public static final String m_update_pass = "userInfo/m_update_pass";
    public static final String m_update_avatar = "userInfo/m_update_avatar";
    public static final String m_update_name = "userInfo/m_update_name";
    public static final String m_update_email = "userInfo/m_update_email";
    public static final String m_member_credits = "userInfo/m_member_credits";
    public static final String m_register = "userInfo/m_register";
    public static final String m_update_baseinfo = "userInfo/m_update_baseinfo";
    public static final String m_sendcode_retrieve = "userInfo/m_sendcode_retrieve";
    public static final String m_mobile_sendcode = "userInfo/m_mobile_sendcode";
    public static final String m_membersign = "userInfo/m_membersign";
    public static final String m_member = "userInfo/m_member";
    public static final String m_plant = "userInfo/m_plant";
    public static final String m_check_verifycode = "userInfo/m_check_verifycode";
    public static final String m_check_mobile_bind = "userInfo/m_check_mobile_bind";
    public static final String m_bind = "userInfo/m_bind";
    public static final String m_mobile_rebind = "userInfo/m_mobile_rebind";
    /**
     * The constant says email but the value is userInfo/m_mail_rebind, matching the mail spelling
     * used by m_mail_sendcode below.
     */
    public static final String m_email_rebind = "userInfo/m_mail_rebind";   //绑定邮箱
    public static final String m_mobile_rebind_retrieve = "userInfo/m_mobile_rebind_retrieve";
    public static final String m_mail_sendcode = "userInfo/m_mail_sendcode";
    public static final String m_reset_mobile = "userInfo/m_reset_mobile";
    public static final String m_reset_forgetpassword = "userInfo/m_reset_forgetpassword";
    public static final String m_third_unbind = "userInfo/m_third_unbind";
    public static final String m_third_band_modify = "userInfo/m_third_band_modify";
    public static final String m_sign = "userInfo/m_sign";
    public static final String m_harves_verify = "userInfo/m_harves_verify";
    /**
     * The four m_myData keys switch to camelCase after the m_ prefix, unlike most values in this
     * group.
     */
    public static final String m_myDataCreate = "userInfo/m_myDataCreate";
    public static final String m_myDataUpdate = "userInfo/m_myDataUpdate";
    public static final String m_myDataShow = "userInfo/m_myDataShow";
    public static final String m_myDataDelete = "userInfo/m_myDataDelete";
    /**
     * level_rule, member_task_list and member_task_detail carry no m_ prefix even though they sit
     * in the user-center group.
     */
    public static final String level_rule = "userInfo/level_rule";
    public static final String m_credit_log = "userInfo/m_credit_log";
    public static final String member_task_list = "userInfo/member_task_list";
    public static final String member_task_detail = "userInfo/member_task_detail";
    /*USER CENTER*/

}
