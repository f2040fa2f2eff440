/*
 * Robolectric tests drive the mixed-media module the way a user reaches it: the main tab screen,
 * then the "我的" tab, then an entry of its menu grid, with ContentServer answering the module's
 * requests. Each test starts from AppStart.main(). It polls with waitFor until texts loaded in the
 * background appear, and follows each new screen with AppStart.next or AppStart.nextIntent. To get
 * a failed answer, a test stops the ContentServer and starts it again on the same port in a
 * finally block, so later tests still reach it.
 */
package com.zenbefen.android.factory.mixmedia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModMixMediaStyle1Detail1Activity;
import com.zenbefen.android.factory.ModMixMediaStyle1Detail2Activity;
import com.zenbefen.android.factory.ModMixMediaStyle1Detail3Activity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modmixmediastyle1.R;
import com.zenbefen.android.factory.vod.ModVodStyle9Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ContentServer;

/** Mixed media (module mixmedia), opened from the "mine" tab's 视听点播 entry: vod_items.json's column 11. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MixMediaTest extends AppTest {

    /** on Wi-Fi (the player compares the network's type name), no list cached */
    @Before
    public void onWifi() {
        // A throwaway ModVodStyle9Test is built so its @Before method can be called directly,
        // which gives both classes the same network and cache state.
        new ModVodStyle9Test().onWifi();
    }

    /** The live channel's page shows today's programmes under its player */
    @Test
    public void aLiveChannelShowsTodaysProgrammes() throws Exception {
        MainTabActivity main = AppStart.main();
        // The cast also checks that 电视直播 opens the Detail1 activity; any other class makes the
        // test fail with a ClassCastException.
        ModMixMediaStyle1Detail1Activity live = (ModMixMediaStyle1Detail1Activity) open(main, "电视直播");
        View root = live.getWindow().getDecorView();
        // live.json: channel 1's programmes of zone 0, not those of yesterday
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田新闻联播") && AppStart.texts(root).contains("莆田早间新闻")));
        // This runs only after the waitFor above has passed, so the title's absence is measured
        // against the loaded list and not against an empty screen.
        assertFalse(AppStart.texts(root).contains("木兰溪纪事"));
    }

    /** Share tapped on the live channel's page before the channel has loaded (no answer) opens the share screen */
    @Test
    public void shareBeforeTheLiveChannelLoadedOpensTheShareScreen() throws Exception {
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        // The tab is opened, and its entry awaited, while the server still runs, so the menu grid
        // loads; only the channel's own request meets a stopped server.
        AppStart.tap(root, "我的");
        assertTrue(waitFor(() -> AppStart.find(root, "电视直播") != null));
        ContentServer.stop();
        try {
            Activity live = open(main, "电视直播");
            // The share button is found by its view tag 3. performClick runs at once, so the
            // intent it starts is already recorded when the next line reads it.
            live.getWindow().getDecorView().findViewWithTag(3).performClick();
            // Only a substring of the started component's class name is compared.
            assertTrue(AppStart.nextIntent(live).getComponent().getClassName().contains("CompShare"));
        } finally {
            // Restarting on ContentServer.port() keeps the address the app already uses; being in
            // finally, it runs even when an assertion above fails.
            ContentServer.start(ContentServer.port());
        }
    }

    /** The screen an entry of the "mine" tab's menu opens. */
    static Activity open(MainTabActivity main, String entry) throws Exception {
        View root = main.getWindow().getDecorView();
        AppStart.tap(root, "我的");
        // The grid loads in the background and find returns null until then; the parent walk below
        // needs the entry's view.
        assertTrue(waitFor(() -> AppStart.find(root, entry) != null));
        View item = AppStart.find(root, entry);
        // find returns the view showing the text, which sits inside the item. Climbing parents
        // until the parent is an AdapterView gives the item's own root view, which is what
        // getPositionForView can place.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        // performItemClick calls the grid's item-click listener as a real tap would, with the
        // item's position and an id of 0.
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        // The screen started from main by that click.
        return AppStart.next(main);
    }

    /** The column's list shows its items two a row; a tapped item opens its player page with its title and related items */
    @Test
    public void aTappedItemOfTheListOpensItsPlayerPage() throws Exception {
        ModMixMediaStyle1Detail2Activity list = (ModMixMediaStyle1Detail2Activity) open(AppStart.main(), "视听点播");
        View page = list.getWindow().getDecorView();
        // Both item titles are awaited together, so the list is known to hold both before one is
        // tapped.
        assertTrue(waitFor(() -> AppStart.texts(page).contains("莆田新闻联播 12月14日")
                && AppStart.texts(page).contains("莆田新闻联播 12月13日")));

        AppStart.tap(page, "莆田新闻联播 12月13日");
        ModMixMediaStyle1Detail3Activity detail = (ModMixMediaStyle1Detail3Activity) AppStart.next(list);
        View player = detail.getWindow().getDecorView();
        // title_tv may not exist until the page has inflated its content, so it is checked for
        // null before its text is compared. contentEquals compares the CharSequence directly.
        assertTrue(waitFor(() -> detail.findViewById(R.id.title_tv) != null
                && "莆田新闻联播 12月13日".contentEquals(((TextView) detail.findViewById(R.id.title_tv)).getText())));
        // related_content: the column's other items
        assertTrue(waitFor(() -> AppStart.texts(player).contains("莆田新闻联播 12月14日")));
    }

    /** a player page whose first load failed shows the failure view; a tap on it loads the item */
    @Test
    public void aFailedFirstLoadOfThePlayerPageCanBeRetried() throws Exception {
        ModMixMediaStyle1Detail2Activity list = (ModMixMediaStyle1Detail2Activity) open(AppStart.main(), "视听点播");
        View page = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(page).contains("莆田新闻联播 12月13日")));
        // The server is stopped only after the list has loaded, so only the player page's own
        // request fails.
        ContentServer.stop();
        ModMixMediaStyle1Detail3Activity detail;
        View failure;
        try {
            AppStart.tap(page, "莆田新闻联播 12月13日");
            detail = (ModMixMediaStyle1Detail3Activity) AppStart.next(list);
            // The failure view is looked up while the server is down and kept in a variable, so
            // the same view can be tapped after the restart.
            failure = detail.findViewById(R.id.loading_failure_layout);
            assertTrue(waitFor(() -> failure.getVisibility() == View.VISIBLE));
        } finally {
            // The server must be back before the retry below, or the second load would fail as
            // well.
            ContentServer.start(ContentServer.port());
        }
        // The retry happens in place: the same detail activity, with no new screen started, must
        // go on to show the item's title.
        failure.performClick();
        assertTrue(waitFor(() -> detail.findViewById(R.id.title_tv) != null
                && "莆田新闻联播 12月13日".contentEquals(((TextView) detail.findViewById(R.id.title_tv)).getText())));
    }
}
