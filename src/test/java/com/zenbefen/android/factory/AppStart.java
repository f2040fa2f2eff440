/*
 * Test helpers that open the app from WelcomeActivity and walk its screens by turning each
 * recorded start intent into a built activity. main stores a version name and follows one hop to
 * MainTabActivity. next resolves the target class from the intent and builds it with Robolectric.
 * texts, find and tap search a view tree for shown text and click it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app from its launcher and follows the screens it opens, as a user would. */
public final class AppStart {

    /** The launcher with the guide already seen for this version: the main tab screen it opens. */
    public static MainTabActivity main() throws Exception {
        // The welcome screen's first start is cast to MainTabActivity, so any other screen fails
        // with ClassCastException.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        return (MainTabActivity) next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    /** The intent of the next screen the activity starts, once it has started one. */
    public static Intent nextIntent(Activity from) throws Exception {
        // Fails the test when waitFor reports no start; peek leaves the intent in place for the
        // get below.
        assertTrue(AppTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen the activity starts (an explicit or implicit intent), created and shown. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent intent = nextIntent(from);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        // An implicit intent has no component, so the package manager picks the activity that
        // handles it.
        if (name == null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        // The named class must be on the test classpath, or Class.forName throws.
        Class<Activity> cls = (Class<Activity>) Class.forName(name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The shown texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are skipped, so only shown, non-empty strings are listed, depth-first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown TextView with this text, or null. */
    public static TextView find(View view, String text) {
        // contentEquals compares against any CharSequence, such as styled text. The first match in
        // depth-first order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: the nearest view holding it that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched TextView to the nearest ancestor with a click listener, for rows
        // whose text itself takes no clicks, and stops at a parent that is not a View.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // Fails when the text is not shown or nothing above it takes clicks.
        assertTrue("no tappable " + text, view != null);
        view.performClick();
    }
}
