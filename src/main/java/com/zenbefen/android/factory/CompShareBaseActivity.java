/*
 * Shows a share sheet as an activity. onCreate reads the "extra" bundle from the launching intent,
 * fills the platform-to-icon map, reads flags from that bundle, inflates and sizes the window, and
 * then wires up the share row and the function row. Subclasses change the look by overriding the
 * layout id, icon map, window setup, icon sizing and initFuncPlats; initFuncPlats fills mFuncPlats
 * before setViewListener decides whether the function row is shown. The platform picked in the
 * share row is kept in iShare, and results from QQ, Weibo, Facebook, WeChat or DingTalk are routed
 * back to it through onActivityResult, onNewIntent or the event bus. finish posts an event tagged
 * with sign and unregisters from the bus.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Delete;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.func.Report;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.share.FaceBook;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ReflectUtil;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompShareBaseActivity extends Activity {
    /**
     * sign tags the event posted on finish and is copied into the function bundle; id_2 is the
     * bundle's "id" value and is handed to the collection item.
     */
    protected String sign, id_2;
    protected Bundle bundle;
    protected boolean isNightMode;
    protected CompShareView mShareView;
    private CompShareFuncView mShareFuncView;
    /**
     * Set only in getModuleData, and only when an "extra" bundle is present; the function items
     * and the result handlers use it as their Activity.
     */
    protected Activity mActivity;
    /**
     * Pixel sizes passed to both rows. No method here assigns fontSize, so it stays 0 unless a
     * subclass sets it, and CompShareFuncView then keeps the layout's text size.
     */
    protected int fontSize, iconWidth, itemPadding;
    protected String isFromPhoto;//大图模式标识
    private LinearLayout mShareLayout;
    private RelativeLayout mShareRootLayout;
    private TextView mCancleTv;
    protected CompShareFuncView.IShareFuncCallBack mFuncListener;
    protected ArrayList<IShare> mFuncPlats;
    /**
     * Platform last chosen in the share row, set through the IShareCallBack; every result handler
     * below acts only when it is non-null.
     */
    private IShare iShare;
    private WbShareHandler shareHandler;
    protected String showCopyLink, showOtherMenu = "", newReportLink;
    protected String isFullVideo = "";//全屏视频标识
    protected String collectState = "";
    private String module = "";
    /**
     * Maps platform keys to drawable ids. It is filled by initIconResMap, then entries are
     * replaced for state-dependent icons such as cancel-collection, and the same instance is
     * handed to both rows.
     */
    protected HashMap<String, Integer> iconResMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareCommonUtil.initScreenSize();
        // Registration lets onEventMainThread receive WeChat and DingTalk results; finish
        // unregisters.
        EventUtil.getInstance().register(this);
        // Order matters: initParams reads the bundle that getModuleData sets, initView and
        // initWindow depend on isFullVideo and isNightMode from initParams, and initWindow uses
        // mShareRootLayout, which initView finds.
        getModuleData();
        initIconResMap();
        initParams();
        initView();
        initWindow();
        // Full-screen video mode skips the function items, so mFuncPlats stays null and
        // setViewListener hides the function row.
        if (!"1".equals(isFullVideo)) {
            initFuncPlats();
        }
        setViewListener();
    }

    protected void getModuleData() {
        // getBundleExtra gives null when the extra is absent, and instanceof is false for null, so
        // without an "extra" bundle this leaves bundle, sign, id_2 and mActivity unset.
        if (getIntent().getBundleExtra("extra") instanceof Bundle) {
            bundle = getIntent().getBundleExtra("extra");
            sign = bundle != null ? bundle.getString("sign") : "";
            id_2 = bundle != null ? bundle.getString("id") : "";
            mActivity = this;
        }
    }

    protected void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full-screen video slides in from the right, takes the whole screen and sets the root
        // layout's width to ShareVariable.HEIGHT; otherwise the sheet rises from the bottom at
        // ShareVariable.WIDTH wide.
        if (TextUtils.equals("1", isFullVideo)) {
            lp.windowAnimations = R.style.AnimRight;
            getWindow().setAttributes(lp);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mShareRootLayout.getLayoutParams().width = ShareVariable.HEIGHT;
        } else {
            lp.windowAnimations = R.style.AnimBottom;
            lp.width = ShareVariable.WIDTH;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Default icon set. The Style2 and Style5 subclasses override this without calling super, so
     * their maps hold only their own entries.
     */
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.sharestyle5_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.sharestyle5_qq_friend);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.sharestyle5_wechat_friend);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.sharestyle5_wechat_circle);
        iconResMap.put(SharePlatform.SHARE_DELETE, R.drawable.share_favor_delete);//aux
        iconResMap.put(SharePlatform.SHARE_REPORT, R.drawable.share_favor_jubao);//aux
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.mxu_menu_function_changesize);//aux
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_collect);//aux
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);//aux
    }

    /**
     * Layout for the normal sheet; subclasses return their own, and full-screen video uses
     * share_common_full_layout whatever this returns.
     */
    protected int getResLayoutId() {
        return R.layout.share_common_layout;
    }

    protected void initView() {
        if ("1".equals(isFullVideo)) {
            setContentView(R.layout.share_common_full_layout);
        } else {
            setContentView(getResLayoutId());
        }
        mShareLayout = findViewById(R.id.share_layout);
        mShareView = findViewById(R.id.share_view);
        mShareFuncView = findViewById(R.id.func_view);
        mCancleTv = findViewById(R.id.share_cancel_tv);
        mShareRootLayout = findViewById(R.id.share_root_layout);
        if (isNightMode) {
            setNightMode();
        }
    }

    /**
     * Near-opaque dark background and grey cancel text; called from initView only when isNightMode
     * is set, right after the views it touches are found.
     */
    protected void setNightMode() {
        mShareLayout.setBackgroundColor(0xf2333333);
        mCancleTv.setTextColor(0xff666666);
        mCancleTv.setBackgroundResource(R.drawable.share_to_plats_canclebtn_selector_night);
    }

    /**
     * Hook for subclasses to fill mFuncPlats and optionally mFuncListener; it is empty here, so
     * the base sheet shows no function row.
     */
    protected void initFuncPlats() {
    }

    private void initAllFuncPlats() {
        //添加功能列表，删除、举报、夜间模式、收藏、改变字体、复制链接
        mFuncPlats = new ArrayList<>();
        mFuncPlats.add(new Delete(mActivity));
        mFuncPlats.add(new Report(mActivity));
        NightMode nightMode = new NightMode(mActivity);
        if (isNightMode) {
            nightMode.setPlatName(getString(R.string.share_style_night));
            iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.mxu_menu_function_night);
        }
        mFuncPlats.add(nightMode);
        ShareCollection collection = new ShareCollection(mActivity, id_2);
        if ("1".equals(collectState)) {
            collection.setPlatName(getString(R.string.share_function_cancel_collection));
            iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
        }
        mFuncPlats.add(collection);
        mFuncPlats.add(new Font(mActivity));
        mFuncPlats.add(new CopyLink(mActivity));
    }

    /**
     * Four icons per row with 20dp side padding, or five per row with no padding when five
     * platforms are configured. For example, with WIDTH 1080 and toDip(40) = 120, iconWidth = 270
     * - 120 = 150.
     */
    protected void initIconSize() {
        itemPadding = ShareCommonUtil.toDip(20);
        iconWidth = ShareVariable.WIDTH / 4 - ShareCommonUtil.toDip(40);
        if (ShareUtils.getSharePlats(this).size() == 5) {
            iconWidth = ShareVariable.WIDTH / 5 - ShareCommonUtil.toDip(30);
            itemPadding = 0;
        }
    }


    protected void setViewListener() {
        if ("1".equals(isFullVideo)) {
            // Full video uses fixed 40dp icons, and itemPadding keeps its current value.
            iconWidth = ShareCommonUtil.toDip(40);
        } else {
            initIconSize();
        }
        mShareView.setData(this, iconResMap, bundle, "1".equals(isFullVideo));
        mShareView.setIconSize(iconWidth, fontSize, itemPadding);
        // The share row reports the chosen platform here, so the later result callbacks can reach
        // it.
        mShareView.setiShareCallBack(new CompShareView.IShareCallBack() {
            @Override
            public void next(IShare _iShare) {
                iShare = _iShare;
            }
        });
        // An empty or missing list hides the function row entirely.
        if (mFuncPlats == null || mFuncPlats.size() == 0) {
            ShareCommonUtil.setVisibility(mShareFuncView, View.GONE);
        } else {
            // funcBundle is the same object as bundle when one exists, so the night-mode flag and
            // sign are written into the Bundle the share row also received.
            Bundle funcBundle = bundle;
            if (funcBundle == null) {
                funcBundle = new Bundle();
            }
            funcBundle.putBoolean("news_change_nightmode", isNightMode);
            funcBundle.putString("sign", sign);
            mShareFuncView.setData(iconResMap, funcBundle, mFuncPlats);
            mShareFuncView.setIconSize(iconWidth, fontSize, itemPadding);
            // Without a listener, CompShareFuncView sends Font items directly instead of handing
            // them to the host.
            if (mFuncListener != null) {
                mShareFuncView.setFuncListener(mFuncListener);
            }
        }
        // Tapping Cancel, or the root area around the sheet, closes it.
        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShareRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty click handler consumes taps on the sheet itself, so they stop there instead of
        // reaching the root layout and closing it.
        if (mShareLayout != null) {
            mShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Requires bundle to be set by getModuleData. Most string flags default to "" so that
     * comparisons such as "1".equals work; module, isFromPhoto and showCopyLink have no default
     * and can be null.
     */
    protected void initParams() {
        module = bundle.getString("module");
        isNightMode = bundle.getBoolean("is_night_mode");
        showOtherMenu = bundle.getString("show_other_menu", "");
        newReportLink = bundle.getString("newReportLink", "");
        isFullVideo = bundle.getString("from_full_video", "");
        collectState = bundle.getString("share_collect_state", "");
        isFromPhoto = bundle.getString("from_full_photo");
        showCopyLink = bundle.getString("show_copylink");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo delivers its share result as a new intent to this activity, and it is handed to
        // the Weibo handler with the chosen SinaWeibo item as the callback.
        if (iShare != null && iShare instanceof SinaWeibo) {
            shareHandler = SinaWeibo.getShareHandler();
            if (shareHandler != null) {
                shareHandler.doResultIntent(intent, (SinaWeibo) iShare);
            }
        }
    }

    /**
     * WeChat and DingTalk report success through the event bus rather than an activity result, and
     * either event marks the chosen platform's share as successful; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, "weixin", "weixin_share_action")) {
            if (iShare != null) {
                iShare.getShareListener().shareSuccess();
            }
        } else if (EventUtil.isEvent(event, "dingtalk", "dingtalk_share_action")) {
            if (iShare != null) {
                iShare.getShareListener().shareSuccess();
            }
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition(0, 0) right after super.finish suppresses the exit animation.
        // Subscribers matching sign are then told the sheet closed, and the bus registration from
        // onCreate is dropped.
        super.finish();
        overridePendingTransition(0, 0);
        EventUtil.getInstance().post(sign, "share_action_page_finished", "finish");
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ result is passed to Tencent.handleResultData with the chosen QQ item as the
        // listener.
        if (iShare != null && iShare instanceof QQ) {
            Tencent.handleResultData(data, (IUiListener) iShare);
        }
        if (iShare != null && iShare instanceof FaceBook) {
            // The Facebook helper is reached by class name: getInstance(Activity), then
            // faceBookCallBackData(Integer, Integer, Intent), with the ints autoboxed. Any
            // failure, including the class being absent, is only printed.
            try {
                Object obj = ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.FaceBookUtil", "getInstance", new Class[]{Activity.class}, new Object[]{mActivity});
                Method method = obj.getClass().getDeclaredMethod("faceBookCallBackData", Integer.class, Integer.class, Intent.class);
                method.invoke(obj, requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
