/*
 * Base fragment that reads a start URL and flags from its arguments and passes the fragment
 * lifecycle through to an X5BridgeWebView. onCreate calls getArgumentParams first, so mUrl,
 * mCurrentUrl and the flags taken from the URL are set before the window is set up; a URL ending
 * in "webtype=vr" makes the window translucent and hardware accelerated. Subclasses assign
 * web_view, and onResume, onPause and onDestroy act on it only while it is non-null. webGoBack and
 * clearAllWeb move back through its history.
 */
package com.zenbefen.android.factory.base;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

public class X5WebBaseFragment extends BaseSimpleFragment {


	/**
	 * Set together with mUrl only when mUrl was empty at argument time; the two flags below are
	 * read from this value.
	 */
	protected String mCurrentUrl;
	protected String mUrl;
	protected X5BridgeWebView web_view;
	/**
	 * Static, so one value is shared by every instance of this class; nothing here assigns it.
	 */
	public static X5WebViewUtil mX5WebViewUtil;
	public X5WebViewUtil.X5WebViewParams mX5WebViewParams;
	protected boolean isModSignUp = false;

	protected boolean showOutlinkMenu = false;
	protected boolean webSpecialBack = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the URL check below, because mUrl is usually empty until the arguments
		// are read.
		getArgumentParams();
		// Needs an exact suffix: "a?webtype=vr" matches, but "a?webtype=vr&x=1" does not.
		if (!Util.isEmpty(mUrl) && mUrl.endsWith("webtype=vr")) {
			mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
			try {
				// Build.VERSION.SDK is a string. If parsing fails, the catch swallows the error
				// and only the translucent format stays applied.
				if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
					mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				}
			} catch (Exception e) {

			}
		}
	}

	protected void getArgumentParams() {
		// If a subclass set mUrl before onCreate, its value is kept, and mCurrentUrl is not filled
		// from it here.
		if (Util.isEmpty(mUrl)) {
			mUrl = getArguments().getString("outLink");
			mCurrentUrl = mUrl;
		}
		if (!Util.isEmpty(mCurrentUrl)) {
			// Plain substring tests over the whole URL, so "a?showOutlinkMenu=1" and
			// "a?x=1&showOutlinkMenu=12" both turn the flag on.
			showOutlinkMenu = mCurrentUrl.contains("showOutlinkMenu=1");
			webSpecialBack = mCurrentUrl.contains("webSpecialBack=1");
		}
		// Expects the fragment to have arguments. The value is false when the key is absent.
		isModSignUp = getArguments().getBoolean("is_sign_up", false);
		// True when the hosting activity is anything other than a WebActivity.
		isH5Web = !isSubActivityWeb();
	}

	protected boolean isSubActivityWeb() {
		return getActivity() instanceof WebActivity;
	}

	@Override
	protected boolean isBelowActionBar() {
		// In sign-up mode the layout never sits below the action bar, whatever the parent decides.
		return isModSignUp ? false : super.isBelowActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (web_view != null) {
			web_view.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (web_view != null) {
			web_view.onPause();
		}
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        // Nulling the reference after destroy makes later lifecycle calls and webGoBack skip the
        // view.
        if (web_view != null) {
            web_view.destroy();
            web_view = null;
        }
	}

	public boolean webGoBack() {
		boolean can = false;
		if (null != web_view) {
			// The assignment inside the condition records whether there was history, and that
			// value is returned even though goBack runs only when it is true.
			if (can = web_view.canGoBack()) {
				web_view.goBack();
			}
		}
		return can;
	}

	public void clearAllWeb() {
		// Each pass steps back one entry. The loop ends as soon as canGoBack reports false or
		// web_view is null.
		while (webGoBack()) {
		}
	}

}
