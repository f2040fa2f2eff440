/*
 * Robolectric tests that drive the app from WelcomeActivity into MainTabActivity, then check
 * back-key exit, restart, the update check, shortcut deep links and permission callbacks. Each
 * test starts through startMain, which stores a version name so that the welcome screen's next
 * start is MainTabActivity. Screens are followed by reading the intents Robolectric records, which
 * it does not launch itself. Asynchronous results are checked with AppTest's waitFor inside
 * assertTrue, and textViews lets a test reach dialog widgets by their shown text.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ShortCutUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ContentServer;

/** The start, from WelcomeActivity to the main tab screen and on. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest extends AppTest {

    /** Opens the app from its launcher (or the given intent to WelcomeActivity) to the main tab screen. */
    static MainTabActivity startMain(Intent launch) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before WelcomeActivity is built; with this value, the welcome screen's next start
        // must be MainTabActivity, as asserted below.
        SharedPreferenceService.getInstance(app).put("APP_VERSION_NAME", "1.0.0");
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // peek leaves the intent queued, so it can be taken from the application's shadow next.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the recorded intent, so the main screen is built from it
        // here.
        return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
    }

    // Back once warns (attrs/exitType "pressTwo"), back again within two seconds closes the main screen
    @Test
    public void backTwiceExits() throws Exception {
        MainTabActivity main = startMain(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same event is sent twice; the first only shows the exit_app_again toast and leaves
        // the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.exit_app_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    // A restart closes the screen and opens the launcher again (its System.exit is held back here)
    @Test
    public void restartOpensWelcome() throws Exception {
        MainTabActivity main = startMain(null);
        // A thread-safe list, since checkExit writes the status and the waitFor condition reads
        // it.
        final List<Integer> exits = new CopyOnWriteArrayList<>();
        SecurityManager keep = System.getSecurityManager();
        // checkPermission allows everything, so this manager can be replaced again in finally.
        // checkExit records the status and throws, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Util.restartApplication(main);
            assertTrue(main.isFinishing());
            assertTrue(waitFor(() -> !exits.isEmpty()));
        } finally {
            // Restored even when an assertion fails, so later tests run with the original manager.
            System.setSecurityManager(keep);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    // Settings "check update" asks the version service (config api/app/check_update) and offers 1.1.0
    @Test
    public void checkUpdateOffersTheNewVersion() throws Exception {
        MainTabActivity main = startMain(null);
        // The check's result is awaited through the latest Robolectric dialog becoming visible.
        new UserSettingUtil(main, Util.getFinalDb(), SharedPreferenceService.getInstance(main), "mine").goCheckUpdate();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> views = textViews(dialog.getWindow().getDecorView());
        // The first shown TextView in the dialog must carry the version title.
        assertEquals("莆田新闻新版本 v:1.1.0", views.get(0).getText().toString());
        for (TextView view : views) {
            // Every shown TextView whose text is update_now is clicked; the click must start a
            // browser view of the download URL on the local ContentServer.
            if (view.getText().toString().equals(main.getString(R.string.update_now))) {
                view.performClick();
            }
        }
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:" + ContentServer.port() + "/download/putian-1.1.0.apk", browser.getDataString());
    }

    // A home-screen shortcut holding the app's deep link putian://hogeapp/<sign>/<Page> opens that page
    @Test
    public void shortcutDeepLinkOpensThePage() throws Exception {
        MainTabActivity main = startMain(null);
        // An explicit intent to WelcomeActivity carrying the deep link as its data.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("putian://hogeapp/vod/ModVodStyle9Detail2"), main, WelcomeActivity.class);
        ShortCutUtil.createShortCut(main, link, "视频",
                "http://127.0.0.1:" + ContentServer.port() + "/img/logo_100x100_e60012.png");
        final ShortcutManager shortcuts = main.getSystemService(ShortcutManager.class);
        // The test waits until exactly one pinned shortcut exists.
        assertTrue(waitFor(() -> shortcuts.getPinnedShortcuts().size() == 1));
        ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("视频", shortcut.getShortLabel());

        // The shortcut's stored intent starts the app as the launcher would.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shortcut.getIntent()).setup().get();
        assertTrue(waitFor(welcome::isFinishing));
        List<String> started = new ArrayList<>();
        // Drains every started intent. add(0, …) reverses the order in which
        // getNextStartedActivity returns them, so the list must read MainTabActivity and then the
        // detail screen.
        for (Intent i; (i = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            started.add(0, i.getComponent().getClassName());
        }
        assertEquals(List.of(MainTabActivity.class.getName(), ModVodStyle9Detail2Activity.class.getName()), started);
    }

    // A screen asks for the camera; once the user grants it, the callback hears it
    @Test
    public void requestPermissionReportsTheGrant() throws Exception {
        MainTabActivity main = startMain(null);
        final List<String> heard = new ArrayList<>();
        String[] camera = {Manifest.permission.CAMERA};
        main.requestPermission(0, camera, new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                heard.add("granted");
            }

            @Override
            public void permissionsDenied() {
                heard.add("denied");
            }
        });
        // The request must be recorded under code 0 before any answer arrives.
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        // Granting in the shadow first keeps the runtime permission state in line with the result
        // array passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one call is expected, and it goes to permissionsGranted.
        assertEquals(List.of("granted"), heard);
    }

    public static List<TextView> textViews(View view) {
        List<TextView> views = new ArrayList<>();
        // Searches depth-first in child order. Hidden TextViews, including those under a hidden
        // parent, are left out. Empty ones are kept, unlike in AppStart.texts.
        if (view instanceof TextView && view.isShown()) {
            views.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
