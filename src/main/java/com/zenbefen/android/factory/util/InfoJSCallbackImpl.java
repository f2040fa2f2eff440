/*
 * Turns calls from a web page into native actions and sends results back into the page. Most
 * methods wrap their work in a Runnable that runOnUi posts to the main looper, then hand it to the
 * shared X5WebViewUtil, whose context, activity, fragment, web view and share and form fields are
 * the state all methods read or write. Results return through callJs, which loads a javascript:
 * URL that calls a named page function with a JSON argument. Form upload takes several calls in
 * order: chooseFile records the clicked control, uploadFormFile asks for the form values, and the
 * page answers through getSerializValue, which starts the upload. A few methods (getShareImg,
 * getShareData, getAppState, the checks in callUserInfo and checkLoginAction) run directly on the
 * calling thread.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.X5BridgeOutLInkFragment;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以 addJavascriptInterface("android") 暴露给网页的方法，具体动作交给 X5WebViewUtil。
 * 网页在 JS 线程调用，界面操作都切回主线程。需要回传数据的方法调用网页的
 * setUserInfo(json)、setSystemInfo(json)、setLocation(json)。
 */
public class InfoJSCallbackImpl implements InfoJSCallBack {

    /**
     * The helper that every action goes through; its fields are changed both here and in
     * X5WebViewUtil.
     */
    protected X5WebViewUtil mX5WebViewUtil;
    /**
     * Bound to the main looper when this object is built, so posted work runs on the UI thread
     * whatever thread the page calls from, and in the order it was posted.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public InfoJSCallbackImpl(X5WebViewUtil mX5WebViewUtil) {
        this.mX5WebViewUtil = mX5WebViewUtil;
    }

    /**
     * Read from the helper on each call, so it follows whatever context the helper holds at that
     * moment.
     */
    private Context getContext() {
        return mX5WebViewUtil.mContext;
    }

    /**
     * An empty helper sign falls back to the literal "sign"; share, login and user center routes
     * use this value.
     */
    private String getSign() {
        return Util.isEmpty(mX5WebViewUtil.mSign) ? "sign" : mX5WebViewUtil.mSign;
    }

