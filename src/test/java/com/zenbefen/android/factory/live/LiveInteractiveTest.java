/*
 * Robolectric tests for the live interactive screen, run against the local ContentServer's
 * channels on a tall w360dp-h1600dp screen. Channel 1 is a video channel and channel 2 an audio
 * channel: open() reaches the screen through the mine tab's 直播互动 menu item, while other tests use
 * Go2Util links with ?id=1 or ?id=2. page() returns the fragment in root_view, and child, find and
 * chat search that page's child fragments for a tab's fragment; tabOf and webView look up views.
 * The tests check tabs, the notice mark, load failure and retry, recreation, chat, voice messages,
 * the schedule, the topic and the notice.
 */
package com.zenbefen.android.factory.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLiveInteractiveStyle1Activity;
import com.zenbefen.android.factory.compLiveInteractivestyle1.R;
import com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle1AudioFragment;
import com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle1ChatFragment;
import com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle1DetailFragment;
import com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle1ProgramFragment;
import com.zenbefen.android.factory.fragment.CompLiveInteractiveStyle1NoticeFragment;
import com.zenbefen.android.factory.fragment.CompLiveInteractiveStyle1VideoFragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.vod.ModVodStyle9Test;
import com.zenbefen.android.util.SharedPreferenceService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;

