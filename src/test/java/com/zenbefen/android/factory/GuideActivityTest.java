/*
 * Runs the launcher as on a first install. The stored APP_VERSION_NAME is emptied, WelcomeActivity
 * is set up, and its next screen is the guide. One test moves to the second of two pages and taps
 * the page image that has a click listener. It then expects the main screen, a finishing guide and
 * version 1.0.0 stored. The other test leaves the guide through the skip button. The class extends
 * AppTest directly, since CommentAppTest's setup stores the version and skips the guide.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a first run the launcher opens the guide pages (assets guide_*); the last page leads on. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTest {

    @Test
    public void firstRunShowsTheGuidePagesAndTheLastOneOpensTheMainScreen() throws Exception {
        firstRun();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        GuideActivity guide = (GuideActivity) AppStart.next(welcome);

        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to page 1 and idling the looper lays out both pages, so every child's image can
        // be checked.
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = pager.getChildAt(i).findViewById(R.id.guide_pager_img);
            assertNotNull(page.getDrawable());
            // The loop keeps the page whose image takes clicks, the last page.
            if (page.hasOnClickListeners()) {
                last = page;
            }
        }
        last.performClick();

        assertEquals(MainTabActivity.class.getName(), AppStart.nextIntent(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The guide stores 1.0.0 as the version seen, the same value CommentAppTest stores to skip
        // it.
        assertEquals("1.0.0", SharedPreferenceService.getInstance(guide).get("APP_VERSION_NAME", ""));
    }

    @Test
    public void theSkipButtonLeavesTheGuideForTheMainScreen() throws Exception {
        firstRun();
        GuideActivity guide = (GuideActivity) AppStart.next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        View skip = guide.findViewById(R.id.jump_iv);
        // Skipping leaves from the first page, without moving through the pages.
        skip.performClick();
        assertEquals(MainTabActivity.class.getName(), AppStart.nextIntent(guide).getComponent().getClassName());
    }

    /** no guide seen yet (the preference service outlives a test's application) */
    private static void firstRun() {
        // An empty stored version makes the welcome screen treat the run as a first one and open
        // the guide.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "");
    }
}