    /**
     * Returns without waiting, so nothing the Runnable computes can become the return value seen
     * by the page.
     */
    private void runOnUi(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Loads the web view's current URL again; when the web view is null nothing happens. The URL
     * is read inside the posted Runnable because WebView methods must be called on the UI thread.
     */
    private void reload() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mX5WebViewUtil.mX5BridgeWebView != null) {
                    mX5WebViewUtil.loadUrl(mX5WebViewUtil.mX5BridgeWebView.getUrl());
                }
            }
        });
    }

    /**
     * For function "setLocation" and json {"latitude":"1"} this loads
     * javascript:setLocation({"latitude":"1"}); json is placed as a JavaScript expression, so it
     * has to be a valid object literal.
     */
    private void callJs(final String function, final String json) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mX5WebViewUtil.loadUrl("javascript:" + function + "(" + json + ")");
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showShareBtn(final String title, final String content, final String url, final String picAddress) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mX5WebViewUtil.showShareBtn(title, content, url, picAddress);
            }
        });
    }

    /**
     * jsonstr 为分享内容 {title, brief, contentURL, imageLink}，打开分享面板
     */
    @Override
    @JavascriptInterface
    public void sharePlatsAction(final String jsonstr, String typeStr, String callBack) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The page keys brief, contentURL and imageLink become content, content_url and
                // pic_url. A parse error or failed launch is only printed, and the page gets no
                // reply.
                try {
                    JSONObject obj = new JSONObject(jsonstr);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", JsonUtil.parseJsonBykey(obj, "title"));
                    bundle.putString("content", JsonUtil.parseJsonBykey(obj, "brief"));
                    bundle.putString("content_url", JsonUtil.parseJsonBykey(obj, "contentURL"));
                    bundle.putString("pic_url", JsonUtil.parseJsonBykey(obj, "imageLink"));
                    Go2Util.goShareActivity(getContext(), getSign(), bundle, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void installApp(final String link) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context; a
                    // failure, such as no app handling the URI, is caught and printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void makeTel(final String phone) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The number gets a tel: prefix, so "123" becomes "tel:123".
                mX5WebViewUtil.changeToCallMaker("tel:" + phone);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void makeMsm(final String phone) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Opens the message to that number with an empty body.
                Util.sendMsg(getContext(), phone, "");
            }
        });
    }

    @Override
    @JavascriptInterface
    public void makeMail(final String mailbox) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    // Subject and body are passed as null, and only the recipient is filled in.
                    Util.sendEmail(getContext(), mailbox, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getUserInfo() {
        // Uses the same reply path as the logged-in branch of checkLoginAction.
        callUserInfo();
    }

    @Override
    @JavascriptInterface
    public void goBack() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Steps back in page history first. When there is no history, only a WebActivity
                // host is finished; any other host stays open.
                if (mX5WebViewUtil.mX5BridgeWebView != null && mX5WebViewUtil.mX5BridgeWebView.canGoBack()) {
                    mX5WebViewUtil.mX5BridgeWebView.goBack();
                } else if (mX5WebViewUtil.mActivity instanceof WebActivity) {
                    mX5WebViewUtil.mActivity.finish();
                }
            }
        });
    }

    /**
     * 选一张相册图片，结果经 Bimp.imageSelectedItemAction 事件回到页面
     */
    @Override
    @JavascriptInterface
    public void showPhotoActionSheet() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Allows one picture and sets the callback-item flag, so the pick comes back as an
                // event and not as an activity result.
                bundle.putInt(CameraConfig.camera_image_max_num, 1);
                bundle.putBoolean(CameraConfig.camera_is_callback_item, true);
                Go2Util.go2ImagesSelection(getContext(), bundle);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void onRefresh() {
        reload();
    }

    @Override
    @JavascriptInterface
    public void goLogin() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // When login succeeds the page reloads, so it is loaded again with the new login
                // state.
                LoginUtil.getInstance(getContext()).goLogin(getSign(), new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        reload();
                    }
                });
            }
        });
    }

    /**
     * 未登录时去登录，已登录时把用户信息回传网页
     */
    @Override
    @JavascriptInterface
    public void checkLoginAction() {
        // Runs on the calling thread; the token is a static field of Variable, so an empty token
        // means logged out.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLogin();
        } else {
            callUserInfo();
        }
    }

    @Override
    @JavascriptInterface
    public void goHome() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // When the host activity does not implement HomeEvent, nothing happens.
                if (mX5WebViewUtil.mActivity instanceof HomeEvent) {
                    ((HomeEvent) mX5WebViewUtil.mActivity).toHome();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void goUcenter() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Logged out, this follows the goLogin flow and reloads after success; logged in,
                // it opens the user center.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(getContext()).goLogin(getSign(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            reload();
                        }
                    });
                } else {
                    Go2Util.goUserCenterActivity(getContext(), getSign());
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void goToMap(final String lat, final String lon, final String mName, final String mAddress) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("name", mName);
                bundle.putString("address", mAddress);
                bundle.putString("lat", lat);
                bundle.putString("lng", lon);
                // The route is built from the helper's sign and "DiscountDetailMap"; the page's
                // lon is stored under the key "lng".
                Go2Util.goTo(getContext(), Go2Util.join(mX5WebViewUtil.mSign, "DiscountDetailMap", null), "", "", bundle);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void callSystemInfo() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // On success the reply uses Variable.LAT and Variable.LNG, not the fields of the
                // received location object.
                LocationUtil.getLocation(getContext(), new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationSuccess(BDLocation location) {
                        callJs("setSystemInfo", Util.getDeviceInfo(getContext(), Variable.LAT, Variable.LNG));
                    }

                    @Override
                    public void onReceiveLocationFail() {
                        // On failure a text message goes where the coordinates would be, through
                        // the overload of getDeviceInfo that takes text in place of LAT and LNG.
                        callJs("setSystemInfo", Util.getDeviceInfo(getContext(), "get location failure"));
                    }
                });
            }
        });
    }

    @Override
    @JavascriptInterface
    public void callLocation() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getLocation(getContext(), new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationSuccess(BDLocation location) {
                        // Success and failure both send the keys latitude and longitude, so the
                        // page receives the same shape; on failure both values are empty strings.
                        Map<String, String> map = new HashMap<>();
                        map.put("latitude", Variable.LAT);
                        map.put("longitude", Variable.LNG);
                        callJs("setLocation", JsonUtil.map2json(map));
                    }

                    @Override
                    public void onReceiveLocationFail() {
                        Map<String, String> map = new HashMap<>();
                        map.put("latitude", "");
                        map.put("longitude", "");
                        callJs("setLocation", JsonUtil.map2json(map));
                    }
                });
            }
        });
    }

    /**
     * 未登录或网页不在所开链接的主机上时回传 {}
     */
    @Override
    @JavascriptInterface
    public void callUserInfo() {
        // The token is tested first, so when the user is logged out the fragment's host check is
        // skipped. The fragment is used as an X5BridgeOutLInkFragment for that check.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !((X5BridgeOutLInkFragment) mX5WebViewUtil.mFragment).isOpenedHost()) {
            callJs("setUserInfo", "{}");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", Variable.SETTING_USER_NAME);
        map.put("picurl", Variable.SETTING_USER_AVATAR);
        map.put("userid", Variable.SETTING_USER_ID);
        map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
        // An empty mobile number is sent as "", so the telephone key is still present.
        map.put("telephone", Util.isEmpty(Variable.SETTING_USER_MOBILE) ? "" : Variable.SETTING_USER_MOBILE);
        // The fields are nested under userInfo, as in {"userInfo":{...}}; the page tells a
        // logged-in reply from the bare {} by that key.
        callJs("setUserInfo", "{\"userInfo\":" + JsonUtil.map2json(map) + "}");
    }

    @Override
    @JavascriptInterface
    public void goOutlink(final String data) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The page's data is passed as the link argument, and every other route argument
                // is null.
                Go2Util.goTo(getContext(), null, data, null, null);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void hideTopView(final boolean e) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mX5WebViewUtil.hideTopView(e);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void makeTelephone(String phone) {
        // Another name for makeTel, with the same tel: handling.
        makeTel(phone);
    }

    /**
     * 选一个视频作为表单文件，结果经 onActivityResult(FILECHOOSER_RESULTCODE) 交给 X5WebViewUtil
     */
    @Override
    @JavascriptInterface
    public void showVideoActionSheet() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Uses the same request code as chooseFile, so video and image picks go through
                // the same result handling in the helper.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                mX5WebViewUtil.mFragment.startActivityForResultByChild(intent, X5WebViewUtil.FILECHOOSER_RESULTCODE);
            }
        });
    }

    /**
     * 已安装时打开应用并返回 true；未安装且有下载地址时打开下载地址
     */
    @Override
    @JavascriptInterface
    public boolean openApp(String title, final String appName, String url) {
        // The installed check runs at once, so its result is returned to the page, while opening
        // the app is posted. For example, an uninstalled app with url "x" opens x through
        // installApp and returns false; with an empty url it does nothing and returns false.
        boolean installed = getAppState(appName);
        if (installed) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    Util.openApp(getContext(), appName, null, null);
                }
            });
        } else if (!TextUtils.isEmpty(url)) {
            installApp(url);
        }
        return installed;
    }

    @Override
    @JavascriptInterface
    public void openApp(String title, String appName) {
        // With a null url an app that is not installed leads to no download.
        openApp(title, appName, null);
    }

    @Override
    @JavascriptInterface
    public boolean getAppState(String appName) {
        // An empty name returns false without querying the package state.
        return !TextUtils.isEmpty(appName) && Util.getAppState(appName, getContext());
    }

    @Override
    @JavascriptInterface
    public void appALiPay(final String appali) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Passes the page's payment string unchanged to the helper's Alipay call.
                mX5WebViewUtil.aliPayInvoke(appali);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void appCommonPay(final String paydata) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Uses a separate helper method from appALiPay for the same kind of string input.
                mX5WebViewUtil.bcAliPayInvoke(paydata);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void clickImage(final String pics) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The page's picture string is handed over unchanged; the helper decides how to
                // open it.
                mX5WebViewUtil.openImage(pics);
            }
        });
    }

    /**
     * 页面第一张图片，页面未提供分享图片时用作分享图
     */
    @JavascriptInterface
    public void getShareImg(String imgUrl) {
        // The first image wins: once an image is recorded, later calls leave it unchanged.
        if (TextUtils.isEmpty(mX5WebViewUtil.page_share_imgurl)) {
            mX5WebViewUtil.page_share_imgurl = imgUrl;
        }
    }

    /**
     * 页面标题、地址、描述，作为页面分享信息
     */
    @JavascriptInterface
    public void getShareData(String title, String url, String content) {
        // Title and link are overwritten on every call; the content is set only when the page has
        // not supplied a brief of its own.
        mX5WebViewUtil.page_share_title = title;
        mX5WebViewUtil.page_share_content_url = url;
        if (!mX5WebViewUtil.hasBrief) {
            mX5WebViewUtil.page_share_content = content;
        }
    }

    /**
     * 表单文件控件被点击：记下控件名和预览图名后选图，结果回到 X5WebViewUtil.handlerResultData
     */
    @JavascriptInterface
    public void chooseFile(String name, String imgName) {
        // Both names are stored before the picker is posted, so the result handler sees the
        // control that was clicked.
        mX5WebViewUtil.mCurrentClickTag = name;
        mX5WebViewUtil.mCurrentClickImg = imgName;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                mX5WebViewUtil.mFragment.startActivityForResultByChild(intent, X5WebViewUtil.FILECHOOSER_RESULTCODE);
            }
        });
    }

    /**
     * 隐藏最近选择的预览图
     */
    @JavascriptInterface
    public void deleteImg() {
        // Uses the preview image class recorded by the last chooseFile; when none is recorded
        // there is nothing to hide.
        final String imgName = mX5WebViewUtil.mCurrentClickImg;
        if (TextUtils.isEmpty(imgName)) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The class name is placed between single quotes in the script, and every element
                // with that class is hidden.
                mX5WebViewUtil.loadUrl("javascript:(function(){var b=document.getElementsByClassName('" + imgName + "');"
                        + "for(var i=0;i<b.length;i++){b[i].style.display='none';}})()");
            }
        });
    }

    /**
     * 表单提交：先取表单序列化值，值经 getSerializValue 回来后连同所选文件上传到 action
     */
    @JavascriptInterface
    public void uploadFormFile(final String action) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // First step of the upload: the helper asks the page for the serialized form
                // values and keeps the action for the second step.
                mX5WebViewUtil.getFormValue(action);
            }
        });
    }

    @JavascriptInterface
    public void getSerializValue(final String params) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Second step: the page's serialized values arrive here and are uploaded by the
                // helper together with the chosen file.
                mX5WebViewUtil.uploadFormData(params);
            }
        });
    }
}
