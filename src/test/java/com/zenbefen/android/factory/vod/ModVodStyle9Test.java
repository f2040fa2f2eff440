/*
 * Walks the vod tab from the app's start against ContentServer: the programme list, the channel
 * list with its grids of sub columns, a programme's paged episodes, a video and an audio episode,
 * and the failure views. The static helpers below drive the screens as a user would, and
 * AudioServiceTest reuses them. startToApp runs the welcome screen and builds the main screen from
 * the intent it started, startToVodTab then taps the vod tab, and openEpisode goes on through a
 * programme to one of its episodes. nextStarted, tap, find, texts and all read started intents and
 * walk the view tree. onWifi runs before each test and clears the state the app keeps between
 * tests.
 */
package com.zenbefen.android.factory.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModVodStyle9Detail1Activity;
import com.zenbefen.android.factory.ModVodStyle9Detail2Activity;
import com.zenbefen.android.factory.ModVodStyle9Fragment;
import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailVideoFragment;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ContentServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/** The vod tab (native_ui ModVodStyle9) from the app's start: programmes, channels, a programme, an episode. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle9Test extends AppTest {

    /** The vod tab shows the programmes; a programme tap opens Detail1 with its id, name and Is_audio */
    @Test
    public void browseProgrammesAndOpenOne() throws Exception {
        MainTabActivity main = startToVodTab();
        // lists() returns the programmes first and the channels second.
        ListView programmes = lists(main).get(0);
        assertTrue(waitFor(() -> texts(programmes).contains("莆田新闻联播")));
        assertTrue(texts(programmes).contains("莆田之声"));

        // rows 0 and 1 are the list's header and top margin
        programmes.performItemClick(programmes.getChildAt(2), 2, 0);
        Intent next = nextStarted(main);
        assertEquals(ModVodStyle9Detail1Activity.class.getName(), next.getComponent().getClassName());
        Bundle extra = next.getBundleExtra("extra");
        assertEquals("11", extra.getString("id"));
        assertEquals("0", extra.getString("Is_audio"));

        // the channels: a channel with sub columns opens their grid, a sub column opens Detail1
        tap(find(main.getWindow().getDecorView(), "全部频道"));
        // The channel list exists only once the channels text has been tapped, so it is taken
        // after the tap.
        ListView channels = lists(main).get(1);
        // Each of the two channels has its own grid, and a grid counts as loaded once it has an
        // adapter.
        assertTrue(waitFor(() -> channels.isShown() && all(channels, GridView.class).size() == 2
                && all(channels, GridView.class).get(0).getAdapter() != null));
        GridView grid = all(channels, GridView.class).get(0);
        // A channel's grid stays hidden until its channel is tapped.
        assertFalse(grid.isShown());
        tap(find(channels, "莆田电视台"));
        assertTrue(grid.isShown());
        assertTrue(waitFor(() -> texts(grid).contains("莆田旅游")));
        // Position 1 in the grid is the sub column whose id, "13", reaches the started screen's
        // extra.
        grid.performItemClick(grid.getChildAt(1), 1, 13);
        assertEquals("13", nextStarted(main).getBundleExtra("extra").getString("id"));
    }

    /** a channel without sub columns opens as a programme itself */
    @Test
    public void channelWithoutSubColumnsOpensAsProgramme() throws Exception {
        MainTabActivity main = startToVodTab();
        tap(find(main.getWindow().getDecorView(), "全部频道"));
        ListView channels = lists(main).get(1);
        // the answer for its sub columns is [] (the grid's tag holds their count)
        assertTrue(waitFor(() -> channels.isShown() && all(channels, GridView.class).size() == 2
                && Integer.valueOf(0).equals(all(channels, GridView.class).get(1).getTag())));
        // With no sub columns to show, the channel tap opens Detail1 itself, with the channel's id
        // "12" and Is_audio "1".
        tap(find(channels, "莆田广播"));
        Bundle extra = nextStarted(main).getBundleExtra("extra");
        assertEquals("12", extra.getString("id"));
        assertEquals("1", extra.getString("Is_audio"));
    }

    /** the programme list fails while the server is down: the failure view shows, and a tap on it loads the list */
    @Test
    public void failedProgrammeListRetriesOnTap() throws Exception {
        // Uses startToApp and not startToVodTab, so the server can be stopped before the tab asks
        // for its list.
        MainTabActivity main = startToApp();
        ContentServer.stop();
        View root = main.getWindow().getDecorView();
        tap(find(root, "视频"));
        // The lists appear once the vod fragment has a view, even though its request fails.
        assertTrue(waitFor(() -> !lists(main).isEmpty()));
        View vod = fragment(main, ModVodStyle9Fragment.class).getView();
        View failure = vod.findViewById(com.zenbefen.android.factory.modvodstyle9.R.id.loading_failure_layout);

        try {
            assertTrue(waitFor(failure::isShown));
        } finally {
            // The finally restarts the server on the same port even if the wait fails, so later
            // tests still have it.
            ContentServer.start(ContentServer.port());
        }
        // With the server back, a tap on the failure view requests the list again and hides that
        // view.
        tap(failure);
        assertTrue(waitFor(() -> texts(lists(main).get(0)).contains("莆田新闻联播")));
        assertFalse(failure.isShown());
    }

    /** A programme's info heads its episodes, 20 a page; scrolling to the end loads the next page; an episode tap opens Detail2 */
    @Test
    public void openProgrammeAndPageItsEpisodes() throws Exception {
        MainTabActivity main = startToVodTab();
        ListView programmes = lists(main).get(0);
        // More than 4 rows means the two leading rows plus programmes, so position 2 is a
        // programme.
        assertTrue(waitFor(() -> programmes.getCount() > 4));
        programmes.performItemClick(programmes.getChildAt(2), 2, 0);
        ModVodStyle9Detail1Activity detail = Robolectric.buildActivity(ModVodStyle9Detail1Activity.class, nextStarted(main)).setup().get();
        View root = detail.getWindow().getDecorView();
        RecyclerView episodes = all(root, RecyclerView.class).get(0);
        assertTrue(waitFor(() -> episodes.getAdapter() != null && texts(root).contains("莆田新闻联播 12月14日")));
        assertTrue(waitFor(() -> texts(root).stream().anyMatch(t -> t.contains("每晚七点半"))));
        BaseSimpleRecycleAdapter adapter = (BaseSimpleRecycleAdapter) episodes.getAdapter();
        // The first page holds 20 episodes.
        assertEquals(20, adapter.getAdapterItemCount());

        // Scrolling far past the end reaches the last row, which requests the next page: 20 + 20 =
        // 40.
        episodes.scrollBy(0, 100000);
        assertTrue(waitFor(() -> adapter.getAdapterItemCount() == 40));
        // The third page adds only 2 rows, making 42 episodes in all, and no further page is asked
        // for.
        episodes.scrollBy(0, 100000);
        assertTrue(waitFor(() -> adapter.getAdapterItemCount() == 42));

        // Scrolls back so the first row is laid out and shown again, because find only matches
        // shown views.
        episodes.scrollToPosition(0);
        assertTrue(waitFor(() -> find(root, "莆田新闻联播 12月14日") != null));
        tap(find(root, "莆田新闻联播 12月14日"));
        Intent next = nextStarted(detail);
        assertEquals(ModVodStyle9Detail2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getBundleExtra("extra").getString("id"));
    }

    /** A video episode plays its stream in the player, lists the programme's other episodes and shares its link */
    @Test
    public void watchVideoEpisode() throws Exception {
        // Row 0 is the first programme, whose episodes are video.
        ModVodStyle9Detail2Activity detail = openEpisode(0, "莆田新闻联播 12月14日");
        assertTrue(waitFor(() -> fragment(detail, ModVodStyle9DetailVideoFragment.class) != null));
        View root = detail.getWindow().getDecorView();
        VideoPlayerBase player = all(root, VideoPlayerBase.class).get(0);
        // The player takes the episode's stream from getM3u8 even though the address is an mp4
        // file.
        assertTrue(player.getPlayBean().getM3u8().endsWith("/media/vod/1001.mp4"));
        // related: the programme's next 5 episodes, without this one
        assertTrue(waitFor(() -> texts(root).contains("莆田新闻联播 12月13日")));
        VodNewSingleListAdapter related = (VodNewSingleListAdapter) all(root, RecyclerView.class).get(0).getAdapter();
        // The first related episode, 1002, is the one after the open episode 1001.
        assertEquals(5, related.getAdapterItemCount());
        assertEquals("1002", ((VodBean) related.getItems().get(0)).getId());

        tap(root.findViewById(com.zenbefen.android.factory.modvodstyle9.R.id.share_buttom));
        Intent share = nextStarted(detail);
        assertEquals("莆田新闻联播 12月14日", share.getBundleExtra("extra").getString("title"));
        // The shared link is the episode's share page with an out-link back to vod/NewsDetail and
        // the same id.
        assertTrue(share.getBundleExtra("extra").getString("content_url").endsWith("/share/vod/1001.html?_hgOutLink=vod/NewsDetail&id=1001"));
    }

    /** An audio episode opens the audio layout and starts the audio service with its stream */
    @Test
    public void listenToAudioEpisode() throws Exception {
        // Row 1 is the second programme, whose episodes are audio.
        ModVodStyle9Detail2Activity detail = openEpisode(1, "莆田之声 第3期");
        assertTrue(waitFor(() -> fragment(detail, ModVodStyle9DetailAudioFragment.class) != null));
        // The audio layout starts the audio service with state "play" and the stream's url instead
        // of showing a player.
        Intent service = nextStartedService();
        assertNotNull(service);
        assertEquals("play", service.getStringExtra("state"));
        assertTrue(service.getStringExtra("url").endsWith("/media/vod/1201.mp3"));
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("莆田之声 第2期")));
    }

    /** a programme with no episodes yet: on the answer [] the page shows its header and no rows */
    @Test
    public void programmeWithoutEpisodesShowsNoRows() throws Exception {
        MainTabActivity main = startToVodTab();
        tap(find(main.getWindow().getDecorView(), "全部频道"));
        ListView channels = lists(main).get(1);
        assertTrue(waitFor(() -> channels.isShown() && all(channels, GridView.class).size() == 2
                && all(channels, GridView.class).get(0).getAdapter() != null));
        tap(find(channels, "莆田电视台"));
        GridView grid = all(channels, GridView.class).get(0);
        assertTrue(waitFor(() -> texts(grid).contains("莆仙戏")));
        // Position 2 in the grid is the sub column with id 14, which has no episodes.
        grid.performItemClick(grid.getChildAt(2), 2, 14);
        ModVodStyle9Detail1Activity detail = Robolectric.buildActivity(ModVodStyle9Detail1Activity.class, nextStarted(main)).setup().get();
        View root = detail.getWindow().getDecorView();
        View loading = root.findViewById(com.zenbefen.android.factory.compbase.R.id.request_layout);
        // The loading view hides once the answer [] arrives, while the programme's header text
        // stays shown.
        assertTrue(waitFor(() -> !loading.isShown() && find(root, "莆仙戏") != null));
        // Gives any late answer time to add rows before the count is read.
        Thread.sleep(300);
        assertEquals(0, ((BaseSimpleRecycleAdapter) all(root, RecyclerView.class).get(0).getAdapter()).getAdapterItemCount());
    }

    /** an episode the server does not know: the detail shows its failure view and no player */
    @Test
    public void unknownEpisodeShowsFailure() throws Exception {
        MainTabActivity main = startToApp();
        Map<String, String> map = new HashMap<>();
        map.put("id", "999");
        // Go2Util.join builds the sign/Name link with its params, and the server does not know id
        // 999.
        Go2Util.goTo(main, Go2Util.join("vod", "ModVodStyle9Detail2", map), "", "", null);
        ModVodStyle9Detail2Activity detail = Robolectric.buildActivity(ModVodStyle9Detail2Activity.class, nextStarted(main)).setup().get();
        View failure = detail.findViewById(com.zenbefen.android.factory.compbase.R.id.loading_failure_layout);
        assertTrue(waitFor(failure::isShown));
        // The failure view replaces the player, so no VideoPlayerBase is in the tree.
        assertTrue(all(detail.getWindow().getDecorView(), VideoPlayerBase.class).isEmpty());
    }

    /** a related tap plays that episode in place; an episode's empty brief is hidden, a filled one shown */
    @Test
    public void relatedEpisodeReplacesThePlayingOne() throws Exception {
        ModVodStyle9Detail2Activity detail = openEpisode(0, "莆田新闻联播 12月14日");
        assertTrue(waitFor(() -> fragment(detail, ModVodStyle9DetailVideoFragment.class) != null));
        View root = detail.getWindow().getDecorView();
        View brief = root.findViewById(com.zenbefen.android.factory.modvodstyle9.R.id.vod_detail_brief);
        // Episode 1001's brief is empty, so its view is GONE.
        assertEquals(View.GONE, brief.getVisibility());
        assertTrue(waitFor(() -> find(root, "莆田新闻联播 12月13日") != null));

        tap(find(root, "莆田新闻联播 12月13日"));
        VideoPlayerBase player = all(root, VideoPlayerBase.class).get(0);
        // The tapped episode's stream replaces the current one in the same player view, without
        // opening a new screen.
        assertTrue(waitFor(() -> player.getPlayBean().getM3u8().endsWith("/media/vod/1002.mp4")));
        assertEquals(View.VISIBLE, brief.getVisibility());
        // Episode 1002 has a brief, so the same view turns visible and shows its text.
        assertTrue(texts(brief).stream().anyMatch(t -> t.endsWith("莆田新闻联播 12月13日的内容提要。")));
    }

    /** the controller of the episode openEpisode opened last */
    static ActivityController<ModVodStyle9Detail2Activity> episode;

    /** from the start: the vod tab, the programme of the given row, its episode of the given title */
    static ModVodStyle9Detail2Activity openEpisode(int programme, String title) throws Exception {
        MainTabActivity main = startToVodTab();
        ListView programmes = lists(main).get(0);
        assertTrue(waitFor(() -> programmes.getCount() > 4));
        // The offset of 2 skips the list's header and top margin, so programme 1 is clicked at row
        // 3.
        programmes.performItemClick(programmes.getChildAt(2 + programme), 2 + programme, 0);
        ModVodStyle9Detail1Activity list = Robolectric.buildActivity(ModVodStyle9Detail1Activity.class, nextStarted(main)).setup().get();
        View root = list.getWindow().getDecorView();
        // Waits for the episode title, which appears only after the programme's episodes have
        // loaded.
        assertTrue(waitFor(() -> find(root, title) != null));
        tap(find(root, title));
        // Built from the intent the programme screen started, and kept in episode as well as
        // returned.
        episode = Robolectric.buildActivity(ModVodStyle9Detail2Activity.class, nextStarted(list)).setup();
        return episode.get();
    }

    /** the device is on Wi-Fi; its networks get the type names a device gives them (the player compares them) */
    @Before
    public void onWifi() {
        // the app's database and preferences outlive a test (Util and SharedPreferenceService keep
        // them): no list is cached and no audio is playing at a start
        Util.getFinalDb().deleteByWhere(DBListBean.class, null);
        // An empty vod_play_url means no audio counts as playing at the start.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("vod_play_url", "");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available Wi-Fi network with subtype 0, set both as the Wi-Fi entry and as
        // the active network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        nameNetworks();
    }

    // ---- the app's start to the vod tab ----

    static MainTabActivity startToVodTab() throws Exception {
        MainTabActivity main = startToApp();
        tap(find(main.getWindow().getDecorView(), "视频"));
        assertTrue(waitFor(() -> fragment(main, ModVodStyle9Fragment.class) != null && !lists(main).isEmpty()));
        return main;
    }

    static MainTabActivity startToApp() throws Exception {
        // The version preference is stored before the welcome screen runs, as ConfigureUtilsTest
        // also does.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Peeks rather than takes, so the intent is still queued for getNextStartedActivity on the
        // next line.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        View root = main.getWindow().getDecorView();
        // The main screen is ready once its vod tab label is shown.
        assertTrue(waitFor(() -> find(root, "视频") != null));
        return main;
    }

    static Intent nextStarted(Activity activity) throws Exception {
        // A start through the application context is recorded on the application's shadow, not the
        // activity's, so either queue can satisfy the wait.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The activity's queue is read first, and each intent is removed as it is taken, so the
        // next call returns the next start.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** the lists of the vod fragment: programmes, then channels */
    static List<ListView> lists(FragmentActivity main) {
        Fragment f = fragment(main, ModVodStyle9Fragment.class);
        // Returns an empty list while the fragment or its view does not exist yet, so wait
        // conditions can call this before the tab is built.
        return f == null || f.getView() == null ? new ArrayList<>() : all(f.getView(), ListView.class);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T child = fragment(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** taps the view or its nearest clickable parent (after the app's 500 ms guard against double taps) */
    static void tap(View view) throws InterruptedException {
        // The sleep is 10 ms longer than the guard, so consecutive taps are not dropped.
        Thread.sleep(510);
        // Climbs to the nearest ancestor with a click listener. If none has one, it clicks the top
        // view it reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static TextView find(View view, String text) {
        for (TextView t : all(view, TextView.class)) {
            // Matches the whole text exactly and only on shown views, returning the first such
            // view in tree order, or null.
            if (t.isShown() && text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView t : all(view, TextView.class)) {
            // Hidden views and empty texts are left out, so texts() lists only what is on screen.
            if (t.isShown() && t.getText().length() > 0) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The view itself is included when it matches, and children are searched depth-first in
        // child order.
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
