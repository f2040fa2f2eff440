/*
 * Holds the signed-in user's profile as a flat set of mostly string fields plus three lists. Plain
 * getters and setters store and return references without copying. Because the class is
 * Serializable, the whole object, lists included, can be written out and restored as one unit, and
 * the fixed serialVersionUID keeps that restore working after fields are added or removed. Nothing
 * here validates, parses or derives a value, so flags, counts and dates are whatever strings were
 * set, and every field is null or 0 until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户信息，存于 FinalDb（按 access_token 查询），也经 Bundle 传递
 */
public class UserBean implements Serializable {

    /**
     * Pinned to 1 so that Java serialization does not compute a new identifier when fields change.
     * A restored object gets default values for fields missing from the stream and ignores stream
     * fields that are no longer declared.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so an unset id reads as 0 and cannot be told apart from an explicit 0.
     */
    private int id;
    /**
     * access_token is a plain string with no check. An empty string and null are different values,
     * so a lookup by it must handle both.
     */
    private String access_token;
    /**
     * member_id, member_name, nick_name and name are four separate fields, and setting one never
     * fills the others. Code that shows a display name must choose among them itself.
     */
    private String member_id;
    private String member_name;
    private String nick_name;
    private String name;
    private String password;
    private String mark; //登录平台标识
    /**
     * type and mark are separate strings, and neither is checked against a fixed set of values
     * here.
     */
    private String type;
    /**
     * avatar is a string here, unlike the ImageData avatar in SpotMemberInfoBean, so the two forms
     * are not interchangeable.
     */
    private String avatar;
    private String about;
    /**
     * sex and birthday are stored as strings in whatever form they were set, and no format is
     * enforced.
     */
    private String sex;
    private String birthday;
    private String brief;
    private String identification;
    private String address;
    private String unit;
    private String mobile;
    private String email;
    /**
     * The bind and verify flags from isBind through isVerify are strings, not booleans, so a test
     * must compare text. Null means the flag was never set, which differs from any explicit value.
     */
    private String isBind;
    private String is_bind_mobile;
    private String is_bind_email;
    private String is_force_mobile_bind;
    private String is_register_verifycode;
    private String is_exist_password;
    private String isSign;
    private String isVerify;
    /**
     * verfy_refuse_desc is free text kept apart from isVerify. Setting isVerify neither clears nor
     * fills it, so an old description can remain after the flag changes.
     */
    private String verfy_refuse_desc;
    private String org_name;
    private String auth_id;
    private String graname;
    /**
     * graname and graicon are independent, and graicon is a plain string, not an ImageData.
     */
    private String graicon;
    /**
     * groupname, digital and digitalname are independent strings, and none is derived from
     * another.
     */
    private String groupname;
    private String digital;
    private String digitalname;
    /**
     * nextgrade and nextgraderate are strings, so any progress calculation must parse them.
     * Double.parseDouble throws NumberFormatException on null and on non-numeric text.
     */
    private String nextgrade;
    private String nextgraderate;
    /**
     * credit1, credit2, gold and copywriting_credit are kept as strings. Arithmetic on them needs
     * parsing and must handle null when a value was never set.
     */
    private String credit1;
    private String credit2;
    private String gold;
    private String copywriting_credit;
    private String comment_num;
    private String extensionTel;
    private String tuwenol_sort_id;
    /**
     * The sina_ and tencent_ fields are separate per-platform strings. This class does not merge
     * them into nick_name or avatar.
     */
    private String sina_name;
    private String sina_screen_name;
    private String sina_avatar_url;
    private String tencent_head;
    private String tencent_nick;
    private String tencent_openid;
    /**
     * The three list fields are null until set, and the getters that exist return the stored list
     * itself. Changes made through a returned list therefore show up in this bean.
     */
    private List<BindPlatBean> bindPlats;
    private List<ExtentionBean> extentionBeanList;
    /**
     * Serializing this bean also serializes each non-null list. The list and every element in it
     * must be Serializable, or writeObject throws NotSerializableException.
     */
    private List<MineRemindBean> myDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public String getIs_bind_email() {
        return is_bind_email;
    }

