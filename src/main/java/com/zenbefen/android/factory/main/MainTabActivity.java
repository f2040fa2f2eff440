/*
 * Hosts one tab-menu fragment and routes navigation requests into it. onCreate creates the
 * fragment in the static tabFragment field, places it in the container, registers for bus events
 * and clears stored news-history rows. Each resume passes the intent's "extra" bundle to the
 * fragment's switchModual and then blanks it. Bus events are turned into bundles for the fragment,
 * and activity results are posted back onto the bus. A back key-down is consumed on every path.
 */
package com.zenbefen.android.factory.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.application.MainApplication;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.main.menu.tab.TabMenuFragment;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

public class MainTabActivity extends MainActivity implements HomeEvent {
    /**
     * Also returned by getTabFragment; each onCreate overwrites it with a new instance, so it
     * holds the fragment of the most recently created activity.
     */
    public static TabMenuFragment tabFragment;
    /**
     * When true, back returns to the home tab through toHome instead of exiting; toHome resets it
     * to false.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before showFragment, which puts this instance into the container.
        tabFragment = new TabMenuFragment();
        showFragment();
        // Paired with unregister in onDestroy; while registered, onEventMainThread receives bus
        // events.
        EventUtil.getInstance().register(this);
        // Passes no where clause, removing the stored NewsHistoryBean rows on every creation of
        // the activity.
        fdb.deleteByWhere(NewsHistoryBean.class, null);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume read the new intent's "extra" bundle
        // instead of the launch intent's.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getModuleDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    private void getModuleDate() {
        // Assigns the inherited bundle field; getBundleExtra yields null when the intent has no
        // "extra".
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
        // Clear the extra so it is not handled again on the next resume
        getIntent().putExtra("extra", new Bundle());
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void toHome() {
        isMore = false;
        showFragment();
    }

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out whatever fragment_container holds for tabFragment; commit schedules
        // the change rather than running it at once.
        transaction.replace(R.id.fragment_container, tabFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In landscape, the first back press only switches to portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            if (isMore) {
                toHome();
                return true;
            } else {
                // With interception on and a non-empty sign, the press is posted on the bus as
                // "system_exit_action" under that sign; otherwise the application's exit
                // confirmation is shown.
                if (Variable.InterceptSystemBackAction && !TextUtils.isEmpty(Variable.InterceptSystemBackSign)) {
                    EventUtil.getInstance().post(Variable.InterceptSystemBackSign, "system_exit_action", null);
                } else {
                    MainApplication.getInstance().exitApp(this, getString(R.string.confirm_exit_system));
                }
                return true;
            }
        }

        // Any other key, or a back key-up, is reported as unhandled.
        return false;
    }

    @Override
    public void rightClick() {
        // An empty sign is replaced by the literal "sign".
        Go2Util.goUserCenterActivity(mContext, TextUtils.isEmpty(sign) ? "sign" : sign);
    }

    @Override
    public void gotoChild(Bundle bundlePositon) {
        tabFragment.switchModual(bundlePositon);
    }

    public TabMenuFragment getTabFragment() {
        return tabFragment;
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // Only an Integer payload becomes "change_position", for example 2 gives "2"; any other
        // payload is dropped but the sign is still passed on.
        if (EventUtil.isEvent(eventBean, eventBean.sign, "event_tab_chane")) {
            Bundle bun = new Bundle();
            if (null != eventBean.object && eventBean.object instanceof Integer) {
                bun.putString("change_position", String.valueOf(eventBean.object));
            }
            bun.putString("sign", eventBean.sign);
            gotoChild(bun);
        }

        // The event object's string form is stored as "index" in the fragment's bundle, so this
        // event needs a non-null object.
        if (EventUtil.isEvent(eventBean, eventBean.sign, "index_change") && tabFragment != null) {
            // 标识更改

            tabFragment.getBundle().putString("index", eventBean.object.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is re-posted as "WEIBO_LOGIN_ACTION" with an empty sign, carrying
        // requestCode, resultCode and the result Intent under those keys.
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("resultCode", resultCode);
        bundle.putParcelable("intent", data);
        EventUtil.getInstance().post("", "WEIBO_LOGIN_ACTION", bundle);
    }
}
