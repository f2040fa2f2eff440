/*
 * Adds the setup the comment and report screens need on top of AppTest. Before each test, the
 * login helper's singleton is reset and the app version is marked as seen. The device is then put
 * on mobile data, and WelcomeActivity is started and allowed to start its next screen before the
 * stored user is cleared. Tests log in afterwards through Util.saveUserInfo, and logout clears the
 * stored user again after each test. The helpers build a detail screen's comment bundle, launch
 * the activity another one started, search a view tree for visible text and read the comment
 * list's adapter items.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Base of the comment and report tests: the app is started from WelcomeActivity (config and app
 * data loaded) and no one is logged in; login() logs a member of members.json in as the app keeps it.
 */
public abstract class CommentAppTest extends AppTest {

    /**
     * The started WelcomeActivity; subclasses use it as the context that opens comment, report and
     * login screens.
     */
    protected Activity welcome;

    @Before
    public void startApp() throws Exception {
        // the login helper keeps the application it was first made with; each test has a new one
        ReflectionHelpers.setStaticField(LoginUtil.class, "mInstance", null);
        // Storing the version the guide stores when it finishes (see GuideActivityTest) keeps the
        // welcome screen from opening the guide pages.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        connectedBy(ConnectivityManager.TYPE_MOBILE);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The peek leaves the intent queued; getNextStartedActivity then removes it, so next() in
        // a test sees only activities started afterwards.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        shadowOf(welcome).getNextStartedActivity();
        // Whatever member the startup left stored is cleared, so each test begins logged out.
        Util.saveUserInfo(null);
    }

    @After
    public void logout() {
        // Clears the stored member so a login does not carry into the next test.
        Util.saveUserInfo(null);
    }

    /** member 1 of members.json, stored the way a login stores it */
    protected static void login() {
        UserBean user = new UserBean();
        user.setMember_id("1");
        user.setNick_name("莆田网友");
        user.setAccess_token("token-putian-1");
        Util.saveUserInfo(user);
    }

    /** the comment bundle a detail screen passes for a content of the news module */
    protected static Bundle content(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", id);
        bundle.putString("mod_uniqueid", "news");
        bundle.putString("app_uniqueid", "news");
        bundle.putString("content_title", title);
        bundle.putString("column_id", "1");
        return bundle;
    }

    /** starts the activity the given one started last */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Removes the intent from the activity's queue, so two calls need two starts; the
        // assertion message prints the intent when it is missing or names another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        // The activity is built with the started intent, so its extras reach it, and it is taken
        // through setup to a resumed, visible state.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** whether a text view under root shows the text */
    protected static boolean shown(View root, String text) {
        // A text view matches only when it and its ancestors are visible and its text is exactly
        // equal; other leaf views never match.
        if (root instanceof TextView) {
            return root.isShown() && text.equals(((TextView) root).getText().toString());
        }
        // The search goes depth first through the children and stops at the first match.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shown(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the comment list's items as its adapter holds them, hot ones first and then regular
     * rows; the unchecked cast takes the items as CommentBean.
     */
    @SuppressWarnings("unchecked")
    protected static List<CommentBean> rows(Activity list) {
        RecyclerViewLayout layout = (RecyclerViewLayout) list.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_list);
        return (List<CommentBean>) layout.getAdapter().getItems();
    }
}
