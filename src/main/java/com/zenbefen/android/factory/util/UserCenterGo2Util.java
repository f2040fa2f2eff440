/*
 * Routes a user-center menu entry to the screen it names. goBuiltInLink first settles the module
 * sign in the static usersign field. It then falls back from extralLink to defaulOutLink and takes
 * the first branch whose keyword the link contains, so the order of the branches decides overlaps.
 * Several entries need a login: with no stored token it registers with LoginUtil, opens login, and
 * on success opens the target and unregisters; with a token it opens the target at once. A link
 * that matches nothing goes to Go2Util.goTo with both links unchanged.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

public class UserCenterGo2Util {
    /**
     * Module sign passed as the first argument to every detail screen and login call. Because it
     * is static it keeps its value between calls, so when defaulOutLink is empty the sign from the
     * previous call is reused, or "mine" if none was ever set.
     */
    private static String usersign;

    /**
     * @param defaulOutLink aaa_collect
     * @param extralLink ByMap(aaa_collect) Or http://xxxxx
     */
    public static void goBuiltInLink(final Context context, String defaulOutLink, String extralLink, Bundle bundle) {
        // Sign resolution: "abc/list" yields "abc", the text before the first slash. A link
        // without a slash uses the bundle's "sign" when a bundle is given, or "mine" if that is
        // empty. With no bundle the whole link becomes the sign.
        if (!TextUtils.isEmpty(defaulOutLink)) {
            if (defaulOutLink.contains("/")) {
                // A link with a leading slash, such as "/abc", gives an empty first piece, which
                // the check below turns into "mine".
                usersign = defaulOutLink.split("/")[0];
            } else if (bundle != null) {
                usersign = bundle.getString("sign");
                if (TextUtils.isEmpty(usersign)) {
                    usersign = "mine";
                }
            } else {
                usersign = defaulOutLink;
            }
        }

        // Ensures every call below gets a non-empty sign, including when nothing above assigned
        // one.
        if (TextUtils.isEmpty(usersign)) {
            usersign = "mine";
        }

        // The extra link wins when present, otherwise the default link is matched; when
        // Util.isEmpty reports both empty, nothing opens.
        if (Util.isEmpty(extralLink)) {
            extralLink = defaulOutLink;
        }
        if (Util.isEmpty(extralLink)) {
            return;
        }

        // Checks are substring tests and the first match wins: a link "my_collect_message" hits
        // the "message" branch, not the later "collect" one.
        if (extralLink.contains("RightSlideList")) {
            Go2Util.gotoRightSlideList(context);
        } else if (extralLink.contains("qrScanList")) {
            Go2Util.gotoEWM(context);
        } else if (extralLink.contains("duihuan")) {
            // Opens the credits shop URL from the base settings, titled with the score_mall
            // string.
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "creditsshopurl");
            Bundle bundle1 = new Bundle();
            bundle1.putString("url", url);
            bundle1.putSerializable("title", Util.getString(R.string.score_mall));
            Go2Util.goTo(context, "", url, "", bundle1);
        } else if (extralLink.contains("yijian")) {

            // The feedback address is the "feedback_mobile" entry of the current sign's module
            // "api" config; when it is empty nothing opens.
            String url = ConfigureUtils.getMultiValue(ConfigureUtils.toMap(ConfigureUtils.getModuleData(usersign)
                    .get("api")), "feedback_mobile", "");
            if (!TextUtils.isEmpty(url)) {
                Go2Util.goTo(context, "", url, null, null);
            }
        } else if (extralLink.contains("message")) {
            Go2Util.startDetailActivity(context, usersign, "UserMessage", null, null);
        } else if (defaulOutLink != null && defaulOutLink.contains("search") && !extralLink.startsWith("http://")) {
            Go2Util.goTo(context, Go2Util.join(SolidifyData.search, "", null), SolidifyData.search + "#", "", null);
        } else if (extralLink.contains("renwu")) {
            // Login gate, repeated in the branches below: an empty SETTING_USER_TOKEN means not
            // logged in. register is paired with unregister inside onLoginSuccess, so if login
            // never succeeds the registration stays in place.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        // The callback uses the outer context, not mContext, and reads the static
                        // usersign when it runs, so a later call that changes the sign before
                        // login finishes changes which module opens.
                        Go2Util.startDetailActivity(context, usersign, "MyMission", null, null);
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "MyMission", null, null);
            }
        } else if (extralLink.contains("myComment")) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultMyComment", null, null);
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultMyComment", null, null);
            }
        } else if (extralLink.contains("jifen")) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "JiFenCenter", null, null);
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "JiFenCenter", null, null);
            }
        } else if (extralLink.contains("meitu")) {
            // The daily image screen opens only when a value is stored under "AD_IMG"; otherwise
            // the no_ad toast from the user-center resources is shown.
            String ad_img = SharedPreferenceService.getInstance(context).get("AD_IMG", "");
            if (!TextUtils.isEmpty(ad_img)) {
                String intent = Go2Util.join(usersign, "TodayImg", null);
                Go2Util.goTo(context, intent, "", "", null);
            } else {
                Go2Util.showToast(context, context.getResources().getString(com.zenbefen.android.factory.usercenter.R.string.no_ad));
            }
        } else if (extralLink.contains("browseHistory")) {
            Go2Util.startDetailActivity(context, usersign, "BrowseHistory", null, null);
        } else if (TextUtils.equals("mycache", extralLink)) {
            Go2Util.startDetailActivity(context, usersign, "HGVideoCache", null, null);
        } else if (extralLink.contains("collect")) {
            Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultFavorite", null, null);
        } else if (extralLink.contains("EnterApply")) {
            Go2Util.startDetailActivity(context, usersign, "ModUserCenterEnterApply", null, null);
        } else if (extralLink.contains("invitationCode")) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "InvitePersonNew", null, null);
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "InvitePersonNew", null, null);
            }
        } else if (extralLink.contains(Constants.guanzhu)) { //关注主播
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "ModXingXiuFollowsAnchor", null, null);
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModXingXiuFollowsAnchor", null, null);
            }
        } else if (extralLink.contains(Constants.songli)) { //送礼记录
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "ModXingXiuSendGift", null, null);
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModXingXiuSendGift", null, null);
            }
        } else if (extralLink.contains(Constants.xxFecharge)) { //充值
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "ModUserCenterRechargeDialog", null, null);
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterRechargeDialog", null, null);
            }
        } else if (extralLink.contains("bindHarves")) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).register(context);
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        // The choice between the validate screen (non-empty mauthorityList) and
                        // the dialog (null or empty list) is made when login succeeds, not when
                        // the entry is tapped.
                        if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                            Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestValidate", null, null);
                        } else {
                            Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestDialog", null, null);
                        }
                        LoginUtil.getInstance(context).unregister(context);
                    }
                });
            } else {
                if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                    Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestValidate", null, null);
                } else {
                    Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestDialog", null, null);
                }
            }
        } else {
            // Fallback passes both raw links to Go2Util.goTo; defaulOutLink may be null here when
            // only extralLink was supplied.
            Go2Util.goTo(context, defaulOutLink, extralLink, "", null);
        }
    }
}
