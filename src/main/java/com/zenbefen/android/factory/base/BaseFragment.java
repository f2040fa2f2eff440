/*
 * Base fragment that reads its module configuration from the global config and its arguments, then
 * sets up shared helpers: the database, preferences and request utility. If config_map yields no
 * app_id, the app restarts instead and those helpers stay null. Subclasses set mContentView and
 * call initBaseViews. They then switch among the loading layout, the failure layout and their own
 * content with showProgressView, showLoadingFailureContainer and showContentView. Permission
 * requests go to a hosting BaseFragmentActivity, and results for activities started from nested
 * fragments go to the outermost parent fragment.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseFragment extends ThemeBaseFragment {
    /**
     * Configuration of this fragment's module, found by sign; api_data holds its "api" entry
     * converted to a map, and both are null when no module_data is available.
     */
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected String sign;//表中uniqueid
    /**
     * Raw "mxu_params" argument string, stored as it is.
     */
    protected String mxu_param;

    protected TextView solution_text;
    public Context mContext;
    public Activity mActivity;
    public LinearLayout mRequestLayout;
    public LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;
    protected TextView mFailureSolutionText;
    public DataRequestUtil mDataRequestUtil;
    public String mTitle;

    public boolean mCanR2L = true;
    public boolean mCanL2R = true;
    public FinalDb fdb;
    public SharedPreferenceService mSharedPreferenceService = null;

    public static final int LOAD_DATA_SUCCESS = 0x00;
    public static final int LOAD_DATA_FAILED = 0x01;
    /**
     * Parsed from the "index" argument string: it becomes 0 when the argument is absent, and keeps
     * its previous value when the string is not an integer, because the parse exception is
     * swallowed.
     */
    protected int index = 0;
    public int mCIndex;//角标
    protected NetworkInfo networkInfo;

    public static final String BRACTION = "cn.abel.action.broadcast.updatemsglab";
    public static final String READALL = "READALL";
    public static final String ISFIRSTIN = "ISFIRSTIN";
    public static final String MSGNUM = "MSGNUM";
    public static final String MSGCHECKED = "MSGCHECKED";
    public View mContentView;
    public float mLastY = -1;
    public float mLastX = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity also serves as the context for every helper, toast and view created
        // below.
        mActivity = getActivity();
        mContext = getActivity();
        String app_id = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", "");
        if (TextUtils.isEmpty(app_id)) {
            // The rest of setup is skipped here, so fdb, mSharedPreferenceService and
            // mDataRequestUtil stay null, which is why onDestroy checks mDataRequestUtil first.
            Util.restartApplication(mContext);
        } else {
            getModuleData();
            // Screen properties are filled in once; a WIDTH of 0 means no earlier call has set
            // them.
            if (Variable.WIDTH == 0) {
                ScreenUtil.initScreenProperties(mContext);
            }
            fdb = Util.getFinalDb();
            mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        }
    }

    /**
     * 初始化全局使用的view
     */
    public void initBaseViews() {
        // Needs mContentView already set; otherwise the NullPointerException is caught and
        // printed, and both layout fields stay null, which the show methods then have to cope
        // with.
        try {
            mRequestLayout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
            mLoadingFailureLayout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
            initFailureLayout(mLoadingFailureLayout);//控件初始化
            // Both layouts take the configured global background, white by default, so they cover
            // the content beneath them.
            int bg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
            if (mRequestLayout != null) {
                mRequestLayout.setBackgroundColor(bg);
            }
            if (mLoadingFailureLayout != null) {
                mLoadingFailureLayout.setBackgroundColor(bg);
                initFailureLayout(mLoadingFailureLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件重新加载及事件初始化
     */
    public void initFailureLayout(View view) {
        // A null view is ignored, leaving the failure text fields unset; the retry text is drawn
        // underlined.
        if (view != null) {
            mFailureRetryText = (TextView) view.findViewById(R.id.failure_retry_text);
            mFailureRetryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mFailureSolutionText = (TextView) view.findViewById(R.id.failure_solution_text);
            solution_text = (TextView) view.findViewById(R.id.solution_text);
            if (mFailureSolutionText != null) {
                // Tapping the solution link swaps it for the full solution text;
                // showLoadingFailureContainer resets both each time the failure layout is shown.
                mFailureSolutionText.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Util.setVisibility(mFailureSolutionText, View.GONE);
                        Util.setVisibility(solution_text, View.VISIBLE);
                    }
                });
            }
            if (mRequestLayout != null) {
                // Returning true consumes every touch, so while the loading layout is visible,
                // taps do not reach views beneath it.
                mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 获取module_data和api_data
     */
    protected void getModuleData() {
        // Without a sign, one is read from the uniqueid of existing module_data, or set to null
        // when there is none; with a sign, the module is looked up. For a fresh fragment both
        // start null, so sign stays null and api_data becomes null.
        if (TextUtils.isEmpty(sign)) {
            sign = module_data == null ? null : ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        } else {
            module_data = ConfigureUtils.getModuleData(sign);
        }
        api_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
        // Arguments, when present, override everything above: sign comes from "sign", and
        // module_data and api_data are reloaded for it.
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            module_data = ConfigureUtils.getModuleData(sign);
            api_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
            mxu_param = getArguments().getString("mxu_params");
            try {
                index = Integer.valueOf(getArguments().getString("index", "0"));
            } catch (Exception e) {
            }
        }
    }

    protected void setHeaderListener() {

    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        // A NullPointerException from the superclass is swallowed so that the request cancel below
        // still runs.
        try {
            super.onDestroy();
        } catch (NullPointerException e) {
            e.getStackTrace();
        }
        // Null only when onCreate took the restart path.
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }

    /**
     * The overloads default to a short duration and event 0 when these are not given.
     */
    public void showToast(String info) {
        CustomToast.showToast(mContext, info, Toast.LENGTH_SHORT, 0);
    }

    public void showToast(String info, int event) {
        CustomToast.showToast(mContext, info, Toast.LENGTH_SHORT, event);
    }

    public void showToast(String info, int duration, int event) {
        CustomToast.showToast(mContext, info, duration, event);
    }

    public void showToast(int resId, int event) {
        CustomToast.showToast(mContext, resId, Toast.LENGTH_SHORT, event);
    }

    public void showToast(int resId, int duration, int event) {
        CustomToast.showToast(mContext, resId, duration, event);
    }

    public void right2Left() {
    }

    public void left2Right() {
    }

    public void setColumnBarIndex(int index) {
        mCIndex = index;
    }

    protected void headerRightClick() {

    }

    /**
     * The host activity must implement HomeEvent, or this cast throws ClassCastException.
     */
    protected void headerLeftClick() {
        ((HomeEvent) getActivity()).toHome();
    }

    /**
     * Searches only mContentView, so it must be set before calling.
     */
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * The icon view is a Util.toDip(45) square with Util.toDip(7) padding on every side, which
     * leaves 45 − 2×7 = 31 units for the drawable.
     */
    public View getActionView(int drawableId) {
        ImageView img = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, img, drawableId);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(45.0F), Util.toDip(45.0F));
        int p = Util.toDip(7.0F);
        img.setPadding(p, p, p, p);
        img.setLayoutParams(lp);
        return img;
    }

    /**
     * startActivityForResult
     **/
    public void startActivityForResultByChild(Intent intent, int requestCode) {
        // For a nested fragment the outermost parent starts the activity, so the result arrives in
        // that parent's onActivityResult; a top-level fragment starts it itself.
        if (getRootFragment() != null) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Walks up parent fragments until one has no parent, so for nesting A > B > this it returns A;
     * it returns null when this fragment has no parent.
     */
    private Fragment getRootFragment() {
        Fragment fragment = this.getParentFragment();
        if (fragment == null) {
            return null;
        }
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    /**
     * Hides the loading and failure layouts and shows the content. Each view changes only when it
     * is in the opposite state, so repeated calls do not replay animations, and null views are
     * skipped.
     */
    protected void showContentView(boolean isNeedAnim, View mContentLayout) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (mContentLayout != null && mContentLayout.getVisibility() == View.GONE) {
            if (isNeedAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows loading and hides the rest. mRequestLayout and mLoadingFailureLayout are used without
     * null checks, so initBaseViews must have found both; only the content view may be null.
     */
    protected void showProgressView(boolean isNeedAnim, View mContentLayout) {
        if (mRequestLayout.getVisibility() == View.GONE) {
            if (isNeedAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (isNeedAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            mContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides loading and content and shows the failure layout. Unlike the other layouts,
     * mContentLayout must not be null here.
     */
    protected void showLoadingFailureContainer(boolean isNeedAnim, View mContentLayout) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (isNeedAnim) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }

        // The failure state is refreshed only on a GONE to VISIBLE change. The solution link is
        // shown when offline and made INVISIBLE, keeping its space, when online, and the expanded
        // solution text is hidden again.
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (isNeedAnim) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
            if (!Util.isConnected()) {
                Util.setVisibility(mFailureSolutionText, View.VISIBLE);
            } else {
                Util.setVisibility(mFailureSolutionText, View.INVISIBLE);
            }
            Util.setVisibility(solution_text, View.GONE);
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }

        if (mContentLayout.getVisibility() == View.VISIBLE) {
            if (isNeedAnim) {
                mContentLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
            Util.setVisibility(mContentLayout, View.GONE);
        }
    }

    /**
     * Receives EventBean events on the main thread; it does nothing here, so subclasses override
     * it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only the first granted screen-capture result is kept in the
        // process-wide Variable fields and recorded in the "screenpermission" preference; later
        // grants are ignored while CAPTUREINTENT is set.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == -1) {
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the activity as receiver, so EasyPermissions reports to BaseFragmentActivity's
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    /**
     * Works only when hosted by a BaseFragmentActivity; with any other host nothing is requested
     * and callBack is never called.
     */
    public void requestPermission(int requestCode, String[] perms, PermissionUtil.IPermissionCallBack callBack) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).requestPermission(requestCode, perms, callBack);
        }
    }
}
