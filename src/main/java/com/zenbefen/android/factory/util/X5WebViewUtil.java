/*
 * Connects a Tencent X5 web view to native app features. The constructor captures the host's
 * context, views and configuration, and registerHandler binds named JavaScript bridge calls to
 * inner handler classes. Each handler parses a JSON payload and then opens screens, dialogs,
 * payments, recording, location or scanning, and may reply through its CallBackFunction. Some
 * bridge calls only save their callback in a field; public methods the host calls later, such as
 * chooseImage, scanQrObserver or getResultMap, fire that saved callback. Every page load goes
 * through loadUrl, which strips share parameters from the URL into the share fields, and GeoClient
 * stores file-chooser callbacks that handlResuleDataBySystem later resolves.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.X5BridgeOutLInkFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Holds per-page state: share data, pending JavaScript callbacks, file-upload state and
 * fullscreen-video state. Obtain instances through getInStances so that one web view and activity
 * pair reuses the same object.
 */
public class X5WebViewUtil {
	public Context mContext;
	public Activity mActivity;
	public BaseSimpleFragment mFragment;
	public String mSign;
	public X5BridgeWebView mX5BridgeWebView;
	/**
	 * Used to post work from bridge handlers, to delay observer callbacks by one second, and to
	 * receive SHOW_DATA and SHOW_TOAST messages from uploadFormData.
	 */
	public Handler mHandler;

	private ProgressBar mProgressBar;
	private HogeActionBar mActionBar;
	/**
	 * When true, onReceivedTitle does not copy the page title into the action bar or into
	 * page_share_title.
	 */
	private boolean mIsMenuFramLeftWebFragment;
	private SharedPreferenceService mSharedPreferenceService;
	/**
	 * Created by reflection in the constructor and stays null when that class or its constructor
	 * cannot be loaded; unionPayInvoke and handlerPayInvoke call methods on it.
	 */
	private Object mUnionpayUtil;
	private DataRequestUtil mDataRequestUtil;
	/**
	 * True when config "showWebTitle" is "0"; the default is "0", so titles are shown unless the
	 * config says otherwise.
	 */
	private boolean mShowWebTitle;
	/**
	 * In the code, the value "0" makes the system file-chooser methods return early, and any value
	 * other than "1" lets loadFormJs inject its form script.
	 */
	private String mRemoveInputfileEvent;// 表单fileInput控件，1：隐藏 ，0：显示
	private WebAudioRecordUtil recordUtil;

	/**
	 * Only ever cleared, by updateShareData, when the URL carries any hgWebShare parameter;
	 * goShareInvoke ANDs it with its hideShare argument.
	 */
	private boolean mHideShareByUrl = true;// url不带分享信息时为true
	/**
	 * Set by the clearHistory bridge call; the host reads it through isClearHistory.
	 */
	private boolean mClearHistory = false;

	/**
	 * Request code passed to PermissionUtil.AudioPermission when recording is asked for before
	 * audio permission is granted.
	 */
	public static final int REQUEST_AUDIO = 648;

	public static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Request code of the share-menu activity started by goShareInvoke.
	 */
	public static final int CHANGESIZE_RESULTCODE = 2;
	/**
	 * Message codes sent to mHandler by uploadFormData: SHOW_DATA after a feedback submission,
	 * SHOW_TOAST with the error text in msg.obj.
	 */
	public static final int SHOW_DATA = 11;
	public static final int SHOW_TOAST = 12;
	public static final int GET_SHARE_IMG = 13;
	/**
	 * Request code shared by all three system file-chooser launchers; handlResuleDataBySystem
	 * decides which stored callback receives the result.
	 */
	public static final int FILECHOOSER_RESULTCODE_SYSTEM = 14;

	/**
	 * Multi-URI callback from onShowFileChooser; onActivityResultAboveL answers it once and then
	 * nulls it.
	 */
	ValueCallback<Uri[]> mUploadCallbackAboveL;
	/**
	 * Chooses ImagePathUtil.getPath over a MediaStore cursor query when handlerResultData resolves
	 * a picked content URI.
	 */
	private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	/**
	 * Single-URI callback from the older openFileChooser overloads; it takes second priority in
	 * handlResuleDataBySystem.
	 */
	private ValueCallback<Uri> mUploadMessage;

	// 更新分享数据
	public String currentUrl = "";//当前链接
	/**
	 * Filled from URL parameters by updateShareData and getFilterUrlOfShare and from the shareTo
	 * and showShareBtn bridge calls; getShareDataJs runs only while any of the four is empty.
	 */
	public String share_title, share_content, share_content_url, share_imgurl;//当前页面分享四要素信息
	/**
	 * Of these four, only page_share_title is assigned here, in onReceivedTitle.
	 */
	public String page_share_title, page_share_content, page_share_content_url, page_share_imgurl;//页面分享信息
	/**
	 * Starts true; the shareTo call with showShareButton "1" and showShareBtn set it to false.
	 */
	public boolean hideShare = true;

	/**
	 * Maps a form field name (mCurrentClickTag at pick time) to the local file path; a second pick
	 * for the same field replaces the earlier path, and uploadFormData sends every entry as a
	 * File.
	 */
	private Map<String, String> fileMap = new HashMap<>();// 表单文件上传

	// 表单文件选择
	public String mCurrentClickImg;
	/**
	 * Together with mCurrentClickImg, set outside this class before a file pick; handlerResultData
	 * uses the tag as the fileMap key and the image name as the CSS class and element id of the
	 * preview.
	 */
	public String mCurrentClickTag;
	/**
	 * Set to true when a URL mentions hgWebShareBrief; nothing here resets it.
	 */
	public boolean hasBrief = false;// 是否有brief内容；

	// video
	private IX5WebChromeClient.CustomViewCallback myCallBack = null;
	/**
	 * Non-null while a fullscreen view replaces the web view; showCustomView, hideCustomView and
	 * inCustomView use it.
	 */
	private View myView;
	private RelativeLayout mRelativeLayout;

	/**
	 * 微信IWXAPI类
	 */
	private IWXAPI mWApi;
	/**
	 * Callbacks saved by the scanQRCode, voiceTimeObserver and bindingWeChat bridge calls; each
	 * stays set and is reused by later results until that bridge call runs again.
	 */
	private CallBackFunction scanQrObserverfunction;
	private CallBackFunction voiceTimeObserverfunction;
	private CallBackFunction bindingWeChatfunction;

	/**
	 * Cursor from the pre-KitKat MediaStore query in handlerResultData, closed in that method's
	 * finally block.
	 */
	private Cursor mCursor;

	/**
	 * Leaves every reference unset; handlers and helpers that touch mContext, mHandler or the web
	 * view need the parameterised constructor.
	 */
	public X5WebViewUtil() {

	}

	/**
	 * Order matters: the fields are copied first, because the reflective payment helper, the
	 * shared preferences, the request util and the WeChat API registration all need mContext.
	 * mProgressBar must be non-null because its drawable is replaced here.
	 */
	public X5WebViewUtil(X5WebViewParams x5WebViewParams) {
		mContext = x5WebViewParams.attrscontext;
		mActivity = x5WebViewParams.attrsactivity;
		mFragment = x5WebViewParams.attrsfragment;
		mSign = x5WebViewParams.attrssign;
		mX5BridgeWebView = x5WebViewParams.attrswebview;
		mHandler = x5WebViewParams.attrshandler;
		mProgressBar = x5WebViewParams.attrsprogressBar;
		mActionBar = x5WebViewParams.attrsaractionBar;

		mIsMenuFramLeftWebFragment = x5WebViewParams.attrsisMenuFramLeftWebFragment;
		mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);

