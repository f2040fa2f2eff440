/*
 * Lets account and user-centre tests drive the app as a user would: start it logged out, follow
 * the screens each step starts, tap by visible text, and let the app run between taps. Every
 * screen built through start or next is kept in OPEN, so close, resume and closeAll can move it
 * through its lifecycle. OPEN is static, shared by all tests, and emptied only by closeAll. Taps
 * are spaced with pause because the app drops a tap within 500 ms of the previous one.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.RegisterStyle1Activity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AccountApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app as the tests of accounts and the user centre reach it: started, a tab tapped, a screen opened. */
class App {

    /**
     * Holds the controllers in the order they were built. close leaves entries in place, and only
     * closeAll removes them.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** logged out, from WelcomeActivity to the main tab screen */
    static ActivityController<MainTabActivity> start() throws Exception {
        // Clears the stored user so the app starts logged out.
        Util.saveUserInfo(null);
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen moves on by itself; this waits until it has started the main screen.
        assertTrue(AppTest.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        OPEN.add(main);
        return main;
    }

    /** the next screen the activity started, created and shown (closed by closeAll) */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // peek does not consume the intent, so the wait leaves it for started to take.
        assertTrue(AppTest.waitFor(() -> peek(from) != null));
        Intent intent = started(from);
        // Fails if the step opened a different screen than the caller expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(screen);
        return screen.get();
    }

    /** the next screen started from the activity or, as the login gate does, from the application */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Screens started from the application context, as the login gate starts them, are not
        // recorded on the activity. The application's record is checked when the activity has
        // none.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent peek(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** at a test's end: the screens still open are closed, the last opened first, as leaving the app closes them */
    static void closeAll() {
        // Goes backwards so the screens on top are closed before those under them.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            // Screens already destroyed by close are skipped.
            if (!OPEN.get(i).get().isDestroyed()) {
                OPEN.get(i).pause().stop().destroy();
            }
        }
        // Clearing keeps screens of one test from being touched by the next.
        OPEN.clear();
    }

    /** a finished screen is destroyed, as the system does */
    static void close(Activity screen) {
        for (ActivityController<?> c : OPEN) {
            // The controller stays in OPEN; closeAll later skips it because it is already
            // destroyed.
            if (c.get() == screen && !screen.isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** the screen is shown again, as when the one above it closes */
    static void resume(Activity screen) {
        for (ActivityController<?> c : OPEN) {
            if (c.get() == screen) {
                // Pausing first lets resume run the screen's resume step again, even on a screen
                // that was already resumed.
                c.pause().resume();
            }
        }
    }

    /** on the SMS login screen: the mobile, 获取验证码, the code (the one the server sent when null), 确认并登录 */
    static void sendCodeAndLogin(RegisterStyle1Activity sms, String mobile, String code) throws Exception {
        ((EditText) sms.findViewById(R.id.user_name_et)).setText(mobile);
        // Requests a code. settle gives the server's answer time to arrive before the code is
        // typed.
        tap(sms, "获取验证码");
        settle(500);
        ((EditText) sms.findViewById(R.id.user_code_et)).setText(code != null ? code : AccountApi.smsCode(mobile));
        // Spaces the confirm tap from the code request.
        pause();
        tap(sms, "确认并登录");
    }

    /** a user's pause between taps (the app drops a tap within 500 ms of the one before) */
    static void pause() throws Exception {
        // 600 ms is just over the 500 ms window within which the app drops taps.
        settle(600);
    }

    /** lets the app run for about this long, its requests answered, when nothing shows that it is done */
    static void settle(long millis) throws Exception {
        // Measured in real time, so work outside the main looper keeps getting time while this
        // runs.
        long end = System.nanoTime() + millis * 1000000;
        while (System.nanoTime() < end) {
            // Each round advances the main looper's clock by 100 ms, then sleeps 20 ms of real
            // time. settle(500) thus runs about 25 rounds and moves the looper's clock about 2.5
            // s, well past the real 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** types into the login screen and taps its button */
    static void login(CompLoginStyle1Activity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
        ((Button) login.findViewById(R.id.login_btn)).performClick();
    }

    /** logged out, the mine tab's login gate opened: the login screen */
    static CompLoginStyle1Activity openLogin(MainTabActivity main) throws Exception {
        // Opened as the mine tab would open it, then expected to be the login screen.
        Go2Util.goLoginActivity(main, "mine");
        return next(main, CompLoginStyle1Activity.class);
    }

    /** the mine tab opened, logged out: it offers 去登录 */
    static void openMineTab(MainTabActivity main) throws Exception {
        tap(main, "我的");
        // The logged-out mine tab shows 去登录, so waiting for it shows the tab switch has happened.
        assertTrue(AppTest.waitFor(() -> text(main.getWindow().getDecorView(), "去登录") != null));
    }

    /** the login screen the last tap opened over the main screen: logged in there, back on the main screen */
    static void logInOver(ActivityController<MainTabActivity> ctrl, String name, String pwd) throws Exception {
        // The main screen is paused, as it would be under the login screen, and resumed afterwards
        // so it can show the logged-in user.
        ctrl.pause();
        CompLoginStyle1Activity login = next(ctrl.get(), CompLoginStyle1Activity.class);
        login(login, name, pwd);
        // The login screen finishes itself on success and is then destroyed, as the system would
        // do.
        assertTrue(AppTest.waitFor(login::isFinishing));
        close(login);
        ctrl.resume();
    }

    /** the mine tab's avatar tapped and putian logged in on the screen it opens */
    static void logInFromMineTab(ActivityController<MainTabActivity> ctrl) throws Exception {
        openMineTab(ctrl.get());
        // The avatar tap starts the login screen that logInOver expects.
        ctrl.get().findViewById(com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img).performClick();
        logInOver(ctrl, "putian", "123456");
    }

    /** the new password typed twice and confirmed */
    static void setPassword(Activity screen, String pwd, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.pwd_et)).setText(pwd);
        ((EditText) screen.findViewById(R.id.pwd_again_et)).setText(again);
        // The pause keeps the confirm tap from being dropped after an earlier tap.
        pause();
        screen.findViewById(R.id.confirm_btn).performClick();
    }

    /** the shown view whose text is this, or null */
    static TextView text(View view, String text) {
        // Searches depth first, and the first match wins. isShown skips views that are hidden or
        // sit in hidden parents.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the view lies in the window, with a size, where a user can see it */
    static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, in a root 800 high, a view 40 high at y 780 ends at 820 and does not count;
        // neither does one with zero width.
        return v.getWidth() > 0 && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= v.getRootView().getHeight();
    }

    /** taps the view showing this text, or its nearest clickable parent, or its item of a list */
    static void tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The text doubles as the failure message if it never shows.
        assertTrue(text, AppTest.waitFor(() -> text(root, text) != null));
        View v = text(root, text);
        // Climbs from the text towards the root until a view has a click listener. A text view
        // that has one is clicked itself.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            // A list row is tapped as a list item, since rows get clicks through the list's item
            // listener rather than their own.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        // If no parent has a listener, the climb ends at the root and the root is clicked.
        v.performClick();
    }
}
