/*
 * Hosts a single web fragment that fills the content area and loads the "url" from the intent's
 * "extra" bundle. getModuleDate reads that bundle on creation and on each new intent, and on
 * Android 6.0 and later it asks for location permissions first. gotoChild then picks the fragment
 * type from the URL's host, a "TBS_ISX5" marker and an emulator check. The chosen fragment is kept
 * in mFragment, which back-key handling, swipe callbacks, activity results and rotation all
 * forward to or inspect.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.base.X5WebBaseFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.youzan.sdk.Utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 通用webActivity
 */
public class WebActivity extends BaseActivity implements HomeEvent {
    /**
     * The current page fragment; it is null until gotoChild first runs, and gotoChild replaces it
     * whenever the existing one is already added.
     */
    private BaseSimpleFragment mFragment;
    private String webstyle;
    private String url;
    /**
     * The intent's "extra" bundle; callers pass this same object to gotoChild, which also reads
     * is_sign_up, id and mod_sign from it.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getModuleDate read the new intent's bundle instead of the one the
        // activity was started with.
        setIntent(intent);
        getModuleDate();
    }

    /**
     * 页面以本 Activity 发起的请求（如银联支付控件）结果交给页面的 fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity puts a fragment's index in the upper 16 bits of requests
        // started through that fragment and routes those results itself. Only codes with those
        // bits clear, which were started from the activity, are handed to mFragment here.
        if ((requestCode >> 16) == 0 && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getModuleDate() {
        // Falls back to "web" when the config has no attrs/webViewStyle value.
        webstyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/webViewStyle", "web");
        // The launching intent is expected to carry an "extra" bundle holding "url"; gotoChild
        // later parses that url.
        bundle = getIntent().getBundleExtra("extra");
        url = bundle.getString("url");
        if (TextUtils.equals(webstyle, "OutLink")) {//通过配置文件配置的外链webview
            // The OutLink style marks the bundle's sign as "outlink" before gotoChild runs.
            bundle.putString("sign", "outlink");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0处理系统权限
            // On 6.0 and later the page loads only after the permission is granted; below that,
            // runtime permissions do not apply and the page loads at once.
            showContacts();
        } else {
            gotoChild(bundle);
        }
    }

    public void showContacts() {
        // Request code 17 with the permissions from getWebLocationPermission; on denial a toast is
        // shown and no fragment is loaded.
        requestPermission(17, PermissionUtil.getWebLocationPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                gotoChild(bundle);
            }

            @Override
            public void permissionsDenied() {
                showToast(R.string.location_permission, 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back key-down events are handled. With no fragment the activity goes back, and a
        // full-screen custom view in a WebBaseFragment is closed first and the key consumed.
        // Otherwise the fragment's webGoBack runs, and the activity's goBack follows when it
        // returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mFragment == null) {
                super.goBack();
                return false;
            } else if (mFragment instanceof WebBaseFragment && WebBaseFragment.mWebViewUtil != null && WebBaseFragment.mWebViewUtil.inCustomView()) {  //如果全屏显示拦截
                // GeoClient is an inner class, so it is created on the shared mWebViewUtil
                // instance to hide the custom view.
                WebBaseFragment.mWebViewUtil.new GeoClient().onHideCustomView();
                return true;
            } else {
                // A true result from webGoBack means the page handled the back step itself, so the
                // activity stays open.
                if (mFragment instanceof WebBaseFragment && !((WebBaseFragment) mFragment).webGoBack()) {
                    goBack();
                }
                if (mFragment instanceof X5WebBaseFragment && !((X5WebBaseFragment) mFragment).webGoBack()) {
                    goBack();
                }
            }
        }
        return false;
    }

    @Override
    public void left2Right() {
        // Swipe gestures are forwarded to the fragment when one exists.
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void toHome() {
        // Going home from this screen is the same as going back.
        goBack();
    }

    @Override
    public void gotoChild(Bundle intent) {
        try {
            // new URL throws for a malformed url; the catch only prints the trace, and no fragment
            // is shown.
            URL murl = new URL(url);
            String urlhost = murl.getHost();
            if (intent != null) {
                intent.putString("sign", sign);
                intent.putString("outLink", url);

                // Sign-up fields are copied from the extra bundle; id and mod_sign are added only
                // when is_sign_up is true.
                intent.putBoolean("is_sign_up",bundle.getBoolean("is_sign_up",false));
                if(bundle.getBoolean("is_sign_up",false)){
                    intent.putString("id",bundle.getString("id"));
                    intent.putString("mod_sign",bundle.getString("mod_sign"));
                }
                // A host recognised by the Youzan SDK gets an OutLinkFragment whenever a new
                // fragment is created.
                final boolean isYouzanHost = Utils.isYouzanHost(urlhost);
                if (isYouzanHost) {
                    // A fragment that is not yet added is reused; an added one is replaced by a
                    // new instance.
                    if (mFragment == null || mFragment.isAdded()) {
                        mFragment = new OutLinkFragment();
                    }
                    mFragment.setArguments(intent);
                } else {
                    if (mFragment == null || mFragment.isAdded()) {
                        // For other hosts, a new fragment is an OutLinkFragment when the url
                        // contains TBS_ISX5 or the device is an emulator, and an
                        // X5BridgeOutLInkFragment otherwise.
                        if (url.contains("TBS_ISX5")) {
                            mFragment = new OutLinkFragment();
                        } else if (Util.isSimulator(mContext)) {
                            mFragment = new OutLinkFragment();
                        } else {
                            mFragment = new X5BridgeOutLInkFragment();
                        }
                    }
                    mFragment.setArguments(intent);
                }
                if (mFragment == null) {
                    CustomToast.showToast(mContext, Util.getString(R.string.no_module), 100);
                    goBack();
                } else {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // replace puts the fragment straight into android.R.id.content.
                    // commitAllowingStateLoss does not throw if the activity's state has already
                    // been saved, but then this transaction may not be restored.
                    ft.replace(android.R.id.content, mFragment);
                    ft.commitAllowingStateLoss();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rightClick() {

    }

    @Override
    public boolean isMenuOpen() {
        // Always reports that no menu is open.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 切换横竖屏
        if (mFragment == null || !(mFragment instanceof OutLinkFragment)) {
            fullScreen();
            return;
        }

        View contentView = findViewById(android.R.id.content);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (contentView != null && contentView.getParent() != null) {
                // Climbs from the content view to the root. At each level, every sibling of the
                // current view has its visibility saved as an Integer tag and is then hidden,
                // leaving only the chain down to the page visible. Any tag these views held before
                // is replaced.
                while (contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) contentView.getParent();
                    View childView = contentView;
                    for (int i = 0; i < parentView.getChildCount(); i++) {
                        if (parentView.getChildAt(i) != childView && parentView.getChildAt(i) != null) {
                            parentView.getChildAt(i).setTag(Integer.valueOf(parentView.getChildAt(i).getVisibility()));
                            Util.setVisibility(parentView.getChildAt(i), View.GONE);
                        }
                    }
                    contentView = parentView;
                }
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (contentView != null && contentView.getParent() != null) {
                // Same climb as the landscape branch, restoring each sibling's visibility from the
                // Integer tag saved there.
                while (contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) contentView.getParent();
                    View childView = contentView;
                    for (int i = 0; i < parentView.getChildCount(); i++) {
                        if (parentView.getChildAt(i) != childView && parentView.getChildAt(i) != null) {
                            Util.setVisibility(parentView.getChildAt(i), (Integer) parentView.getChildAt(i).getTag());
                        }
                    }
                    contentView = parentView;
                }
            }
        }
    }

    private void fullScreen() {
        // Requests landscape when the screen is currently portrait, and portrait otherwise.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
