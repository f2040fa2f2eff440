/*
 * Process-wide login helper that keeps one pending ILoginListener, sends the user to login or bind
 * screens, and passes LoginEvent results back to that listener. goLogin and goBind set the static
 * listener before navigating. onEventMainThread then calls onLoginSuccess or onLoginCancel on it,
 * and unregister clears the listener and drops the singleton. The static goLogin helpers check the
 * saved user token and either navigate at once or show a prompt, open login after 500 ms, and
 * continue to the target on success.
 */
package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

public class LoginUtil {

	/**
	 * Set to null by unregister, so the next getInstance builds a new instance.
	 */
	private static LoginUtil mInstance;

	private Context mContext;
	/**
	 * Static, so a listener kept by unregister outlives the singleton reset.
	 */
	private static ILoginListener mListener;

	/**
	 * When true, unregister keeps the listener.
	 */
	private boolean isunregister;

	/**
	 * Last subscriber that is not a BaseSimpleActivity; onEventMainThread uses it to filter
	 * dispatch.
	 */
	private Object subscriber;

	private LoginUtil(Context mContext) {
		super();
		// Because the application context is stored, listeners receive the application context,
		// not an Activity.
		this.mContext = mContext.getApplicationContext();
	}

	/**
	 * The first caller's context is kept; later contexts are ignored until unregister resets the
	 * instance.
	 */
	public static LoginUtil getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new LoginUtil(mContext);
		}
		return mInstance;
	}

	public boolean needCallback() {
		return true;
	}


	public void setUnregister(boolean isunregister) {
		this.isunregister = isunregister;
	}

	public void register(Object subscriber) {
		if(!(subscriber instanceof BaseSimpleActivity)){//非BaseSimpleActivity时记录订阅者,用于过滤登录回调
			this.subscriber=subscriber;
		}
		EventUtil.getInstance().register(subscriber);
	}

	public void unregister(Object subscriber) {
		if (mListener != null && !isunregister) {
			// The listener is cleared only if it has no subscribe action or the action equals the
			// subscriber's class name.
			if(null == mListener.getSubscribeAction() || mListener.getSubscribeAction().equals(subscriber.getClass().getName())){//register data should be equal with current unregister data
				mListener = null;
			}
		}

		if (subscriber != null) {
			EventUtil.getInstance().unregister(subscriber);
		}

		// The singleton is dropped even when the listener is kept.
		mInstance = null;
	}

	public void post(LoginEvent event) {
		EventUtil.getInstance().post(event);
	}

	public void post(EventBean event) {
		EventUtil.getInstance().post(event);
	}

	/**
	 * Static, so the 2-second throttle survives singleton resets.
	 */
	private static long lastTime = 0;

	public void onEventMainThread(LoginEvent event) {
		onEventMainThread(event, null);
	}

	public void onEventMainThread(LoginEvent event, Object _subscriber) {
		if (event.getState() == LoginEvent.LOGIN_STATE.LOGIN_SUCCESS) {
			long curTime = System.currentTimeMillis();
			// Whole seconds, truncated: 1999 ms gives 1, so a second success that soon is not
			// broadcast; 2000 ms gives 2.
			long temp = (curTime - lastTime) / 1000;
			// 2秒内只广播一次登录成功
			if (temp >= 2) {
				EventUtil.getInstance().post("", "AUTHORITY_LOGIN_SUCCESS", null);
				lastTime = curTime;
			}
		}

		// Dispatch is skipped only when both subscribers are non-null and differ; the one-argument
		// overload passes null, so it always dispatches.
		if (_subscriber==null || subscriber==null || subscriber.equals(_subscriber)){
			switch (event.getState()) {
			case LOGIN_SUCCESS:
				// 登陆成功
				if (mListener != null) {
					mListener.onLoginSuccess(mContext);
				}
				break;

			case LOGIN_CANCEL:
				// 登陆取消
				if (mListener != null) {
					mListener.onLoginCancel(mContext);
				}
				break;

			// Any other state is also reported as success.
			default:
				if (mListener != null) {
					mListener.onLoginSuccess(mContext);
				}
				break;
			}
		}
	}

	/**
	 * Replaces any earlier pending listener, so only one login flow is tracked at a time.
	 */
	public void goLogin(String _sign, ILoginListener listener) {
		mListener = listener;
		Go2Util.goLoginActivity(mContext, _sign);
	}

	public void goLogin(String _sign, String action, ILoginListener listener) {
		mListener = listener;
		Go2Util.goLoginActivity(mContext, _sign, action);

	}

	public void goBind(String _sign, ILoginListener listener) {
		mListener = listener;
		Go2Util.goBindActivity(mContext, _sign);
	}

	/**
	 * Without a token, a toast is shown and login opens 500 ms later; the target opens only from
	 * onLoginSuccess, which casts context to Activity for the transition.
	 */
	public static void goLoginGo2(final Context context, final String sign, final String classname, final Bundle bundle) {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(context, Util.getString(R.string.login_first), 100);
			Util.getHandler(context).postDelayed(new Runnable() {
				@Override
				public void run() {
					LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							Go2Util.goTo(context, Go2Util.join(sign, classname, null), "", "", bundle);
						}
					});
				}
			}, 500);
		} else {
			Go2Util.goTo(context, Go2Util.join(sign, classname, null), "", "", bundle);
		}
	}

	/**
	 * Same flow as above, but the target is started for a result with requestCode.
	 */
	public static void goLoginGo2(final Context context, final String sign, final String classname, final Bundle bundle, final int requestCode) {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(context, Util.getString(R.string.login_first), 100);
			Util.getHandler(context).postDelayed(new Runnable() {
				@Override
				public void run() {
					LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							Go2Util.startDetailActivityForResult(context, null, sign, classname, null, bundle, requestCode);
						}
					});
				}
			}, 500);
		} else {
			Go2Util.startDetailActivityForResult(context, null, sign, classname, null, bundle, requestCode);
		}
	}


	/**
	 * 跳转评论
	 *
	 * @param context
	 * @param bundle
	 */
	public static void goLoginComment(final Context context, final String module, final Bundle bundle) {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(context, Util.getString(R.string.login_first), 100);
			Util.getHandler(context).postDelayed(new Runnable() {
				@Override
				public void run() {
					// module is passed as the login sign; the comment screen opens only after a
					// successful login.
					LoginUtil.getInstance(context).goLogin(module, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
							Go2Util.goToComment(context, module, true, bundle);
						}
					});
				}
			}, 500);
		} else {
			Go2Util.goToComment(context, module, true, bundle);
		}
	}
}
