/*
 * Tests of the action bars that the tab modules put on the main screen. There is no setup: each
 * test takes the main screen from `AppStart.main()`. It finds the visible module fragment among
 * `MainTabActivity.tabFragment`'s child fragments: `bar()` for the list module and `spotBar()` for
 * the spot module. The bar's buttons are then worked by view tag. Screens that get started are
 * checked as intents through `AppStart.nextIntent` and are not opened, and pop-ups are found among
 * the window manager's views by `popup`.
 */
package com.zenbefen.android.factory.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.ModMixListStyle1Fragment;
import com.zenbefen.android.factory.ModSpotStyle4Fragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The module action bars of the tabs: title, weather, check-in, left action, shortcut pop-up. */
@RunWith(RobolectricTestRunner.class)
public class HogeActionBarFragmentTest extends AppTest {

    @Test
    public void theNewsBarShowsTheWeatherOfTheAppsCity() throws Exception {
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        // the news bar's search box (attrs/navigationSearchLink) takes the title's place; weather.json: 莆田 is 22 degrees now
        assertTrue(waitFor(() -> AppStart.texts(root).contains("22 ℃")));
    }

    @Test
    public void checkInAsksForALoginThenSignsTheUserInOncePerDay() throws Exception {
        MainTabActivity main = AppStart.main();
        // Waits until the list module's fragment is visible and has its bar.
        assertTrue(waitFor(() -> bar() != null));
        // The check-in button is the bar's view tagged 1.
        View checkIn = bar().findViewWithTag(1);
        checkIn.performClick();
        // With no one logged in, check-in starts the login screen instead of signing in.
        assertEquals(CompLoginStyle1Activity.class.getName(), AppStart.nextIntent(main).getComponent().getClassName());

        // A member is saved directly instead of logging in through a screen. The `finally` clears
        // it again so later tests start logged out.
        UserBean user = new UserBean();
        user.setMember_id("1");
        user.setNick_name("莆田网友");
        user.setAccess_token("token-putian-1");
        Util.saveUserInfo(user);
        try {
            checkIn.performClick();
            // Success shows a custom toast whose text lies in `score_toast_text`, not a plain
            // toast.
            assertTrue(waitFor(() -> ShadowToast.showedCustomToast("签到成功，积分+5 ", R.id.score_toast_text)));
            checkIn.performClick();
            assertTrue(waitFor(() -> ShadowToast.showedToast("今天已经签过到了，明天再来吧")));
        } finally {
            Util.saveUserInfo(null);
        }
    }

    @Test
    public void theSpotBarsLeftActionAndShortcutPopUpOpenOtherModules() throws Exception {
        MainTabActivity main = AppStart.main();
        AppStart.tap(main.getWindow().getDecorView(), "现场");
        assertTrue(waitFor(() -> spotBar() != null));
        HogeActionBar bar = spotBar();

        // left: navigate_left_action "mine", a tab, so the main screen turns to it
        bar.getBackView().performClick();
        Intent left = AppStart.nextIntent(main);
        assertEquals(MainTabActivity.class.getName(), left.getComponent().getClassName());
        assertEquals("mine", left.getBundleExtra("extra").getString("sign"));

        // the shortcut pop-up lists the app's modules (api shortcut); a row opens its module
        View shortcut = bar.findViewWithTag(2);
        ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
        // Clicks only while no pop-up is shown, so a retry never toggles an open pop-up shut
        // before the wait sees it.
        assertTrue(waitFor(() -> {
            if (popup(windows) == null) {
                shortcut.performClick();
            }
            return popup(windows) != null;
        }));
        View popup = popup(windows);
        // The rows must match the modules exactly and in this order.
        assertTrue(waitFor(() -> List.of("新闻", "视频", "现场", "我的").equals(AppStart.texts(popup))));
        AppStart.tap(popup, "视频");
        assertEquals("vod", AppStart.nextIntent(main).getBundleExtra("extra").getString("sign"));
        // Tapping a row closes the pop-up as well as starting the module.
        assertNull(popup(windows));
    }

    /** the pop-up window shown, if any */
    private static View popup(ShadowWindowManagerImpl windows) {
        for (View view : windows.getViews()) {
            // Matching by name prefix also catches nested classes of `PopupWindow`, such as the
            // view it adds to the window manager.
            if (view.getClass().getName().startsWith(PopupWindow.class.getName())) {
                return view;
            }
        }
        return null;
    }

    private static HogeActionBar spotBar() {
        // Only a visible fragment counts, since the fragments of other tabs can stay attached
        // while hidden.
        for (Fragment f : MainTabActivity.tabFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ModSpotStyle4Fragment && f.isVisible()) {
                return ((ModSpotStyle4Fragment) f).actionBar;
            }
        }
        return null;
    }

    private static HogeActionBar bar() {
        // Same search as `spotBar`, for the list module whose bar holds the check-in button.
        for (Fragment f : MainTabActivity.tabFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ModMixListStyle1Fragment && f.isVisible()) {
                return ((ModMixListStyle1Fragment) f).actionBar;
            }
        }
        return null;
    }
}
