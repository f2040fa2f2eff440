/*
 * Tests of the user centre in the "mine" tab, driven through an `ActivityController` so that a
 * test can pause and resume the main screen around screens opened over it. Setup starts the
 * content server, launches the main screen, taps the tab and waits until the logged-out prompt is
 * on screen, so every test begins logged out. Tests log in either from the avatar
 * (`logInFromAvatar`) or through a menu item that needs a login, and both end in `App.logInOver`.
 * Tests then read labels through `shown`, which gives null for a hidden view, so an assertion can
 * tell a hidden view from an empty one. The app's preferences `MSGNUM` and `showMessageTime`
 * survive between tests, so the tests that depend on them set them first.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.AboutActivity;
import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.HogeCaptureActivity;
import com.zenbefen.android.factory.JiFenCenterActivity;
import com.zenbefen.android.factory.UserMessageActivity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modusercenterstyle3.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AccountApi;
import server.ContentServer;

/** User centre, check-in, log out: the "mine" tab, logged in from its avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends AppTest {

    /**
     * Kept so that `App.logInOver` can finish a login over the main screen, and so that tests can
     * pause and resume it like a real switch of screens.
     */
    private ActivityController<MainTabActivity> ctrl;
    private MainTabActivity main;

    @Before
    public void openMineTab() throws Exception {
        ContentServer.start(ContentServer.port());
        ctrl = App.start();
        main = ctrl.get();
        App.tap(main, "我的");
        // Waits for the prompt to exist, then checks that it lies within the screen and is not
        // just in the layout.
        assertTrue(waitFor(() -> App.text(main.getWindow().getDecorView(), "去登录") != null));
        assertTrue(App.onScreen(App.text(main.getWindow().getDecorView(), "去登录")));
    }

    /** taps the avatar, logs in on the screen it opens, and comes back to the tab */
    private void logInFromAvatar(String name, String pwd) throws Exception {
        // The avatar click opens the login screen, and `App.logInOver` fills it in and brings the
        // test back to the tab.
        main.findViewById(R.id.user_center_head_img).performClick();
        App.logInOver(ctrl, name, pwd);
    }

    private String shown(int id) {
        View v = main.findViewById(id);
        // Returns null for a view that is not shown. A shown view is cast to `TextView`, so the id
        // must belong to a text view.
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    @Test
    public void showsTheLoggedInUser() throws Exception {
        // no message seen yet on this device (the app's preferences outlive a test)
        SharedPreferenceService.getInstance(main).put("MSGNUM", 0);
        // With `MSGNUM` at 0, the member's existing messages count as unseen, which the last
        // assertion of this test relies on.
        logInFromAvatar("mulan", "654321");
        assertTrue(waitFor(() -> "木兰溪".equals(shown(R.id.user_center_name_tv))));
        assertEquals("积分：300", shown(R.id.user_center_jifen_tv));
        assertEquals("等级：Lv3 达人", shown(R.id.user_center_level_tv));
        assertEquals("签到", shown(R.id.user_center_check_tv));
        assertTrue(waitFor(() -> App.text(main.getWindow().getDecorView(), "我的收藏") != null));
        assertTrue(App.onScreen(main.findViewById(R.id.user_center_name_tv)));
        // the menu grid in its three columns: the first two entries side by side
        View first = (View) App.text(main.getWindow().getDecorView(), "我的收藏").getParent();
        View second = (View) App.text(main.getWindow().getDecorView(), "浏览历史").getParent();
        assertEquals(first.getTop(), second.getTop());
        assertTrue(first.getLeft() < second.getLeft());
        // the member has messages not yet seen: the bar's message button is marked
        assertTrue(waitFor(() -> main.findViewById(R.id.menu_right_new_lab).isShown()));
    }

    /** The marked message button lists the member's system messages, newest first; the button's and the tab's marks clear */
    @Test
    public void messagesShowNewestFirstAndClearTheMarks() throws Exception {
        // Reset so that both messages sent below count as new, whatever an earlier test left
        // behind.
        SharedPreferenceService.getInstance(main).put("MSGNUM", 0);
        // Both messages go to member "1" before the login, so they are already waiting when the
        // user centre asks for them.
        AccountApi.sendMessage("1", "报料已采用", "您的报料已被编辑采用。", "2026-11-01 08:00");
        AccountApi.sendMessage("1", "评论已审核", "您的评论已通过审核。", "2026-11-03 20:15");
        logInFromAvatar("putian", "123456");
        // Kept, so that after the message screen has been seen the same view can be checked for
        // being hidden.
        View mark = main.findViewById(R.id.menu_right_new_lab);
        assertTrue(waitFor(mark::isShown));
        // a minute on (the tabs ask for their counts at most once a minute), the tab shows the two unread
        SharedPreferenceService.getInstance(main).put("showMessageTime", 0L);
        // Leaving the tab and coming back makes it ask for its counts again, now that the stored
        // time has been zeroed.
        App.tap(main, "新闻");
        App.tap(main, "我的");
        View tab = App.text(main.getWindow().getDecorView(), "我的");
        // Climbs from the label to the first ancestor with a click listener, which is the whole
        // tab item that holds the count badge.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        TextView tabMark = tab.findViewById(R.id.tv_tab_message);
        // The expected "2" is the two messages sent above and not yet read.
        assertTrue(waitFor(() -> tabMark.isShown() && "2".equals(tabMark.getText().toString())));

        // The bar's message button is found by its tag and opens the message list.
        main.getWindow().getDecorView().findViewWithTag(105).performClick();
        // Paused as it would be behind a newly opened screen, so that the resume below runs the
        // tab's return path.
        ctrl.pause();
        UserMessageActivity messages = App.next(main, UserMessageActivity.class);
        View list = messages.getWindow().getDecorView();
        assertTrue(waitFor(() -> App.text(list, "报料已采用") != null));
        // Texts come in screen order, one row being title, content and time. The three texts just
        // before the older title therefore form the newer row, which shows newest-first order.
        List<String> shown = AppStart.texts(list);
        // the newer one is the row before (title, content, time)
        assertEquals(List.of("评论已审核", "您的评论已通过审核。", "2026-11-03 20:15"),
                shown.subList(shown.indexOf("报料已采用") - 3, shown.indexOf("报料已采用")));
        assertFalse(mark.isShown());
        // The tab's badge clears later than the bar's mark, so it is waited for rather than
        // asserted at once.
        assertTrue(waitFor(() -> !tabMark.isShown()));
        App.close(messages);
        // After the resume and a second of settling, the mark must still be hidden, so coming back
        // does not restore it.
        ctrl.resume();
        App.settle(1000);
        assertFalse(mark.isShown());
    }

    /** The menu's 扫一扫 (link qrScanList) asks for the camera, then opens the scanner */
    @Test
    public void scanInTheMenuOpensTheScanner() throws Exception {
        App.tap(main, "扫一扫");
        // The tap only asks for the camera permission. The test grants it and answers with a
        // zero-filled result array, each 0 being `PERMISSION_GRANTED`, after which the scanner
        // screen is started.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals(HogeCaptureActivity.class.getName(), App.started(main).getComponent().getClassName());
    }

    @Test
    public void checksInOncePerDay() throws Exception {
        logInFromAvatar("putian", "123456");
        // The check-in label appears only once the logged-in member has loaded, so the click waits
        // for it.
        assertTrue(waitFor(() -> "签到".equals(shown(R.id.user_center_check_tv))));
        main.findViewById(R.id.user_center_check_tv).performClick();
        // the server counts the points, and the refreshed member shows them and the signed state
        assertTrue(waitFor(() -> "积分：25".equals(shown(R.id.user_center_jifen_tv))));
        assertEquals("已签到", shown(R.id.user_center_check_tv));
        // A second check-in on the same day is refused with a toast and changes nothing.
        main.findViewById(R.id.user_center_check_tv).performClick();
        assertTrue(ShadowToast.showedToast("今天已经签到过了"));
    }

    @Test
    public void logsOut() throws Exception {
        logInFromAvatar("putian", "123456");
        assertTrue(waitFor(() -> "莆田网友".equals(shown(R.id.user_center_name_tv))));
        main.findViewById(R.id.user_center_exit_btn).performClick();
        // Logging out needs the confirmation dialog's positive button; the exit button alone only
        // asks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // When logged out, the check-in view shows the login prompt, and the name view is hidden,
        // so `shown` returns null.
        assertTrue(waitFor(() -> "去登录".equals(shown(R.id.user_center_check_tv))));
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertEquals(null, shown(R.id.user_center_name_tv));
        assertTrue(ShadowToast.showedToast("已退出登录"));
    }

    @Test
    public void failedCheckInCanBeTriedAgain() throws Exception {
        logInFromAvatar("putian", "123456");
        assertTrue(waitFor(() -> "签到".equals(shown(R.id.user_center_check_tv))));
        // With the server down, the check-in request fails. The `finally` restarts the server even
        // if an assertion fails, so the retry and later tests have it.
        ContentServer.stop();
        try {
            main.findViewById(R.id.user_center_check_tv).performClick();
            assertTrue(waitFor(() -> ShadowToast.showedToast("签到失败")));
            // A failed check-in leaves the label unsigned, so the button can be pressed again.
            assertEquals("签到", shown(R.id.user_center_check_tv));
        } finally {
            ContentServer.start(ContentServer.port());
        }
        main.findViewById(R.id.user_center_check_tv).performClick();
        // The retry reaches the same balance as a first successful check-in in the other tests.
        assertTrue(waitFor(() -> "积分：25".equals(shown(R.id.user_center_jifen_tv))));
    }

    @Test
    public void gatedMenuItemOpensAfterLogin() throws Exception {
        // A menu item that needs a login opens the login screen first. Once the login is done over
        // the main screen, the item's own screen is started.
        App.tap(main, "积分中心");
        App.logInOver(ctrl, "putian", "123456");
        // Waits until the main screen has started something, then reads which screen it was.
        assertTrue(waitFor(() -> App.peek(main) != null));
        Intent target = App.started(main);
        assertEquals(JiFenCenterActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void cancelledLoginOpensNothing() throws Exception {
        App.tap(main, "积分中心");
        // Paused while the login screen is in front; `App.next` builds that screen from the intent
        // the tap started.
        ctrl.pause();
        CompLoginStyle1Activity login = App.next(main, CompLoginStyle1Activity.class);
        // The back key finishes the login screen without logging in.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        App.close(login);
        ctrl.resume();
        // After a cancelled login, the main screen starts nothing and no token is stored.
        assertEquals(null, App.started(main));
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    /** The points centre from the menu grid shows the balance and the log, a check-in in it (a screen tall enough for the whole log), and opens the points shop */
    @Test
    @Config(qualifiers = "h960dp")
    public void pointsCentreShowsTheBalanceAndTheLog() throws Exception {
        // The tall screen set by `@Config` on this test lets the whole points log lay out, so all
        // three entries below can be found.
        logInFromAvatar("putian", "123456");
        assertTrue(waitFor(() -> "签到".equals(shown(R.id.user_center_check_tv))));
        main.findViewById(R.id.user_center_check_tv).performClick();
        assertTrue(waitFor(() -> "积分：25".equals(shown(R.id.user_center_jifen_tv))));
        App.tap(main, "积分中心");
        ctrl.pause();
        JiFenCenterActivity points = App.next(main, JiFenCenterActivity.class);
        View root = points.getWindow().getDecorView();
        assertTrue(waitFor(() -> App.text(root, "注册奖励") != null));
        assertTrue(App.text(root, "每日签到") != null);
        assertTrue(App.text(root, "完善资料") != null);
        // The points centre's balance matches the user centre's balance after the check-in.
        assertEquals("25", ((TextView) points.findViewById(com.zenbefen.android.factory.compwidget.R.id.jifeng_tv)).getText().toString());

        // the points shop (creditsshop in the module's solidify) opens the page of baseset creditsshopurl
        App.tap(points, "积分商城");
        assertTrue(waitFor(() -> App.peek(points) != null));
        Intent open = App.started(points);
        // The shop is opened through an action made of the package name and ".webview", not
        // through a component.
        assertEquals(points.getPackageName() + ".webview", open.getAction());
        // the web page asks for the location first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The intent carries only an action, so the web screen is built directly from it with the
        // location permissions already granted.
        WebActivity shop = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertTrue(waitFor(() -> shop.findViewById(com.zenbefen.android.factory.compweb.R.id.web_view) != null));
        WebView page = shop.findViewById(com.zenbefen.android.factory.compweb.R.id.web_view);
        // Only the start of the URL is checked: the local server's port, path and query mark; the
        // query itself varies.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http://127.0.0.1:" + ContentServer.port() + "/creditsshop?")));
    }

    /** The points rules page, opened from the points centre's bar */
    @Test
    public void pointsRulesOpenFromThePointsCentre() throws Exception {
        logInFromAvatar("putian", "123456");
        App.tap(main, "积分中心");
        ctrl.pause();
        JiFenCenterActivity points = App.next(main, JiFenCenterActivity.class);
        // The rules button in the points centre's bar is found by the tag the activity declares.
        points.getWindow().getDecorView().findViewWithTag(JiFenCenterActivity.JIFENQAMID).performClick();
        AboutActivity rules = App.next(points, AboutActivity.class);
        WebView page = rules.findViewById(com.zenbefen.android.factory.compwidget.R.id.web_view);
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        // The rules page is loaded as data with a base URL, and the test checks that data for a
        // known rule line.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("每日签到可得5积分"));
    }
}