    public void setIs_bind_email(String is_bind_email) {
        this.is_bind_email = is_bind_email;
    }

    public String getIs_force_mobile_bind() {
        return is_force_mobile_bind;
    }

    public void setIs_force_mobile_bind(String is_force_mobile_bind) {
        this.is_force_mobile_bind = is_force_mobile_bind;
    }

    public String getIs_register_verifycode() {
        return is_register_verifycode;
    }

    public void setIs_register_verifycode(String is_register_verifycode) {
        this.is_register_verifycode = is_register_verifycode;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public void setIs_exist_password(String is_exist_password) {
        this.is_exist_password = is_exist_password;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getVerfy_refuse_desc() {
        return verfy_refuse_desc;
    }

    public void setVerfy_refuse_desc(String verfy_refuse_desc) {
        this.verfy_refuse_desc = verfy_refuse_desc;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getGraname() {
        return graname;
    }

    public void setGraname(String graname) {
        this.graname = graname;
    }

    public String getGraicon() {
        return graicon;
    }

    public void setGraicon(String graicon) {
        this.graicon = graicon;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getDigital() {
        return digital;
    }

    public void setDigital(String digital) {
        this.digital = digital;
    }

    public String getDigitalname() {
        return digitalname;
    }

    public void setDigitalname(String digitalname) {
        this.digitalname = digitalname;
    }

    public String getNextgrade() {
        return nextgrade;
    }

    public void setNextgrade(String nextgrade) {
        this.nextgrade = nextgrade;
    }

    public String getNextgraderate() {
        return nextgraderate;
    }

    public void setNextgraderate(String nextgraderate) {
        this.nextgraderate = nextgraderate;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getCredit2() {
        return credit2;
    }

    public void setCredit2(String credit2) {
        this.credit2 = credit2;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getExtensionTel() {
        return extensionTel;
    }

    public void setExtensionTel(String extensionTel) {
        this.extensionTel = extensionTel;
    }

    public String getTuwenol_sort_id() {
        return tuwenol_sort_id;
    }

    public void setTuwenol_sort_id(String tuwenol_sort_id) {
        this.tuwenol_sort_id = tuwenol_sort_id;
    }

    public String getSina_name() {
        return sina_name;
    }

    public void setSina_name(String sina_name) {
        this.sina_name = sina_name;
    }

    public String getSina_screen_name() {
        return sina_screen_name;
    }

    public void setSina_screen_name(String sina_screen_name) {
        this.sina_screen_name = sina_screen_name;
    }

    public String getSina_avatar_url() {
        return sina_avatar_url;
    }

    public void setSina_avatar_url(String sina_avatar_url) {
        this.sina_avatar_url = sina_avatar_url;
    }

    public String getTencent_head() {
        return tencent_head;
    }

    public void setTencent_head(String tencent_head) {
        this.tencent_head = tencent_head;
    }

    public String getTencent_nick() {
        return tencent_nick;
    }

    public void setTencent_nick(String tencent_nick) {
        this.tencent_nick = tencent_nick;
    }

    public String getTencent_openid() {
        return tencent_openid;
    }

    public void setTencent_openid(String tencent_openid) {
        this.tencent_openid = tencent_openid;
    }

    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list are
     * visible here.
     */
    public void setBindPlats(List<BindPlatBean> bindPlats) {
        this.bindPlats = bindPlats;
    }

    public List<ExtentionBean> getExtentionBeanList() {
        return extentionBeanList;
    }

    public void setExtentionBeanList(List<ExtentionBean> extentionBeanList) {
        this.extentionBeanList = extentionBeanList;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setMyDate(List<MineRemindBean> myDate) {
        this.myDate = myDate;
    }
}