		// Loading the payment helper by name keeps that module optional; any failure is only
		// printed and leaves mUnionpayUtil null.
		try {
			Class<?> mClass = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
			Constructor<?> constructor = mClass.getConstructor(Context.class);
			mUnionpayUtil = constructor.newInstance(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDataRequestUtil = DataRequestUtil.getInstance(mContext);

		// A horizontal ClipDrawable anchored left draws the solid colour up to the bar's progress
		// level, so the bar fills in the configured scheme colour, white by default.
		ClipDrawable d = new ClipDrawable(new ColorDrawable(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		mProgressBar.setProgressDrawable(d);
		mShowWebTitle = "0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "showWebTitle", "0"));
		// Defaults to "1"; see the field comment for how "0" and "1" are read.
		mRemoveInputfileEvent = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "removeInputfileEvent", "1");

		recordUtil = WebAudioRecordUtil.getInstance(mContext);

		// Registers the WeChat API at construction, so bindOfWeixin can send requests until
		// destory unregisters it.
		initPlat();
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing X5WebViewUtil, for example one
	 * made with the no-argument constructor; getInStances then builds the real instance from it.
	 */
	public class X5WebViewParams {
		private Context attrscontext;
		private Activity attrsactivity;
		private BaseSimpleFragment attrsfragment;
		private String attrssign;
		private X5BridgeWebView attrswebview;
		private Handler attrshandler;
		private ProgressBar attrsprogressBar;
		private HogeActionBar attrsaractionBar;
		private boolean attrsisMenuFramLeftWebFragment;

		public X5WebViewParams(Context Context, Activity Activity, BaseSimpleFragment Fragment, String sign, X5BridgeWebView WebView, Handler handler, ProgressBar progress, HogeActionBar actionBar, boolean isMenuFramLeftWebFragment) {
			attrscontext = Context;
			attrsactivity = Activity;
			attrsfragment = Fragment;
			attrssign = sign;
			attrswebview = WebView;
			attrshandler = handler;
			attrsprogressBar = progress;
			attrsaractionBar = actionBar;
			attrsisMenuFramLeftWebFragment = isMenuFramLeftWebFragment;
		}
	}

	/**
	 * A single shared instance, replaced whenever a different activity or web view asks for it.
	 */
	private static X5WebViewUtil mX5WebViewUtil;

	/**
	 * Holding the class lock means concurrent callers cannot both build instances. Reuse is
	 * decided by reference equality of the activity and web view only: a call with the same pair
	 * but a different fragment, sign or handler gets back the old instance with the old values.
	 */
	public static X5WebViewUtil getInStances(X5WebViewParams x5WebViewParams) {
		synchronized (X5WebViewUtil.class) {
			if (mX5WebViewUtil == null || mX5WebViewUtil.mActivity != x5WebViewParams.attrsactivity || mX5WebViewUtil.mX5BridgeWebView != x5WebViewParams.attrswebview) mX5WebViewUtil = new X5WebViewUtil(x5WebViewParams);
		}

		return mX5WebViewUtil;
	}

	/**
	 * Call after construction and before the page sends bridge messages; each name below is the
	 * string the page's JavaScript calls, and unnamed messages go to a default handler that does
	 * nothing.
	 */
	public void registerHandler() {
		mX5BridgeWebView.setDefaultHandler(new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {

			}

		});
		mX5BridgeWebView.registerHandler("getUserInfo", new UserInfoHandler());
		mX5BridgeWebView.registerHandler("getSystemInfo", new SystemInfoHandler());
		mX5BridgeWebView.registerHandler("linkTo", new GoToLinkHandler());
		mX5BridgeWebView.registerHandler("goLogin", new GoLoginHandler());
		mX5BridgeWebView.registerHandler("goBind", new GoBindHandler());
		mX5BridgeWebView.registerHandler("makeCall", new MakeTelephoneHandler());
		mX5BridgeWebView.registerHandler("getLocation", new GetLocationHandler());
		mX5BridgeWebView.registerHandler("sendMail", new SendMailHandler());
		mX5BridgeWebView.registerHandler("sendSMS", new SendSMSHandler());
		mX5BridgeWebView.registerHandler("goUcenter", new GoUCenterHandler());
		mX5BridgeWebView.registerHandler("goBack", new GoBackHandler());
		mX5BridgeWebView.registerHandler("goRoot", new GoRootHandler());
		mX5BridgeWebView.registerHandler("appALiPay", new AppALiPayHandler());
		mX5BridgeWebView.registerHandler("appUnionPay", new AppUnionHandler());
		mX5BridgeWebView.registerHandler("goMap", new GoMapHandler());
		mX5BridgeWebView.registerHandler("shareTo", new GoShareHandler());
		mX5BridgeWebView.registerHandler("openApp", new OpenAppHandler());
		mX5BridgeWebView.registerHandler("hideTopView", new HideTopViewAction());
		mX5BridgeWebView.registerHandler("showShareBtn", new ShowShareBtnAction());
		mX5BridgeWebView.registerHandler("clickImage", new ClickImageAction());
		mX5BridgeWebView.registerHandler("fullScreenPlay", new FullScreenPlayHandler());
		mX5BridgeWebView.registerHandler("appCommonPay", new AppBCPayHandler());
		mX5BridgeWebView.registerHandler("clearHistory", new ClearHistoryHandler());
		mX5BridgeWebView.registerHandler("getRequestHeader", new GetRequestHeaderHandler());
		mX5BridgeWebView.registerHandler("openHardwareSpeed", new OpenHardwareSpeedHandler());
		mX5BridgeWebView.registerHandler("startRecord", new StartAudioRecordHandler());
		mX5BridgeWebView.registerHandler("stopRecord", new StopAudioRecordHandler());
		mX5BridgeWebView.registerHandler("playVoice", new PlayAudioRecordHandler());
		mX5BridgeWebView.registerHandler("pauseVoice", new PauseAudioRecordHandler());
		mX5BridgeWebView.registerHandler("pauseVoice", new PauseAudioRecordHandler());
		mX5BridgeWebView.registerHandler("chooseImage", new ChooseImageHandler());
		mX5BridgeWebView.registerHandler("voiceTimeObserver", new VoiceTimeObserver());
		mX5BridgeWebView.registerHandler("scanQRCode", new ScanQrObserver());
		mX5BridgeWebView.registerHandler("bindingWeChat", new BindingWeChatObserver());
	}

	// 跳转内部链接
	private class GoToLinkHandler implements BridgeHandler {
		/**
		 * Opens an in-app route from the "innerLink" value; bad JSON is only printed and the page
		 * gets no reply.
		 */
		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String param = JsonUtil.parseJsonBykey(obj, "innerLink");
					Go2Util.goTo(mContext, null, param, null, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 登录注册
	private class GoLoginHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// Acts only when no user token is stored; after login it reloads the current URL
			// through loadUrl, so the page sees the new session. A signed-in user gets no action
			// and no reply. An empty mSign is replaced by the literal "sign".
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(mSign) ? "sign" : mSign, new ILoginListener() {

				@Override
				public void onLoginSuccess(Context mContext) {
					loadUrl(mX5BridgeWebView.getUrl());

				}
			});
		}

	}

	// 绑定手机
	private class GoBindHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// Signed-in users go straight to the bind screen; others log in first, naming
			// X5BridgeOutLInkFragment as the login target, and go on to binding from the login
			// success callback.
			final String sign = Util.isEmpty(mSign) ? "sign" : mSign;
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				final String s = sign;
				LoginUtil.getInstance(mContext).goLogin(sign, "com.zenbefen.android.factory.X5BridgeOutLInkFragment", new ILoginListener() {
					@Override
					public void onLoginSuccess(Context context) {
						Go2Util.goBindActivity(context, s);
					}
				});
			} else Go2Util.goBindActivity(mContext, sign);
		}

	}

	// 拨打电话
	private class MakeTelephoneHandler implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					final String tel = JsonUtil.parseJsonBykey(obj, "tel");
					CustomDialog customDialog = new CustomDialog(mContext);
					customDialog.show("拨打电话", tel, new String[]{"取消", "拨打"}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call directly without a dialer step, so the
							// intent is started only when CALL_PHONE is already granted; otherwise
							// tapping the dialog's call button does nothing.
							Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
							if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) mActivity.startActivity(phoneIntent);
						}
					}, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取定位信息
	private class GetLocationHandler implements BridgeHandler {

		@Override
		public void handler(String data, final CallBackFunction function) {
			LocationUtil.getLocation(mContext, new CurrentLocationListener() {

				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					// The reply reads the app-wide Variable.LAT and Variable.LNG rather than the
					// BDLocation argument.
					Map<String, String> map = new HashMap<>();
					map.put("latitude", Variable.LAT);
					map.put("longitude", Variable.LNG);
					function.onCallBack(JsonUtil.map2json(map));
				}

				@Override
				public void onReceiveLocationFail() {
					// On failure the same two keys are sent with empty strings, so the page always
					// receives a latitude and longitude field.
					Map<String, String> map = new HashMap<>();
					map.put("latitude", "");
					map.put("longitude", "");
					function.onCallBack(JsonUtil.map2json(map));
				}
			});
		}
	}

	// 发送邮件
	private class SendMailHandler implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String mail = JsonUtil.parseJsonBykey(obj, "mailto");
					// Only the "mailto" address is passed; subject and body are null.
					Util.sendEmail(mContext, mail, null, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 发送短信
	private class SendSMSHandler implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String sms = JsonUtil.parseJsonBykey(obj, "sms");
					Util.sendMsg(mContext, sms, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 到用户中心的处理
	private class GoUCenterHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// Same login-then-reload path as goLogin; a signed-in user is sent to the user centre
			// instead.
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(mSign) ? "sign" : mSign, new ILoginListener() {

				@Override
				public void onLoginSuccess(Context mContext) {
					loadUrl(mX5BridgeWebView.getUrl());

				}
			});
			else
			Go2Util.goUserCenterActivity(mContext, Util.isEmpty(mSign) ? "sign" : mSign);
		}

	}

	// 通过native返回
	private class GoBackHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// Steps back through web history first; the activity is finished only when no history
			// is left and it is a WebActivity, so other hosts stay open.
			if (mX5BridgeWebView.canGoBack()) {
				mX5BridgeWebView.goBack();
			} else if (mActivity instanceof WebActivity) mActivity.finish();
		}

	}

	// 通过native到达首页
	private class GoRootHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// The cast throws when the activity is not a HomeEvent; that exception is caught and
			// only printed.
			try {
				((HomeEvent) mActivity).toHome();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class AppALiPayHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					// The "params" value is forwarded as the order id to aliPayInvoke.
					String params = JsonUtil.parseJsonBykey(obj, "params");
					aliPayInvoke(params);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 银联支付
	private class AppUnionHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {

				try {
					JSONObject obj = new JSONObject(data);
					String params = JsonUtil.parseJsonBykey(obj, "params");
					unionPayInvoke(params);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	// 跳转地图页
	private class GoMapHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					Bundle bundle = new Bundle();
					bundle.putString("name", JsonUtil.parseJsonBykey(obj, "name"));
					bundle.putString("address", JsonUtil.parseJsonBykey(obj, "address"));
					bundle.putString("lat", JsonUtil.parseJsonBykey(obj, "lat"));
					bundle.putString("lng", JsonUtil.parseJsonBykey(obj, "lng"));
					// Name, address and coordinates go into the bundle as strings for the
					// DiscountDetailMap route under mSign.
					Go2Util.goTo(mContext, Go2Util.join(mSign, "DiscountDetailMap", null), "", "", bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 跳转分享dialog
	private class GoShareHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					// 分享信息
					String title = JsonUtil.parseJsonBykey(obj, "title");
					String content_url = JsonUtil.parseJsonBykey(obj, "contentURL");
					String brief = JsonUtil.parseJsonBykey(obj, "brief");
					String imgUrl = JsonUtil.parseJsonBykey(obj, "imageLink");

					// 更新分享内容字段
					String updateShareData = JsonUtil.parseJsonBykey(obj, "updateShareData");
					// 显示分享按钮字段
					String showShareButton = JsonUtil.parseJsonBykey(obj, "showShareButton");

					// 两个字段都没有时，直接分享
					if (TextUtils.isEmpty(updateShareData) && TextUtils.isEmpty(showShareButton)) {
						// With neither control field present, the share menu opens at once, but
						// only when both title and contentURL are non-empty; for example
						// {"title":"T","contentURL":"u"} opens it, while {"title":"T"} does
						// nothing.
						if (!Util.isEmpty(title) && !Util.isEmpty(content_url)) goShareInvoke(title, brief, content_url, imgUrl, false);
					} else {
						// 更新分享内容字段
						if (TextUtils.equals("1", updateShareData)) {
							// With updateShareData "1" all four fields are overwritten, even with
							// empty strings, unlike showShareBtn, which keeps old values for empty
							// input.
							share_title = title;
							share_content = brief;
							share_content_url = content_url;
							share_imgurl = imgUrl;
						}
						// 更新按钮显示
						if (TextUtils.equals("1", showShareButton)) {
							hideShare = false;
							// Lets the host show its share menu entry at once; nothing happens
							// when no listener is set.
							if (showOutlinkMenuListener != null) showOutlinkMenuListener.ShowOutlink();
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	// 打开应用
	private class OpenAppHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				// 打开应用
				String packageName = JsonUtil.parseJsonBykey(obj, "packageName");
				String mainActivity = JsonUtil.parseJsonBykey(obj, "mainActivity");
				String params = JsonUtil.parseJsonBykey(obj, "params");
				// The reply is "true" or "false" for whether the package is installed; the app is
				// launched only when it is installed and packageName is non-empty.
				boolean isInstalled = Util.getAppState(packageName, mContext);
				if (isInstalled) {
					if (TextUtils.isEmpty(packageName)) return;
					Util.openApp(mContext, packageName, mainActivity, params);
				}
				function.onCallBack(isInstalled + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private class HideTopViewAction implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String isShow = JsonUtil.parseJsonBykey(obj, "isShow");
				// "1" shows the action bar; any other value, including a missing key, hides it.
				hideTopView(TextUtils.equals("1", isShow));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private class ShowShareBtnAction implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String title = JsonUtil.parseJsonBykey(obj, "title");
				String content_url = JsonUtil.parseJsonBykey(obj, "contentURL");
				String brief = JsonUtil.parseJsonBykey(obj, "brief");
				String imgUrl = JsonUtil.parseJsonBykey(obj, "imageLink");
				// Passes the four values to showShareBtn, which keeps current values for any empty
				// ones.
				showShareBtn(title, brief, content_url, imgUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private class ClickImageAction implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String url = JsonUtil.parseJsonBykey(obj, "url");
				// Opens the ImageViewer route for the given URL.
				openImage(url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 查看视频
	private class FullScreenPlayHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String url = JsonUtil.parseJsonBykey(obj, "playURL");
				String title = JsonUtil.parseJsonBykey(obj, "playTitle");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", title);
				// The video route is fixed to "video" rather than mSign.
				Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 通用支付
	private class AppBCPayHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// Passes the raw JSON string on; bcAliPayInvoke parses it and reads the channel and
			// the callback URLs itself.
			if (!TextUtils.isEmpty(data)) bcAliPayInvoke(data);
		}

	}

	// 清空历史记录
	private class ClearHistoryHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (mX5BridgeWebView != null) {
				// The flag is set before the history is cleared so the host can tell, through
				// isClearHistory, that the clear came from the page.
				setClearHistory(true);
				mX5BridgeWebView.clearHistory();
			}

		}

	}

	// 获取请求头
	private class GetRequestHeaderHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// Replies with the same headers that loadUrl attaches to page requests, as a JSON
			// object.
			Map<String, String> map = Util.getRequestHeader(mContext);
			function.onCallBack(JsonUtil.map2json(map));
		}

	}

	private class OpenHardwareSpeedHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (mX5BridgeWebView != null && Build.VERSION.SDK_INT > 10) {
			}
		}

	}

	// 开始录音
	public class StartAudioRecordHandler implements BridgeHandler {

		@Override
		public void handler(String data, final CallBackFunction function) {
			// Runs on mHandler's thread. Without audio permission it only requests it with
			// REQUEST_AUDIO; recording starts when startRecord is called, which replies "true"
			// through the saved callBackFunction.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					callBackFunction = function;
					if(!PermissionUtil.Audio(mActivity)) PermissionUtil.AudioPermission(mActivity, REQUEST_AUDIO);
					else startRecord();
				}
			});
		}

	}

	// 结束录音
	public class StopAudioRecordHandler implements BridgeHandler {

		@Override
		public void handler(String data, final CallBackFunction function) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The listener is set before finishRecord so that the finish event of this
					// stop is delivered to this call's function.
					recordUtil.setOnFinishedRecordListener(new WebAudioRecordUtil.OnFinishedRecordListener() {

						@Override
						public void onFinishedRecord(String audioPath) {
							// A null path means nothing was recorded, and the page gets an error
							// string instead of JSON.
							if (audioPath == null) function.onCallBack("error:请先录音");
							else {
								Map<Object, Object> audioMap = new HashMap<Object, Object>();
								audioMap.put("audioDuration", recordUtil.getRecordTime());
								// The whole recording is read into memory and sent as Base64
								// alongside its duration and local path.
								audioMap.put("audioData", encodeBase64File(audioPath));
								audioMap.put("localPath", audioPath);
								function.onCallBack(JsonUtil.map2json(audioMap));
							}
						}

						@Override
						public void goFinish() {

						}
					});
					recordUtil.finishRecord();
				}
			});
		}

	}

	// 播放语音
	public class PlayAudioRecordHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String url = JsonUtil.parseJsonBykey(obj, "url");
				// Playback runs in AudioService with state "play"; the reply is "true" when the
				// service was started, and "false" for an empty url or any exception.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(mContext, AudioService.class);
					intent.putExtra("state", "play");
					intent.putExtra("url", url);
					mContext.startService(intent);
					function.onCallBack("true");
				} else function.onCallBack("false");
			} catch (Exception e) {
				e.printStackTrace();
				function.onCallBack("false");
			}
		}

	}

	// 暂停播放
	public class PauseAudioRecordHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {

				// Sends state "pause" to the same service; the reply mirrors playVoice's true or
				// false rule.
				Intent intent = new Intent(mContext, AudioService.class);
				intent.putExtra("state", "pause");
				mContext.startService(intent);
				function.onCallBack("true");
			} catch (Exception e) {
				e.printStackTrace();
				function.onCallBack("false");
			}

		}

	}

	public class ChooseImageHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// The callback is saved before the picker opens; chooseImage answers it once the host
			// passes in the selected items.
			choosefunction = function;
			// The picker is limited to one image and asked to return item objects through the
			// callback path.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Bundle bundle = new Bundle();
					bundle.putInt(CameraConfig.camera_image_max_num, 1);
					bundle.putBoolean(CameraConfig.camera_is_callback_item, true);
					Go2Util.go2ImagesSelection(mContext, bundle);
				}
			});
		}

	}

	public class ScanQrObserver implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			// The scan result comes back later through scanQrObserver, which uses this saved
			// function.
			scanQrObserverfunction = function;
			Go2Util.gotoEWM(mContext, true);
		}
	}

	/**
	 * Saved by chooseImage and startRecord calls from the page and used when the native result
	 * arrives.
	 */
	private CallBackFunction choosefunction;
	private CallBackFunction callBackFunction;

	public class VoiceTimeObserver implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			// Only stores the callback; the public VoiceTimeObserver method later sends isPlay "0"
			// through it.
			voiceTimeObserverfunction = function;
		}
	}

	private class UserInfoHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// Replies "{}" when no token is stored or the host fragment reports it is not opened;
			// mFragment must be an X5BridgeOutLInkFragment or the cast throws.
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !((X5BridgeOutLInkFragment) mFragment).isOpenedHost()) function.onCallBack("{}");
			else {
				Map<String, String> map = new HashMap<>();
				map.put("username", Variable.SETTING_USER_NAME);
				map.put("picurl", Variable.SETTING_USER_AVATAR);
				map.put("userid", Variable.SETTING_USER_ID);
				map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
				map.put("telephone", Util.isEmpty(Variable.SETTING_USER_MOBILE) ? "" : Variable.SETTING_USER_MOBILE);
				// App name followed directly by user id, for example "demo" and "42" give
				// "demo42".
				map.put("m2ouid", getAppName() + Variable.SETTING_USER_ID);// 应用名+用户id
				// Verification state "2" is reported as "1" and every other value as "0".
				map.put("real_name_certificate", TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY) ? "1" : "0");// 认证状态
				// The user map is wrapped as {"userInfo":{...}} before being sent.
				String userinfo = "{\"userInfo\":" + JsonUtil.map2json(map) + "}";
				function.onCallBack(userinfo);
			}
		}

	}

	private class SystemInfoHandler implements BridgeHandler {

		@Override
		public void handler(String data, final CallBackFunction function) {
			// Fetches a location first so device info can carry coordinates; on failure the info
			// is built with a failure text instead of coordinates, and both paths wrap the result
			// as {"deviceInfo":...}.
			LocationUtil.getLocation(mContext, new CurrentLocationListener() {
				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					try {
						String info = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG) + "}";
						function.onCallBack(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onReceiveLocationFail() {
					String info = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, "get location failure") + "}";
					function.onCallBack(info);
				}
			});
		}

	}

	public class MyDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			try {
				// Downloads are handed to whatever app handles ACTION_VIEW for the URL; any
				// exception, such as no handler app, is swallowed silently.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Form submit target set by getFormValue and read by uploadFormData, so getFormValue must run
	 * first.
	 */
	private String actionUrl;

	/**
	 * Chrome client for the X5 view: it swaps fullscreen video in and out, asks before granting
	 * geolocation, shows JS alerts in a native dialog, drives the progress bar and title, and
	 * routes every file chooser entry point into the system picker helpers.
	 */
	public class GeoClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			showCustomView(view, callback);// 自定义展现视频全屏自定义view
		}

		@Override
		public void onHideCustomView() {
			hideCustomView();// 取消视频自定义全屏view
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
			MMAlert.showAlert(mContext, null, origin + " 请求获取您的位置信息，是否允许？", null, null, null, new MMAlert.OnDialogClick() {

				@Override
				public void onOkListener(String content) {
					// Grants the origin location access without retaining it, so the next request
					// prompts again.
					callback.invoke(origin, true, false);
				}

				@Override
				public void onClickPreListener(EditText et) {
				}

				@Override
				public void onCancelListener(EditText et) {
					// A cancel denies location for this request only.
					callback.invoke(origin, false, false);
				}
			}, false);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
			// Returning true tells the engine the alert is handled here; result.confirm is called
			// only when the OK button is tapped.
			super.onJsAlert(view, url, message, result);

			CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(message);
			dialog.addButton(ResourceUtils.getString(R.string.ok_label), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					result.confirm();
				}
			});
			dialog.show();

			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is made visible on every update and hidden once progress reaches 100.
			mProgressBar.setProgress(newProgress);
			mProgressBar.setVisibility(View.VISIBLE);
			if (newProgress == 100) mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);
			// The title reaches the action bar only when titles are enabled, the title is
			// non-empty and this is not the left-menu web fragment.
			if (mShowWebTitle && !TextUtils.isEmpty(title) && !mIsMenuFramLeftWebFragment) {
				page_share_title = title;
				mActionBar.setTitleWithLength(title);
			}
		}

		/**
		 * Overloads used by older engines for input type=file; the accept-type variant opens an
		 * any-type browser, the others an image-only chooser.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserOfSystem(uploadMsg);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			openFileChooserOfSystem3(uploadMsg);
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooserOfSystem(uploadMsg);
		}

		/**
		 * On newer engines the multi-URI callback is stored and true is returned, promising the
		 * engine an answer through onActivityResultAboveL.
		 */
		@Override
		@TargetApi(21)
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
			openFileChooserOfSystem5(valueCallback);
			return true;
		}

	}

	/**
	 * Empty URLs are ignored; otherwise the URL opens in the OutLink route under mSign.
	 */
	private void goPayCallBack(String url) {
		if (!Util.isEmpty(url)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			Go2Util.goTo(mContext, Go2Util.join(mSign, "OutLink", null), null, null, bundle);
		}
	}

	protected String getAppName() {
		String appname_en = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "useragent_username", "");
		// Without a configured name the last package segment is used, for example
		// "com.example.demo" gives "demo"; the literal "appname_en" is the fallback if that fails.
		if (TextUtils.isEmpty(appname_en)) try {
			appname_en = mContext.getPackageName().substring(mContext.getPackageName().lastIndexOf(".") + 1, mContext.getPackageName().length());
		} catch (Exception e) {
			e.printStackTrace();
			appname_en = "appname_en";
		}
		return appname_en;
	}

	// 更新分享数据
	public void updateShareData(String _currentUrl) {
		// Stores the URL and copies any hgWebShare values into the share fields without changing
		// the URL itself.
		currentUrl = _currentUrl;

		if (_currentUrl.contains("hgWebShareBrief")) {
			hasBrief = true;
		}

		// Any one of the four markers clears mHideShareByUrl, even if its value turns out empty.
		if (currentUrl.contains("hgWebShareTitle=") || currentUrl.contains("hgWebShareBrief=") || currentUrl.contains("hgWebShareImgUrl=") || currentUrl.contains("hgWebShareContentUrl=")) {
			mHideShareByUrl = false;

			// Appending '&' gives the lazy pattern a terminator for the last parameter, for
			// example "p?hgWebShareTitle=Hi%20there" yields "Hi%20there".
			String currentUrl = _currentUrl + "&";
			Matcher m = Pattern.compile("hgWebShareTitle=(.*?)&").matcher(currentUrl);
			if (m.find() && !TextUtils.isEmpty(m.group(1))) {
				try {
					// Title and brief are URL-decoded ("Hi%20there" becomes "Hi there"); on the
					// encoding exception the raw text is kept. Image and content URLs below are
					// stored undecoded.
					share_title = URLDecoder.decode(m.group(1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					share_title = m.group(1);
				}
			}
			Matcher m1 = Pattern.compile("hgWebShareBrief=(.*?)&").matcher(currentUrl);
			if (m1.find() && !TextUtils.isEmpty(m1.group(1))) {
				try {
					share_content = URLDecoder.decode(m1.group(1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					share_content = m1.group(1);
				}
			}
			Matcher m2 = Pattern.compile("hgWebShareImgUrl=(.*?)&").matcher(currentUrl);
			if (m2.find() && !TextUtils.isEmpty(m2.group(1))) {
				share_imgurl = m2.group(1);
			}

			Matcher m3 = Pattern.compile("hgWebShareContentUrl=(.*?)&").matcher(currentUrl);
			if (m3.find() && !TextUtils.isEmpty(m3.group(1))) {
				share_content_url = m3.group(1);
			}

		}
	}

	public String getUserAgentString() {
		// Appends the app name, version name and the fixed marker " (m2oapp 1.0.0)" to the
		// engine's own user agent.
		return mX5BridgeWebView.getSettings().getUserAgentString() + " " + getAppName() + " " + Util.getVersionName(mContext) + " (m2oapp 1.0.0)";
	}

	public String getFilterUrlOfShare(String url) {
		// updateShareData runs first and sets hasBrief and mHideShareByUrl; the block below parses
		// again and also removes the parameters from the URL.
		updateShareData(url);
		// Unlike updateShareData this also checks showOutlinkMenu, which is only stripped and not
		// stored.
		if (url.contains("hgWebShareTitle=") || url.contains("hgWebShareBrief=") || url.contains("hgWebShareImgUrl=") || url.contains("hgWebShareContentUrl=") || url.contains("showOutlinkMenu=")) {

			url = url + "&";

			Matcher m = Pattern.compile("hgWebShareTitle=([\\s\\S]*?)&").matcher(url);
			if (m.find()) {
				try {
					share_title = URLDecoder.decode(m.group(1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					share_title = m.group(1);
				}
				// The title parameter is removed even when its value is empty, while the three
				// following parameters are removed only when non-empty.
				if (url.contains("?hgWebShareTitle")) url = url.replace("?hgWebShareTitle=" + m.group(1), "");
				else if (url.contains("&hgWebShareTitle")) url = url.replace("&hgWebShareTitle=" + m.group(1), "");
			}
			Matcher m1 = Pattern.compile("hgWebShareBrief=([\\s\\S]*?)&").matcher(url);
			if (m1.find() && !TextUtils.isEmpty(m1.group(1))) {
				try {
					share_content = URLDecoder.decode(m1.group(1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					share_content = m1.group(1);
				}
				if (url.contains("?hgWebShareBrief")) url = url.replace("?hgWebShareBrief=" + m1.group(1), "");
				else if (url.contains("&hgWebShareBrief")) url = url.replace("&hgWebShareBrief=" + m1.group(1), "");
			}
			Matcher m2 = Pattern.compile("hgWebShareImgUrl=([\\s\\S]*?)&").matcher(url);
			if (m2.find() && !TextUtils.isEmpty(m2.group(1))) {
				share_imgurl = m2.group(1);
				if (url.contains("?hgWebShareImgUrl")) url = url.replace("?hgWebShareImgUrl=" + share_imgurl, "");
				else if (url.contains("&hgWebShareImgUrl")) url = url.replace("&hgWebShareImgUrl=" + share_imgurl, "");
			}
			Matcher m3 = Pattern.compile("hgWebShareContentUrl=([\\s\\S]*?)&").matcher(url);
			if (m3.find() && !TextUtils.isEmpty(m3.group(1))) {
				share_content_url = m3.group(1);
				if (url.contains("?hgWebShareContentUrl")) url = url.replace("?hgWebShareContentUrl=" + share_content_url, "");
				else if (url.contains("&hgWebShareContentUrl")) url = url.replace("&hgWebShareContentUrl=" + share_content_url, "");
			}

			// Only removed from the URL; its value is not kept anywhere.
			Matcher m4 = Pattern.compile("showOutlinkMenu=([\\s\\S]*?)&").matcher(url);
			if (m4.find() && !TextUtils.isEmpty(m4.group(1))) {
				if (url.contains("?showOutlinkMenu")) url = url.replace("?showOutlinkMenu=" + m4.group(1), "");
				else if (url.contains("&showOutlinkMenu")) url = url.replace("&showOutlinkMenu=" + m4.group(1), "");
			}
			// Cuts the '&' that was appended above so the loaded URL keeps its original ending.
			if (url.endsWith("&")) url = url.substring(0, url.lastIndexOf("&"));
			LogUtil.i(url);

		}
		return url;

	}

	/**
	 * Opens the ImageViewer route under mSign for a single image URL.
	 */
	public void openImage(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		Go2Util.goTo(mContext, Go2Util.join(mSign, "ImageViewer", null), null, null, bundle);
	}

	/**
	 * 微信支付链接交给微信处理
	 */
	public boolean changeToWxPay(String url) {
		// Returns whether the URL was a WeChat pay link; when it was, it is handed to an external
		// app through the fragment.
		boolean isWxPay = !TextUtils.isEmpty(url) && url.startsWith("weixin://wap/pay?");
		if (isWxPay) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mFragment.startActivity(intent);
		}
		return isWxPay;
	}

	/**
	 * intent:// 链接交给外部应用处理
	 */
	public boolean changeToAlipay(String url) {
		boolean result = !TextUtils.isEmpty(url) && url.startsWith("intent://");
		if (result) {
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// With component and selector cleared and the BROWSABLE category added, the parsed
				// intent is resolved only by its action and data among browsable activities.
				intent.setComponent(null);
				intent.setSelector(null);
				mActivity.startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * tel: 链接弹框确认后拨号
	 */
	public boolean changeToCallMaker(final String url) {
		// Returns true for tel: URLs; the dialer opens only after the confirm dialog's OK.
		boolean isTel = !TextUtils.isEmpty(url) && url.startsWith("tel:");
		if (isTel) {
			String tel = url.replace("tel:", "");
			MMAlert.showAlert(mContext, null, Util.getString(R.string.web_confirm_dial) + tel + "?", Util.getString(R.string.web_dial_tel), null, null, new MMAlert.OnDialogClick() {

				@Override
				public void onOkListener(String content) {
					// ACTION_DIAL only fills in the dialer, so unlike makeCall it needs no call
					// permission.
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					mFragment.startActivity(phoneIntent);
				}

				@Override
				public void onClickPreListener(EditText et) {
				}

				@Override
				public void onCancelListener(EditText et) {
				}
			}, true);
		}
		return isTel;
	}

	/**
	 * Implemented by the host to show its share menu when the page asks for the share button.
	 */
	public interface IShowOutlinkMenuListener {
		void ShowOutlink();
	}

	/**
	 * 设置回调
	 */
	public void setShowOutlinkMenuListener(IShowOutlinkMenuListener showOutlinkMenuListener) {
		this.showOutlinkMenuListener = showOutlinkMenuListener;
	}

	private IShowOutlinkMenuListener showOutlinkMenuListener;

	public void goShareInvoke(String title, String brief, String content_url, String imgUrl, boolean hideShare) {
		Intent intent = new Intent();
		// The share menu activity is looked up by class name at run time.
		Class clazz = ReflectUtil.getClass("com.zenbefen.android.factory.OutLinkMenuActivity");
		intent.setClass(mContext, clazz);
		intent.putExtra("title", title);
		intent.putExtra("content", brief);
		intent.putExtra("pic_url", imgUrl);
		intent.putExtra("content_url", content_url);
		// Non-short-circuit AND of two booleans: the share option is hidden only when the URL
		// carried no share parameters and the caller passed true; for example URL parameters
		// present gives false whatever the argument.
		intent.putExtra("hide_share", mHideShareByUrl & hideShare);
		// Started through the fragment with CHANGESIZE_RESULTCODE, so the host's result handling
		// matches on that code.
		mFragment.startActivityForResultByChild(intent, CHANGESIZE_RESULTCODE);

	}

	/**
	 * The argument means show: true makes the action bar visible, false removes it from layout.
	 */
	public void hideTopView(boolean isShow) {
		Util.setVisibility(mActionBar, isShow ? View.VISIBLE : View.GONE);
	}

	// 参数为空时保留原值，不为空则更新
	public void showShareBtn(String title, String brief, String content_url, String imgUrl) {
		// Also makes the share button visible by clearing hideShare.
		hideShare = false;
		share_title = TextUtils.isEmpty(title) ? share_title : title;
		share_content = TextUtils.isEmpty(brief) ? share_content : brief;
		share_content_url = TextUtils.isEmpty(content_url) ? share_content_url : content_url;
		share_imgurl = TextUtils.isEmpty(imgUrl) ? share_imgurl : imgUrl;
	}

	/**
	 * Builds the close label for the nav bar at 15sp in the given colour; getLeftBackView builds
	 * the back label the same way.
	 */
	public TextView getLeftClearView(int webNavTextcolor) {
		TextView v = Util.getNewTextView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v.setText(Util.getString(R.string.web_close));
		v.setTextSize(15);
		v.setLayoutParams(params);
		v.setTextColor(webNavTextcolor);
		return v;
	}

	public TextView getLeftBackView(int webNavTextcolor) {
		TextView v = Util.getNewTextView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v.setText(ResourceUtils.getString(R.string.str_return));
		v.setTextSize(15);
		v.setLayoutParams(params);
		v.setTextColor(webNavTextcolor);
		return v;
	}

	public void setWebViewFont(Intent data) {
		Bundle extra = data.getBundleExtra("extra");
		int textsize = extra.getInt("textsize");
		// Only 1 and 3 map to smaller and larger; any other value, including a missing key (0),
		// gives normal size.
		switch (textsize) {
			case 1:
				mX5BridgeWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
				break;
			case 3:
				mX5BridgeWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
				break;
			default:
				mX5BridgeWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				break;
		}
	}

	/**
	 * True once the page has called clearHistory; nothing here sets it back to false except
	 * setClearHistory.
	 */
	public boolean isClearHistory() {
		return mClearHistory;
	}

	public void setClearHistory(boolean clearHistory) {
		mClearHistory = clearHistory;
	}

	/**
	 * 反射调用方法
	 *
	 * @param methodName 方法名
	 * @param paramClass 参数类型
	 * @param param      参数
	 */
	public Object invoke(String methodName, Class<?>[] paramClass, Object... param) {

		// Loads the helper class by name, gets its singleton through the static
		// getInstance(Activity), then calls the named method with the given parameter types.
		try {
			Class<?> mClass = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
			Method getInstance = mClass.getMethod("getInstance", Activity.class);
			Object instance = getInstance.invoke(null, mActivity);
			Method goAlipay = mClass.getMethod(methodName, paramClass);
			goAlipay.invoke(instance, param);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}

		// Always returns null; call results and exceptions are not passed back, and failures are
		// only logged.
		return null;
	}

	/**
	 * 反射调用方法
	 *
	 * @param serialnumber 订单流水号
	 */
	public void unionPayInvoke(String serialnumber) {
		try {

			Class<?> mClass = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
			Method goUnionpay = mClass.getMethod("goUnionpay", String.class);
			// Invoked on the instance made in the constructor, so a missing helper class is
			// reported here only as a printed exception.
			goUnionpay.invoke(mUnionpayUtil, serialnumber);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 反射调用方法
	 *
	 * @param data 支付返回数据
	 */
	public void handlerPayInvoke(Intent data) {
		try {

			Class<?> mClass = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
			Method handleUnionpayBack = mClass.getMethod("handleUnionpayBack", Intent.class, OrderPayCallBack.class);
			// Hands the activity result to the helper with a null OrderPayCallBack, so no page
			// callback follows.
			handleUnionpayBack.invoke(mUnionpayUtil, data, null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 反射调用支付宝支付
	 *
	 * @param order_id 订单号
	 */
	public void aliPayInvoke(String order_id) {
		try {
			Class<?> mClass = Class.forName("com.zenbefen.android.factory.util.pay.AliPayUtil");
			// A new helper is made for every payment, bound to the current activity.
			Object object = mClass.getConstructor(Activity.class).newInstance(mActivity);
			Method getAlipayOrderFromNet = mClass.getMethod("getAlipayOrderFromNet", String.class, String.class, DataRequestUtil.class, OrderPayCallBack.class);
			getAlipayOrderFromNet.invoke(object, order_id, mSign, mDataRequestUtil, new OrderPayCallBack() {

				@Override
				public void paySuccessListener() {
					// Each outcome reads a URL saved under "successUrl", "errorUrl" or "cancelUrl"
					// and opens it through goPayCallBack; an empty or missing URL opens nothing.
					String url = mSharedPreferenceService.get("successUrl", "");
					goPayCallBack(url);
				}

				@Override
				public void payFailListener() {
					String url = mSharedPreferenceService.get("errorUrl", "");
					goPayCallBack(url);
				}

				@Override
				public void payCancleListener() {
					String url = mSharedPreferenceService.get("cancelUrl", "");
					goPayCallBack(url);
				}
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据channel反射调用支付宝或微信支付
	 *
	 * @param params 支付参数json
	 */

	public void bcAliPayInvoke(final String params) {
		// Fields default to empty strings, so if parsing fails the channel matches neither branch
		// and no payment starts.
		String name = "", price = "", orderNumber = "", channel = "";

		try {
			JSONObject obj = new JSONObject(params);
			channel = JsonUtil.parseJsonBykey(obj, "channel");
			name = JsonUtil.parseJsonBykey(obj, "name");
			price = JsonUtil.parseJsonBykey(obj, "price");
			orderNumber = JsonUtil.parseJsonBykey(obj, "orderNumber");
			name = JsonUtil.parseJsonBykey(obj, "name");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// "alipay" calls goAlipay and "weixin" calls goWeiXinPay with the same argument list; any
		// other channel does nothing.
		if ("alipay".equals(channel)) invoke("goAlipay", new Class<?>[]{String.class, String.class, String.class, Map.class, OrderPayCallBack.class}, name, price, orderNumber, null, new OrderPayCallBack() {

			@Override
			public void paySuccessListener() {
				CustomToast.showToast(mActivity, "支付成功", 102);

				try {
					JSONObject obj = new JSONObject(params);

					// The params JSON is parsed again inside each callback to get the page's
					// "success" URL; failure and cancel both use the "error" URL.
					goPayCallBack(JsonUtil.parseJsonBykey(obj, "success"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void payFailListener() {
				CustomToast.showToast(mActivity, "支付失败", 101);
				try {
					JSONObject obj = new JSONObject(params);
					goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void payCancleListener() {
				CustomToast.showToast(mActivity, "取消支付", 100);
				try {
					JSONObject obj = new JSONObject(params);
					goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		else if ("weixin".equals(channel)) invoke("goWeiXinPay", new Class<?>[]{String.class, String.class, String.class, Map.class, OrderPayCallBack.class}, name, price, orderNumber, null, new OrderPayCallBack() {

			@Override
			public void paySuccessListener() {
				CustomToast.showToast(mActivity, "支付成功", 102);

				try {
					JSONObject obj = new JSONObject(params);

					goPayCallBack(JsonUtil.parseJsonBykey(obj, "success"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void payFailListener() {
				CustomToast.showToast(mActivity, "支付失败", 101);
				try {
					JSONObject obj = new JSONObject(params);
					goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void payCancleListener() {
				CustomToast.showToast(mActivity, "取消支付", 100);
				try {
					JSONObject obj = new JSONObject(params);
					goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 把选中的本地图片回传给js
	 */

	public void chooseImage(final ArrayList<ImageItem> imageItems) {
		// Null items are skipped; each remaining image becomes a map of path, name, size, type and
		// Base64 data.
		ArrayList<Map> mListItems = new ArrayList<Map>();
		for (ImageItem item : imageItems) {
			LogUtil.i("执行次数");
			Map<Object, Object> imageMap = new HashMap<>();
			if (item != null) {
				imageMap.put("filePath", item.getImagePath());
				imageMap.put("name", item.getImageName());
				imageMap.put("size", item.getImageSize());
				imageMap.put("type", item.getImageSType());
				// Each image is compressed, PNG-encoded and Base64-encoded in memory, so many
				// large picks make a large reply.
				imageMap.put("imageData", encodeBase64Image(item.getImagePath()));

				mListItems.add(imageMap);

			}

		}
		LogUtil.i("在循环之后");
		// Without a saved callback from chooseImage the results are dropped; the same callback is
		// reused if this method runs again.
		if (choosefunction != null) {
			choosefunction.onCallBack(CoreJsonUtil.list2json(mListItems));
		}

	}

	/**
	 * 文件编码成base64
	 */
	public String encodeBase64File(String path) {
		// Returns an empty string when the file cannot be read.
		String base = "";
		try {
			File file = new File(path);
			FileInputStream inputFile = new FileInputStream(file);
			// The buffer is sized to the file length and filled in one read call before encoding.
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			base = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	public String encodeBase64Image(String path) {

		if (path.startsWith("file:///")) path = path.split("///")[1];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = BitmapCompressUtil.getSmallBitmap(path);
		// When the path cannot be decoded as an image, a video thumbnail of the same file is used
		// instead.
		if (bitmap == null) bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	public void scanQrObserver(final String scanSuccess, final String resultStr) {
		// Waits one second before replying; nothing is sent if scanQRCode was never called.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (scanQrObserverfunction != null) {
					Map<Object, Object> map = new HashMap<Object, Object>();
					map.put("scanSuccess", scanSuccess);
					map.put("resultStr", resultStr);
					scanQrObserverfunction.onCallBack(JsonUtil.map2json(map));
				}
			}
		}, 1000);

	}

	// 微信绑定结果回传给js
	public void bindingWeChatObserver(final Map<Object, Object> map) {
		// Delivers the map built by getResultMap after one second through the callback saved by
		// bindingWeChat; with no saved callback nothing is sent.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (bindingWeChatfunction != null) {
					bindingWeChatfunction.onCallBack(JsonUtil.map2json(map));
				}
			}
		}, 1000);

	}

	/**
	 * Sends {"isPlay":"0"} after one second through the callback saved by the voiceTimeObserver
	 * bridge call.
	 */
	public void VoiceTimeObserver() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (voiceTimeObserverfunction != null) {
					Map<Object, Object> map = new HashMap<Object, Object>();
					map.put("isPlay", "0");
					voiceTimeObserverfunction.onCallBack(JsonUtil.map2json(map));
				}
			}
		}, 1000);

	}

	/**
	 * 加载js工具类
	 */
	private class JsUtil {
		/**
		 * 加载美团js
		 */
		public void loadMeituanJs() {
			// Hides the page's header, footer and several banners and popups, sets the title text,
			// and hides buttons whose gaevent is "imt/home"; it runs through loadUrl as a
			// javascript: URL.
			String js = "javascript:(function(){ " + "var header = document.getElementsByTagName('header')[0];" + "var footer = document.getElementsByTagName('footer')[0];" + "header.style.display = 'none';" + "footer.style.display = 'none';" + "var title = document.getElementsByTagName('title')[0];" + "if(title){title.innerHTML='电影票'}" + "var pop = document.getElementById('pop');" + "if(pop){pop.style.display = 'none';}" + "var agreement = document.getElementsByClassName('agreement')[0];" + "if(agreement){agreement.style.display = 'none';}" + "var campaign = document.getElementsByClassName('campaign-tip')[0];" + "if(campaign){campaign.style.display = 'none';}" + "var deal = document.getElementById('deal-feedback');" + "if(deal){deal.style.display = 'none';}" + "var recommand = document.getElementById('recommand');" + "if(recommand){recommand.style.display = 'none';}" + "var changebuy = document.getElementsByClassName('change-buy')[0];" + "var appdown = document.getElementsByClassName('p-appdown-3')[0];" + "var flexbtn = document.getElementsByClassName('flex1');" + "if( changebuy ){changebuy.style.display = 'none';}" + "if( appdown ){appdown.style.display = 'none';}" + "if( flexbtn ){" + "for(i=0;i<flexbtn.length;i++){" + "if( flexbtn[i].getAttribute(\"gaevent\") == \"imt/home\" ){" + "flexbtn[i].style.display = 'none';" + "}" + "}" + "}" + "})()";
			loadUrl(js);

		}

		/**
		 * 隐藏美团页面的cs-header
		 */
		public void loadMeituanJsOfCs_Header() {
			// Delayed 200 ms and then hides the first cs-header element if present.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String js = "javascript:(function(){" + "var csheader = document.getElementsByClassName('cs-header')[0];" + "if(csheader){csheader.style.display = 'none';}" + "})()";
					loadUrl(js);
				}
			}, 200);

		}

		/**
		 * 重新设置美团网页的标题
		 */
		public void removeMeituanTextJs() {

			// Delayed 100 ms and then resets the page title text.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String js = "javascript:(function(){var title = document.getElementsByTagName('title')[0];if(title){title.innerHTML='电影票'}})()";
					loadUrl(js);
				}
			}, 100);

		}

		public void loadFormJs() {
			// Runs only when mRemoveInputfileEvent is not "1", so the default config skips
			// injection.
			if (!"1".equals(mRemoveInputfileEvent)) {
				// After two seconds the script walks forms inside iframes: each file input calls
				// window.android.chooseFile with its name and index-based image name (the third
				// element gives "2_img"), a hidden preview box is inserted after it, and submit
				// buttons become buttons calling window.android.uploadFormFile with the form
				// action. It then does the same on the main page with jQuery, so the page must
				// provide $.
				String js = "javascript:(function(){ " + "var MC = $('body'), " + "f =MC.find('form');" + "setTimeout(function(){" + "var wid = document.getElementsByTagName('iframe');" + "for(k=0 ; k<wid.length ; k++){" + "var form = wid[k].contentWindow.document.getElementsByTagName('form');" + "for(a=0 ; a<form.length ; a++){" + "var action = form[a].action;" + "for ( i=0; i<form[a].length; i++){" + "if (form[a][i].type=='file') {" + "var name = form[a][i].name;" + "var img_name = i + '_img';" + "form[a][i].onclick = function(){" + "window.android.chooseFile( name, img_name );" + "};" + "var ss = '<div id=\"box_'+ img_name +'\" " + "class=\"'+ img_name +'\" " + "onclick=\"window.android.deleteImg()\" " + "style=\"display:none;" + "width:25vw;" + "height:25vw;" + "position:relative;" + "margin:15px 15px 15px 0px;" + "\">" + "<div class=\"display:block;" + "width:25vw;" + "height:25vw;" + "position:absolute;" + "top:0;" + "left:0;" + "background:rgba(244,174,164,0.6);" + "\">轻触删除</div>" + "<img id=\"'+ img_name +'\" style=\"" + "width:25vw;" + "height:25vw;" + "\" />" + "</div>';" + "var newNode = document.createElement('div');" + "newNode.innerHTML = ss;" + "form[a].insertBefore( newNode , form[a][i].nextSibling );" + "}" + "if (form[a][i].type=='submit') {" + "form[a][i].type = 'button';" + "form[a][i].onclick = function(){" + "window.android.uploadFormFile( action );" + "};" + "}" + "}" + "}" + "}" + "},'2000');" + "if(f){" + "var type_f = MC.find(\"input[type='file']\");" + "if( type_f.length > 0 ){ " + "var type_s = MC.find(\"[type='submit']\"); " + "if(type_s){    " + " var ac = f.attr('action'); " + "\ttype_s.attr('type','button');    " + " type_s.attr('onclick','window.android.uploadFormFile(\"'+ac+'\")');" + " } " + "type_f.map(function( k , v ){" + "var name = $(this).attr('name');" + "var img_name = k + '_img';" + "var ss = '<div class=\"'+ img_name +'\" " + "onclick=\"window.android.deleteImg()\" " + "style=\"display:none;" + "width:25vw;" + "height:25vw;" + "position:relative;" + "margin:15px 15px 15px 0px;" + "\">" + "<div class=\"display:block;" + "width:25vw;" + "height:25vw;" + "position:absolute;" + "top:0;" + "left:0;" + "background:rgba(244,174,164,0.6);" + "\">轻触删除</div>" + "<img style=\"" + "width:25vw;" + "height:25vw;" + "\" />" + "</div>';" + "$(this).after( ss );" + "$(this).attr(\"onclick\" , \"window.android.chooseFile('\"+ name +\"', '\"+ img_name +\"')\"); })" + " }" + " }" + "})()";
				loadUrl(js);
			}
		}

		/**
		 * A page counts as video when its HTML contains the word video or has embed, object or
		 * video elements.
		 */
		@TargetApi (Build.VERSION_CODES.HONEYCOMB)
		public void loadVideoJs(String data) {
			boolean isHashVideo = false;
			try {
				if (data.contains("video") || Jsoup.parse(data).select("embed").size() > 0 || Jsoup.parse(data).select("object").size() > 0 || Jsoup.parse(data).select("video").size() > 0) isHashVideo = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Build.VERSION.SDK_INT > 10 && isHashVideo) {
			}

		}

		public void getShareDataJs() {
			// Runs only when any share field is still empty; the script reports title, location
			// and meta description, with the title as fallback, to window.android.getShareData.
			if (TextUtils.isEmpty(share_title) || TextUtils.isEmpty(share_content) || TextUtils.isEmpty(share_content_url) || TextUtils.isEmpty(share_imgurl)) {
				String js = "javascript:(function(){ " + "var share_title = (document.getElementsByTagName('title'))[0].innerText;" + "var share_url = document.location.href;" + "var meta = document.getElementsByTagName('meta'),share_content;" + "for(i=0;i<meta.length;i++){" + "if( meta[i].name==\"description\"){" + "share_content = meta[i].content;\t" + "}" + "if( !share_content ){share_content = share_title;}" + "}" + "window.android.getShareData(share_title,share_url,share_content);" + "})()";
				loadUrl(js);
			}
		}
	}

	/**
	 * Every load, including javascript: URLs, first has share parameters pulled out and stripped,
	 * then goes out with the app's request headers.
	 */
	public void loadUrl(String url) {
		mX5BridgeWebView.loadUrl(getFilterUrlOfShare(url), Util.getRequestHeader(mContext));
	}

	//****************文件上传*************

	/**
	 * 文件选择的回调
	 *
	 * @param data
	 */
	public void handlerResultData(Intent data) {

		// Resolves the picked content to a local path, stores it for upload, and shows a Base64
		// preview in the page; failures are only printed.
		ContentResolver cr = mContext.getContentResolver();
		if (data != null && data.getData() != null) {
			String fileUrl; // 上传图片的地址
			try {
				Uri uri = data.getData();
				String[] filePath = {MediaStore.Images.Media.DATA};
				if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
					fileUrl = data.getData().toString().split("///")[1];
					fileMap.put(mCurrentClickTag, fileUrl);
				} else if (mIsKitKat) {
					fileUrl = ImagePathUtil.getPath(mContext, uri);
					fileMap.put(mCurrentClickTag, fileUrl);
				} else {
					mCursor = cr.query(uri, filePath, null, null, null);
					mCursor.moveToFirst();
					fileUrl = mCursor.getString(mCursor.getColumnIndex(filePath[0]));
					fileMap.put(mCurrentClickTag, fileUrl);
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap bitmap = BitmapCompressUtil.getSmallBitmap(fileUrl);
				// Non-image picks fall back to a video thumbnail so a preview can still be shown.
				if (bitmap == null) bitmap = ThumbnailUtils.createVideoThumbnail(fileUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				String base = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				// Sets the preview img src in the main document by class through jQuery and shows
				// the box, then does the same inside every iframe by element id, matching the
				// markup loadFormJs inserted.
				String js = "javascript:(function(){  var img_name = '" + mCurrentClickImg + "'; $('.'+img_name).find('img')" + ".attr('src', 'data:image/png;base64," + base + "'); $('.'+img_name).show();"// jquery 添加 img
						+ "var wid = document.getElementsByTagName('iframe');" + "if(wid.length){" + "for(k=0 ; k<wid.length ; k++){" + "wid[k].contentWindow.document.getElementById(img_name).src='data:image/png;base64," + base + "';" + "wid[k].contentWindow.document.getElementById('box_' + img_name)" + ".style.display='block';" + "}" + "}"// iframe 内添加 img
						+ "})()";
				loadUrl(js);
			} catch (Exception t) {
				t.printStackTrace();
			} finally {
				// Runs whether or not the preview step failed, so the cursor is closed on every
				// path.
				if (mCursor != null) mCursor.close();
			}

		}

	}

	public void handlResuleDataBySystem(int resultCode, Intent data) {
		// A cancelled result or a missing intent yields null.
		Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
		// The multi-URI callback takes priority; the single-URI callback is answered once and then
		// cleared so it cannot fire twice.
		if (mUploadCallbackAboveL != null) onActivityResultAboveL(resultCode, data);
		else if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int resultCode, Intent data) {
		if (mUploadCallbackAboveL == null) return;
		Uri[] results = null;
		// For any result other than RESULT_OK the callback receives null.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				// Multiple picks arrive as ClipData and fill one array slot per item.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				// A non-null data string replaces the ClipData array with a single URI, so when
				// both are present only that URI is returned.
				if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
			}
		}
		// The callback is answered on every path, null included, and then released so the next
		// chooser can store its own.
		mUploadCallbackAboveL.onReceiveValue(results);
		mUploadCallbackAboveL = null;
	}

	/**
	 * Each wrapper builds a fresh JsUtil; it holds no state of its own and reads this object's
	 * fields.
	 */
	public void loadMeituanJs() {
		JsUtil jsUtil = new JsUtil();
		jsUtil.loadMeituanJs();
	}

	public void loadMeituanJsOfCs_Header() {
		JsUtil jsUtil = new JsUtil();
		jsUtil.loadMeituanJsOfCs_Header();

	}

	public void removeMeituanTextJs() {
		JsUtil jsUtil = new JsUtil();
		jsUtil.removeMeituanTextJs();
	}

	public void loadFormJs() {
		JsUtil jsUtil = new JsUtil();
		jsUtil.loadFormJs();
	}

	public void loadVideoJs(String data) {
		JsUtil jsUtil = new JsUtil();
		jsUtil.loadVideoJs(data);
	}

	public void getShareDataJs() {
		JsUtil jsUtil = new JsUtil();
		jsUtil.getShareDataJs();
	}

	public void startRecord() {
		recordUtil.startRecord();
		// Replies "true" to the page only after recording has been started.
		if (callBackFunction != null) callBackFunction.onCallBack("true");
	}

	// **************************界面**************************//
	public void setLayout(RelativeLayout mLayout) {
		// Must be set before fullscreen video, since show and hide swap views inside this layout.
		mRelativeLayout = mLayout;

	}

	public void hideCustomView() {
		if (myView == null && mRelativeLayout == null) return;
		// Restores the web view as the only child of the layout and then tells the engine the
		// custom view is gone.
		mRelativeLayout.removeAllViews();
		myView = null;
		mRelativeLayout.addView(mX5BridgeWebView);
		myCallBack.onCustomViewHidden();
	}

	public void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		// A second fullscreen request while one is shown is refused at once by reporting it
		// hidden.
		if (myView != null && mRelativeLayout != null) {
			callback.onCustomViewHidden();
			return;
		}
		// The web view is removed and the video view added in its place; the callback is kept so
		// hideCustomView can answer it.
		mRelativeLayout.removeView(mX5BridgeWebView);
		mRelativeLayout.addView(view);
		myView = view;
		myView.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
		myCallBack = callback;
	}

	/**
	 * True while a fullscreen view is shown, letting the host decide how back presses are handled.
	 */
	public boolean inCustomView() {

		return (myView != null);
	}

	// ***********************Native*************************//
	// <input>file类型形式上传表单
	private void openFileChooserOfSystem(ValueCallback<Uri> uploadMsg) {
		// With config "0" it returns before storing the callback; otherwise it stores it and opens
		// an image-only picker.
		if ("0".equals(mRemoveInputfileEvent)) return;
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		mFragment.startActivityForResultByChild(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_SYSTEM);
	}

	private void openFileChooserOfSystem3(ValueCallback<Uri> uploadMsg) {
		// The same flow as openFileChooserOfSystem, but accepting any file type.
		if ("0".equals(mRemoveInputfileEvent)) return;
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		mFragment.startActivityForResultByChild(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE_SYSTEM);
	}

	/**
	 * Stores the multi-URI callback and opens an any-type picker; all three pickers share
	 * FILECHOOSER_RESULTCODE_SYSTEM.
	 */
	private void openFileChooserOfSystem5(ValueCallback<Uri[]> filePathCallback) {
		if ("0".equals(mRemoveInputfileEvent)) return;
		mUploadCallbackAboveL = filePathCallback;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		mFragment.startActivityForResultByChild(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_SYSTEM);
	}

	/**
	 * 获取表单数据
	 *
	 * @param url
	 */
	public void getFormValue(String url) {
		// An empty action URL is only logged and no script runs.
		if (TextUtils.isEmpty(url)) Util.log("web", "反馈表单链接为空！");
		else {
			actionUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
			// Asks the page to send its jQuery-serialised form data back through
			// window.android.getSerializValue.
			String js = "javascript:(function(){window.android.getSerializValue($('form').serialize())})()";
			loadUrl(js);
		}
	}

	/**
	 * 反馈表单上传图片
	 *
	 * @param params
	 */
	public void uploadFormData(final String params) {
		String url = actionUrl + "?" + params;
		HashMap<String, Object> prams = new HashMap<>();
		Set<String> keys = fileMap.keySet();
		// Every stored pick is posted as a File under its field name.
		for (String s : keys) prams.put(s, new File(fileMap.get(s)));
		// A non-cancelable progress dialog covers the request and is closed in both the success
		// and error listeners.
		final ProgressDialog mDialog = MMProgress.showProgressDlg(mContext, null, "正在提交数据，请稍候...", true, false, null);
		DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (mDialog != null) {
					mDialog.cancel();
					mDialog.dismiss();
				}
				// Only responses that pass the app's validity check are used.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// Script tags are stripped and the rest runs in the page as a JavaScript
					// function body; responses mentioning feedback_id also send SHOW_DATA to the
					// handler.
					String s1 = response.replace("<script>", "").replace("</script>", "");
					loadUrl("javascript:(function(){" + s1 + "})()");
					if (s1.contains("feedback_id")) mHandler.sendEmptyMessage(SHOW_DATA);
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (mDialog != null) {
					mDialog.cancel();
					mDialog.dismiss();
				}
				// Without a connection the toast text is the no-connection string; otherwise a
				// non-empty error message is shown, and an empty one shows nothing.
				if (!Util.isConnected()) {
					Message msg = new Message();
					msg.what = SHOW_TOAST;
					msg.obj = mContext.getString(R.string.no_connection);
					mHandler.sendMessage(msg);
				} else if (!TextUtils.isEmpty(error)) {
					Message msg = new Message();
					msg.what = SHOW_TOAST;
					msg.obj = error;
					mHandler.sendMessage(msg);
				}

			}
		}, prams);
	}

	/**
	 * Unregisters the WeChat API and drops it; the name is kept as written.
	 */
	public void destory() {
		if (mWApi != null) {
			mWApi.unregisterApp();
			mWApi = null;
		}
	}

	/**
	 * 绑定微信
	 */
	public class BindingWeChatObserver implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// The callback is saved first so the later openid result can reach the page; users
			// without a token log in before authorisation starts.
			bindingWeChatfunction = function;
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(mSign) ? "sign" : mSign, new ILoginListener() {

				@Override
				public void onLoginSuccess(Context mContext) {
					bindOfWeixin();

				}
			});
			else bindOfWeixin();

		}

	}

	/**
	 * 初始化第三方平台
	 */
	private void initPlat() {
		// Created with the application context and registered under the configured app id.
		mWApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), Variable.WEIXIN_APP_ID, false);
		mWApi.registerApp(Variable.WEIXIN_APP_ID);
	}

	/**
	 * 微信绑定
	 */
	public void bindOfWeixin() {
		SendAuth.Req req = new SendAuth.Req();
		// Requests the userinfo scope; getResultMap takes the code returned from this
		// authorisation.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		mWApi.sendReq(req);
	}

	/**
	 * 根据code通过http的方式去请求openid，请求结束后把结果回传给js
	 *
	 * @param code 微信返回的code
	 */
	public void getResultMap(final String code) {
		// Stays empty if the request fails or returns nothing, so the page then receives {}.
		final Map<Object, Object> map = new HashMap<Object, Object>();
		// The token request is blocking network I/O, so it runs on a new thread;
		// bindingWeChatObserver then posts the reply to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Exchanges the authorisation code for an access token using the app credentials
				// held in Variable.
				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Variable.WEIXIN_APP_ID + "&secret=" + Variable.WEIXIN_SECRET + "&code=" + code + "&grant_type=authorization_code";
				try {
					String data = Util.loadUrl(url);
					if (!TextUtils.isEmpty(data)) {
						JSONObject object = new JSONObject(data);
						// An error body is detected by the text "errcode" and reported as
						// errorText; otherwise only openid is passed to the page.
						if (data.contains("errcode")) {
							map.put("errorText", JsonUtil.parseJsonBykey(object, "errmsg"));
						} else {
							map.put("openid", JsonUtil.parseJsonBykey(object, "openid"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called on every path, including failures, so the page always gets a reply when a
				// callback was saved.
				bindingWeChatObserver(map);
			}
		}).start();
	}

}