/** Live interaction (module live), opened from the "mine" tab's 直播互动 entry: live.json's channel 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveInteractiveTest extends AppTest {

    /** on Wi-Fi (the player compares the network's type name), no list cached, no notice seen */
    @Before
    public void onWifi() {
        // Reuses the vod test's Wi-Fi setup through a new instance of that test class.
        new ModVodStyle9Test().onWifi();
        // The stored count under this key is set to 0, so the notice tab starts with its mark
        // shown.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("LIVE_IINTERACTIVE_NOTICE_NUM", 0);
    }

    /** The video channel plays with its tabs; the notice tab's mark counts a new notice until it is seen */
    @Test
    public void aVideoChannelShowsItsTabsAndNewNoticeMark() throws Exception {
        CompLiveInteractiveStyle1Activity live = open();
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("公告")));
        assertTrue(page(live) instanceof CompLiveInteractiveStyle1VideoFragment);
        View noticeTab = tabOf(root, "公告");
        // live_tab_lable is the notice tab's mark; it is visible while the notice has not been
        // seen.
        assertEquals(View.VISIBLE, noticeTab.findViewById(R.id.live_tab_lable).getVisibility());

        noticeTab.performClick();
        assertTrue(waitFor(() -> noticeTab.findViewById(R.id.live_tab_lable).getVisibility() == View.GONE));
        // Opening the notice hides the mark and stores 1 under the key that onWifi reset to 0.
        assertEquals(1, SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).get("LIVE_IINTERACTIVE_NOTICE_NUM", 0));
    }

    /** An audio channel (is_audio) opens the audio page; a failed answer shows the failure view, whose tap loads again */
    @Test
    public void anAudioChannelOpensTheAudioPageAndAFailedLoadRetries() throws Exception {
        MainTabActivity main = AppStart.main();
        // the link the audio service keeps to reopen the channel
        Go2Util.goTo(main, "", "live/CompLiveInteractiveStyle1?id=2", "", null);
        CompLiveInteractiveStyle1Activity audio = (CompLiveInteractiveStyle1Activity) AppStart.next(main);
        assertTrue(waitFor(() -> page(audio) instanceof ComLiveInteractiveStyle1AudioFragment));

        // With the server down, loading channel 1 fails: the failure layout shows and root_view
        // holds no page.
        ContentServer.stop();
        Go2Util.goTo(main, "", "live/CompLiveInteractiveStyle1?id=1", "", null);
        CompLiveInteractiveStyle1Activity live = (CompLiveInteractiveStyle1Activity) AppStart.next(main);
        View failure = live.findViewById(R.id.loading_failure_layout);
        assertTrue(waitFor(failure::isShown));
        assertEquals(null, page(live));
        // Restarted on the same port before the tap, so the retry loads and the video page
        // appears.
        ContentServer.start(ContentServer.port());
        failure.performClick();
        assertTrue(waitFor(() -> page(live) instanceof CompLiveInteractiveStyle1VideoFragment));
    }

    /** The system recreates the screen (state restore): the video channel's page and the audio channel's page come back */
    @Test
    public void theVideoAndTheAudioPageComeBackWhenTheScreenIsRecreated() throws Exception {
        MainTabActivity main = AppStart.main();
        // "1" should come back as the video page and "2" as the audio page.
        for (String id : new String[]{"1", "2"}) {
            Go2Util.goTo(main, "", "live/CompLiveInteractiveStyle1?id=" + id, "", null);
            // Built through buildActivity from the started intent so the controller can recreate
            // the activity.
            ActivityController<CompLiveInteractiveStyle1Activity> live = Robolectric.buildActivity(CompLiveInteractiveStyle1Activity.class, AppStart.nextIntent(main)).setup();
            Class<?> shown = "1".equals(id) ? CompLiveInteractiveStyle1VideoFragment.class : ComLiveInteractiveStyle1AudioFragment.class;
            assertTrue(waitFor(() -> shown.isInstance(page(live.get()))));
            live.recreate();
            // After recreate, the page must be of the same class and have its view again.
            assertTrue(waitFor(() -> shown.isInstance(page(live.get())) && page(live.get()).getView() != null));
        }
    }

    /** The topic and the notice page, as the channel's page makes them, still show the channel's topic and notice once the system recreates them */
    @Test
    public void theTopicAndTheNoticePageKeepTheirChannelWhenRecreated() throws Exception {
        AppStart.main();
        // A plain FragmentActivity hosts the topic and notice fragments, both made for channel
        // "1"; recreate makes the system rebuild them, so the texts below appear only if the
        // rebuilt fragments still know their channel.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ComLiveInteractiveStyle1DetailFragment(ConfigureUtils.getModuleData("live"), "1"))
                .add(android.R.id.content, new CompLiveInteractiveStyle1NoticeFragment(ConfigureUtils.getModuleData("live"), "1")).commitNow();
        host.recreate();
        View root = host.get().findViewById(android.R.id.content);
        assertTrue(waitFor(() -> AppStart.texts(root).contains("今晚说莆田")));
        WebView notice = webView(root);
        // The notice HTML is loaded through loadDataWithBaseURL, so the shadow's last such call
        // carries it.
        assertTrue(waitFor(() -> shadowOf(notice).getLastLoadDataWithBaseURL() != null
                && shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("准时开播")));
    }

    /** A message typed in the chat room reaches the server and comes back in the room, not to the host */
    @Test
    public void aMessageSentInTheChatRoomShowsThere() throws Exception {
        // Setting the user id, name and token directly makes the chat send as member 1 without a
        // log-in.
        Variable.SETTING_USER_ID = "1";
        Variable.SETTING_USER_NAME = "putian";
        Variable.SETTING_USER_TOKEN = "token-putian-1";
        CompLiveInteractiveStyle1Activity live = open();
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("主持人好！")));
        // chat(live, false) returns the room and chat(live, true) the messages to the host; the
        // room's greeting must not appear in the host list.
        View room = chat(live, false).getView();
        View host = chat(live, true).getView();
        assertFalse(AppStart.texts(host).contains("主持人好！"));

        ((EditText) room.findViewById(R.id.input)).setText("木兰溪的夜景真美");
        AppStart.tap(room, "发送");
        assertTrue(waitFor(() -> AppStart.texts(room).contains("木兰溪的夜景真美")));
        // The sent line comes back into the room's list and stays out of the host list.
        assertFalse(AppStart.texts(host).contains("木兰溪的夜景真美"));
    }

    /** A voice message recorded by holding the button is sent as a file with its length, and listed with it */
    @Test
    public void aRecordedVoiceMessageIsSentWithItsLength() throws Exception {
        Variable.SETTING_USER_ID = "1";
        Variable.SETTING_USER_NAME = "putian";
        Variable.SETTING_USER_TOKEN = "token-putian-1";
        CompLiveInteractiveStyle1Activity live = open();
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("主持人好！")));
        View room = chat(live, false).getView();
        room.findViewById(R.id.audio_btn).performClick();
        View record = room.findViewById(R.id.record_btn);
        assertTrue(record.isShown());

        // Holding the record button starts recording; Thread.sleep lets 1.6 s of real time pass
        // before the release.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1600);
        // what the microphone recorded
        Files.write(Paths.get((String) ReflectionHelpers.getField(record, "savePath")), new byte[]{1, 2, 3});
        // The release's event time of 1600 ms matches the sleep; after it the recorded clip shows
        // as selected.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(room.findViewById(R.id.audio_selected).isShown());
        room.findViewById(R.id.send_btn).performClick();
        // 1.6 s is sent as 2 and shown as 2"
        assertTrue(waitFor(() -> AppStart.texts(room).contains("2\"")));
    }

    /** The schedule shows today's programmes and, a tab back, yesterday's */
    @Test
    public void theScheduleShowsEachDaysProgrammes() throws Exception {
        CompLiveInteractiveStyle1Activity live = open();
        // child waits until the schedule fragment exists and has its view.
        View program = child(live, ComLiveInteractiveStyle1ProgramFragment.class).getView();
        assertTrue(waitFor(() -> AppStart.texts(program).contains("莆田新闻联播")));
        assertTrue(AppStart.texts(program).contains("莆田早间新闻"));
        // 木兰溪纪事 belongs to another day, so its absence shows the open list holds only today's
        // programmes.
        assertFalse(AppStart.texts(program).contains("木兰溪纪事"));
    }

    /** The topic tab shows the current topic, the notice tab the channel's notice */
    @Test
    public void theTopicAndTheNoticeShow() throws Exception {
        CompLiveInteractiveStyle1Activity live = open();
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("公告")));
        View topic = child(live, ComLiveInteractiveStyle1DetailFragment.class).getView();
        assertTrue(waitFor(() -> AppStart.texts(topic).contains("今晚说莆田")));

        tabOf(root, "公告").performClick();
        // The notice fragment's view may not exist until its tab is chosen, so the test waits for
        // it.
        assertTrue(waitFor(() -> child(live, CompLiveInteractiveStyle1NoticeFragment.class).getView() != null));
        WebView notice = webView(child(live, CompLiveInteractiveStyle1NoticeFragment.class).getView());
        assertTrue(waitFor(() -> shadowOf(notice).getLastLoadDataWithBaseURL() != null
                && shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("准时开播")));
    }

    /** The live screen as a user opens it: 直播互动 in the "mine" tab's menu. */
    static CompLiveInteractiveStyle1Activity open() throws Exception {
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        AppStart.tap(root, "我的");
        assertTrue(waitFor(() -> AppStart.find(root, "直播互动") != null));
        View item = AppStart.find(root, "直播互动");
        // Climbs from the label to the item that is a direct child of the grid; performItemClick
        // needs that item and its position, because the menu reacts to item clicks.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        return (CompLiveInteractiveStyle1Activity) AppStart.next(main);
    }

    static Fragment page(CompLiveInteractiveStyle1Activity live) {
        // Null before the channel has loaded and after a failed load.
        return live.getSupportFragmentManager().findFragmentById(R.id.root_view);
    }

    /** The page's tab fragment of this class, once the page has made it. */
    static <T extends Fragment> T child(CompLiveInteractiveStyle1Activity live, Class<T> cls) throws Exception {
        assertTrue(waitFor(() -> page(live) != null && find(live, cls) != null));
        return find(live, cls);
    }

    /**
     * Returns the first child fragment of the class that already has a view, or null; page(live)
     * must not be null here, which child makes sure of by waiting first.
     */
    private static <T extends Fragment> T find(CompLiveInteractiveStyle1Activity live, Class<T> cls) {
        for (Fragment f : page(live).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The chat room (isPrivate false) or the messages to the host (true). */
    static Fragment chat(CompLiveInteractiveStyle1Activity live, boolean toHost) throws Exception {
        // Waits until the page has at least three child fragments, then picks the chat fragment by
        // its private isPrivate flag; an AssertionError means none matched.
        assertTrue(waitFor(() -> page(live) != null && page(live).getChildFragmentManager().getFragments().size() >= 3));
        for (Fragment f : page(live).getChildFragmentManager().getFragments()) {
            if (f instanceof ComLiveInteractiveStyle1ChatFragment && (boolean) ReflectionHelpers.getField(f, "isPrivate") == toHost) {
                return f;
            }
        }
        throw new AssertionError("no chat fragment");
    }

    /** The tab button that shows the text. */
    static View tabOf(View root, String text) {
        // Climbs from the text view to itself or the nearest ancestor with a click listener, the
        // part that reacts to taps.
        View view = AppStart.find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView w = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
