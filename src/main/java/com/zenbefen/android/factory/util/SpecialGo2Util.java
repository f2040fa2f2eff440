/*
 * Each public method checks one outLink string for its own prefix or keyword and, on a match, acts
 * on it and returns true; otherwise it returns false so the caller can try another handler. The
 * actions are launching another installed app, opening a web address with the system viewer,
 * dialing after a confirmation, switching or resetting the multi-app configuration, going back,
 * and opening built-in pages. Several handlers apply the slide-in transition, but only when the
 * context is an Activity. goBuiltInLink first works out a module sign and then dispatches on the
 * link. Pages that need an account are opened directly when a user token exists, or after a
 * successful login otherwise.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.appdata.MultiAppsInitDateUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class SpecialGo2Util {
    /**
     * Strips "goApp/" to get the package name, with an optional download URL after "{_appurl}".
     * For example, "goApp/com.a.b{_appurl}dl/page" gives package "com.a.b" and appUrl "dl/page".
     * It returns true for every goApp/ link, even when nothing was launched.
     */
    public static boolean go2App(Context context, String outLink) {
        if (outLink.startsWith("goApp/")) {
            String packagename = outLink.replace("goApp/", "");
            String appUrl = null;
            if (packagename.contains("{_appurl}")) {
                // The limit of -1 keeps a trailing empty piece when nothing follows the marker.
                // For example, "com.x.y{_appurl}" yields a two-element array with an empty URL.
                String[] urls = packagename.split("\\{_appurl\\}", -1);
                packagename = urls[0];
                appUrl = urls[1];

            }
            // The package manager returns a null launch intent when the package has no launchable
            // entry, and that null is what selects the fallbacks below.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packagename);
            if (intent != null) {
                context.startActivity(intent);
                // overridePendingTransition exists only on Activity, so a plain Context starts the
                // app with the default animation.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                }
            } else if (!TextUtils.isEmpty(appUrl)) {
                final String finalAppUrl = appUrl;
                // The cancel button has no listener. Only the download button acts, and it passes
                // the URL to Go2Util.goTo.
                CustomDialog dialog = new CustomDialog(context);
                dialog.setTitle(Util.getString(R.string.no_download_client) + "\uFF0C\n？" + Util.getString(R.string.download_now_ornot))
                        .addButton(Util.getString(R.string.app_cancel),
                                null)
                        .addButton(Util.getString(R.string.download),
                                new OnClickEffectiveListener() {
                                    @Override
                                    public void onClickEffective(View v) {
                                        Go2Util.goTo(context, null,
                                                finalAppUrl, null, null);
                                    }
                                }).show();
            } else {
                CustomToast.showToast(context,
                        Util.getString(R.string.app_not_install), 0, 101);
            }
            return true;
        }
        return false;
    }

    public static boolean openWithUE(Context context, String outLink) {
        if (outLink.startsWith("ue://")) {
            String url = outLink.replace("ue://", "");
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
            }
            return true;
        }
        return false;
    }

    /**
     * substring(4) drops the four-character "tel:" prefix, so "tel:12345" gives "12345". The
     * dialer is opened only from the dialog's OK callback, and the method returns true before the
     * user answers.
     */
    public static boolean openWithTel(final Context context, String outLink) {
        if (outLink.startsWith("tel:"))// 确认后调起拨号界面
        {
            final String tel = outLink.substring(4);
            MMAlert.showAlert(
                    context,
                    null,
                    Util.getString(R.string.dail_sure) + tel + "?",
                    Util.getString(R.string.dail_sure),
                    ResourceUtils.getString(R.string.app_confirm),
                    ResourceUtils.getString(R.string.cancle),
                    new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String string) {
                            // The DIAL action opens the dialer with the number filled in rather
                            // than placing the call.
                            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                    Uri.parse("tel:" + tel));
                            context.startActivity(phoneIntent);
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                            }
                        }

                        // The pre-click and cancel callbacks do nothing here, so cancelling leaves
                        // the current screen as it is.
                        @Override
                        public void onClickPreListener(EditText et) {

                        }

                        @Override
                        public void onCancelListener(EditText et) {

                        }
                    }, true);
            return true;
        }
        return false;
    }

    /**
     * The uuid is whatever follows "app/appSwitch?uuid=". The static IS_MAIN_MODULE flag is set
     * before getAppConfigures runs, so that call already sees it.
     */
    public static boolean appSwitch(Context context, String outLink) {
        if (outLink.startsWith("app/appSwitch")) {
            String uuid = outLink.replace("app/appSwitch?uuid=", "");
            MultiAppsConfigureUtil.IS_MAIN_MODULE = true;
            MultiAppsConfigureUtil.getAppConfigures(context, uuid);
            return true;
        }
        return false;
    }

    /**
     * Any link starting with "app/exitAppSwitch" resets the app configuration, whatever follows
     * the prefix.
     */
    public static boolean exitAppSwitch(Context context, String outLink) {
        if (outLink.startsWith("app/exitAppSwitch")) {
            MultiAppsInitDateUtil.resetAppConfig(context);
            return true;
        }
        return false;
    }

    /**
     * Compares the current activity's class name with the configured main activity. On the main
     * activity it resets the configuration only in multi-app mode, and otherwise does nothing. On
     * any other activity it finishes that activity unless it is already finishing.
     */
    public static boolean goToBack(Context context, String outLink) {
        if (outLink.startsWith("app/goToBack")) {
            String name = ConfigureUtils.getMainActivity().getName();
            if (TextUtils.equals(((Activity) context).getComponentName().getClassName(), name)) {
                if (ConfigureUtils.isMultiAppModle()) {
                    MultiAppsInitDateUtil.resetAppConfig(context);
                }
            } else {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            }
            return true;
        }
        return false;
    }




    /**
     * Resolves the module sign before dispatching. "news/list" gives "news". "news" with a bundle
     * gives the bundle's "sign"; "news" without a bundle gives "news". An empty defaulOutLink uses
     * the bundle's "sign" if a bundle exists. Any result that is still empty falls back to "mine".
     */
    public static boolean goBuiltInLink(final Context context, String defaulOutLink, String outLink, Bundle data) { //内部链接
        String _usersign = "mine";
        if (!TextUtils.isEmpty(defaulOutLink)) {
            if (defaulOutLink.contains("/")) {
                _usersign = defaulOutLink.split("/")[0];
            } else {
                if (data != null) {
                    _usersign = data.getString("sign");
                } else {
                    _usersign = defaulOutLink;
                }
            }
        } else {
            if (data != null) {
                _usersign = data.getString("sign");
            }
        }
        if (TextUtils.isEmpty(_usersign)) {
            _usersign = "mine";
        }
        // A final copy is needed because the login callbacks below capture the sign.
        final String usersign = _usersign;

        // Branches are tested in order and the first match wins. Most use exact equality, while
        // qrScanList, xxlive and the recharge link use prefix or substring checks.
        if (TextUtils.equals("RightSlideList", outLink)) {
            Go2Util.gotoRightSlideList(context);
            return true;
        } else if (outLink.startsWith("qrScanList")) {
            Go2Util.gotoEWM(context);
            return true;
        } else if (TextUtils.equals("duihuan", outLink)) {
            // 积分兑换
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "creditsshopurl");
            // The credits-shop URL, taken from the base settings, is passed both as the target and
            // inside the bundle, together with a title.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("title", Util.getString(R.string.score_mall));
            Go2Util.goTo(context, "", url, "", bundle);
            return true;
        } else if (TextUtils.equals("yijian", outLink)) {
            // Reads feedback_mobile from the module's "api" data. Any failure is printed and
            // swallowed, and the link still counts as handled, even when nothing opens.
            try {
                Map<String, String> module_data = ConfigureUtils.toMap(ConfigureUtils.getModuleData(
                        usersign).get("api"));
                String feedback_mobile = ConfigureUtils.getMultiValue(module_data, "feedback_mobile", "");
                if (!TextUtils.isEmpty(feedback_mobile)) {
                    Go2Util.goTo(context, "", feedback_mobile, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (TextUtils.equals("message", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "UserMessage", null, null);
            return true;
        } else if (TextUtils.equals("renwu", outLink)) {
            // No token means login runs first and the page opens in onLoginSuccess; with a token
            // the page opens at once. The myComment, jifen, invitationCode and goBind branches
            // follow the same pattern.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "MyMission", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "MyMission", null, null);
            }
            return true;
        } else if (TextUtils.equals("myComment", outLink)) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultMyComment", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultMyComment",
                        null, null);
            }
            return true;
        } else if (TextUtils.equals("jifen", outLink)) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "JiFenCenter", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "JiFenCenter", null, null);
            }
            return true;
        } else if (TextUtils.equals("meitu", outLink)) {
            // The TodayImg page opens only when an image is cached under "AD_IMG"; otherwise a
            // no-ad toast is shown.
            String cache_image = SharedPreferenceService.getInstance(context).get("AD_IMG", "");
            if (!TextUtils.isEmpty(cache_image)) {
                Go2Util.goTo(context, Go2Util.join(usersign, "TodayImg", null), "", "", null);
            } else {
                Go2Util.showToast(context, context.getResources().getString(R.string.no_ad));
            }
            return true;
        }//浏览历史特殊处理
        else if (TextUtils.equals("browseHistory", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "BrowseHistory", null, null);
            return true;
        } else if (TextUtils.equals("mycache", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "HGVideoCache", null, null);
            return true;
        } else if (TextUtils.equals("collect", outLink)) {
            Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultFavorite", null, null);
            return true;
        }
        //邀请码
        else if (TextUtils.equals("invitationCode", outLink)) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(context, usersign, "InvitePersonNew", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "InvitePersonNew", null, null);
            }
            return true;
        }
        else if (TextUtils.equals("bindHarves", outLink)) {
            // A non-empty authority list selects the validate page, and a null or empty one
            // selects the dialog page. The caller's bundle is passed on in both cases.
            if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestValidate", null, data);
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestDialog", null, data);
            }
            return true;
        }
        //xxlive 直播
        else if (outLink.startsWith("xxlive/xxlive?")) {
            // Splits off the query string. For example, "xxlive/xxlive?a=1" passes "a=1" to
            // parseParams. With nothing after "?", the branch does not return, and the method ends
            // with false.
            String[] array = outLink.split("\\?");
            if (array.length > 1 && !TextUtils.isEmpty(array[1])) {
                Map<String, String> params = Go2Util.parseParams(array[1]);
                Go2Util.startDetailActivity(context, "xxlive",
                        "ModXingXiuEmptyTrans", params, data);
                return true;
            }
        } else if (outLink.equals("goBind")) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                LoginUtil.getInstance(context).goLogin(usersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        Go2Util.goBindActivity(context, usersign);
                    }
                });
            } else {
                Go2Util.goBindActivity(context, usersign);
            }
            return true;
        } else if (outLink.contains(Constants.xxFecharge)) { //充值
            UserCenterGo2Util.goBuiltInLink(context, defaulOutLink, outLink, data);
            return true;
        }
        return false;
    }
}
