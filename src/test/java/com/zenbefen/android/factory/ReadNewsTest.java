/*
 * Drives the read-aloud flow under Robolectric: a NewsAsyncTask saves a column's items as
 * NewsHistoryBean rows, a hand-built read-aloud service is registered as the one bindService
 * returns, and ReflectServices.BindSercice binds it the way the list does. InitDataByIdView is
 * then invoked by reflection with an item id and the column id "12". The tests inspect the
 * floating control, the download, the audio cache screen and the sleep timer through the service's
 * private fields. Each test waits for the saved rows and registers the binding before binding and
 * asking for an item, and reading() packages that sequence for the style-two tests.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleTwoActivity;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleOneService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ReflectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Read aloud: a list item's listen button, through ReflectServices as the list reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ReadNewsTest extends AppTest {

    /**
     * Fully qualified name under which ReflectUtil.invoke finds InitDataByIdView; no
     * ReflectServices instance is passed to that call.
     */
    private static final String SERVICES = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    // The column's items saved for listening, the read-aloud service bound, a listen tap shows the
    // floating control holding the item's title
    @Test
    public void aListenTapShowsTheReadAloudControl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTabActivity main = AppStart.main();
        NewsBean first = news("3", "Harbour at dawn");
        // Both items are saved under column "12", and the first is the one later asked for; the
        // save runs in the background, so the next line polls with waitFor until the column has
        // rows instead of asserting at once.
        new NewsAsyncTask(first, List.of(first, news("4", "Bridge opens")), "12").execute();
        assertTrue(waitFor(() -> !Util.getFinalDb().findAllByWhere(NewsHistoryBean.class, "columnname='12'").isEmpty()));

        // the service the binding creates (Robolectric creates none for bindService)
        Intent intent = new Intent(app, ReadNewsStyleOneService.class);
        ReadNewsStyleOneService service = Robolectric.buildService(ReadNewsStyleOneService.class, intent).create().get();
        // Registering this instance's binder for the component means the connection made inside
        // BindSercice receives it, which is what lets the static mReadNewsService be compared with
        // this exact object below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReadNewsStyleOneService.class), service.onBind(intent));
        // The second argument is 0 here and 1 in reading(), which registers
        // ReadNewsStyleTwoService instead; the component registered above has to be the one
        // BindSercice binds, or no connection arrives.
        new ReflectServices().BindSercice(main, 0, "news");
        // Robolectric delivers the service connection through the main looper, so the looper is
        // idled before the static field is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service, ReflectServices.mReadNewsService);

        // Item "3" in column "12" is the first bean saved above, so its title "Harbour at dawn" is
        // the one the control must show.
        ReflectUtil.invoke(SERVICES, "InitDataByIdView", new Class[]{String.class, String.class}, "3", "12");
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The test takes the last view in the shadow window manager's list as the control this
        // call just added.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertTrue(views.get(views.size() - 1).findViewById(R.id.float_view_cv) != null);
        // The title is read from mSpreadView, fetched from the service's private field by
        // reflection.
        View menu = ReflectionHelpers.getField(service, "mSpreadView");
        assertEquals("Harbour at dawn", ((TextView) menu.findViewById(R.id.menu_news_title_tv)).getText().toString());
    }

    // Download: the style-two control's download button saves the item's voice_read audio as
    // <title>.mp3 and keeps it in the audio cache (news_mp3)
    @Test
    public void downloadSavesTheItemsAudio() throws Exception {
        ReadNewsStyleTwoService service = reading();
        ((View) ReflectionHelpers.getField(service, "menu_download_iv")).performClick();
        // The expected file is the item's title plus ".mp3" under NewsDetailMp3 on external
        // storage, so TITLE has to be usable as a file name for this path to match.
        java.io.File mp3 = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "NewsDetailMp3/" + TITLE + ".mp3");
        // Both the file and a news_mp3 row with audioid 1001 are required; they are written
        // asynchronously, so waitFor polls until both are there.
        assertTrue(waitFor(() -> mp3.exists() && !Util.getFinalDb().findAllByWhere(NewsHistoryBean.class, "columnname='news_mp3' and audioid='1001'").isEmpty()));
        // An exact byte length rather than mere existence, so an empty or cut-short write fails.
        assertEquals(417, mp3.length());
    }

    // Audio cache: the download button of an item already on disk opens ModUserCenterAudioCache, which lists
    // it; edit, tick and delete removes the file
    @Test
    public void aDownloadedItemOpensTheAudioCache() throws Exception {
        ReadNewsStyleTwoService service = reading();
        View download = ReflectionHelpers.getField(service, "menu_download_iv");
        download.performClick();
        java.io.File mp3 = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "NewsDetailMp3/" + TITLE + ".mp3");
        // The second click only takes the already-downloaded path once the first click's file
        // exists, hence the wait in between.
        assertTrue(waitFor(mp3::exists));
        // Drops activities queued so far so that getNextStartedActivity returns the one started by
        // the second click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        download.performClick();
        Intent cache = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModUserCenterAudioCacheActivity.class.getName(), cache.getComponent().getClassName());
        // The captured intent is replayed into a real activity so its list can be inspected.
        Activity activity = Robolectric.buildActivity(ModUserCenterAudioCacheActivity.class, cache).setup().get();
        ListView list = activity.findViewById(com.zenbefen.android.factory.compwidget.R.id.audio_cache_list);
        // The adapter's items are the bare titles, so item 0 equals TITLE exactly.
        assertEquals(TITLE, list.getAdapter().getItem(0));
        ((View) ReflectionHelpers.getField(activity, "editView")).performClick();
        // After edit mode is on, clicking position 0 ticks the row; delete must then remove both
        // the file and the list entry.
        list.performItemClick(null, 0, 0);
        activity.findViewById(com.zenbefen.android.factory.compwidget.R.id.audio_cache_delete).performClick();
        assertFalse(mp3.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    // Sleep timer: a time picked in the control's settings counts down that long, "不开启" stops it
    @Test
    public void sleepTimerCountsDownThePickedTime() throws Exception {
        ReadNewsStyleTwoService service = reading();
        ((View) ReflectionHelpers.getField(service, "menu_setting_iv")).performClick();
        // The settings intent is kept and reused below to build the dialog a second time.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(BDTTsDialogStyleTwoActivity.class, settings).setup().get();
        click(dialog, "30分钟");
        CountDownTimer timer = ReflectionHelpers.getField(service, "mCountDownTimer");
        // Thirty minutes is 30 × 60 × 1000 = 1 800 000 ms; the shadow exposes the duration the
        // service's timer was built with.
        assertEquals(30 * 60 * 1000, ((ShadowCountDownTimer) Shadow.extract(timer)).getMillisInFuture());
        assertTrue(((ShadowCountDownTimer) Shadow.extract(timer)).hasStarted());
        Activity again = Robolectric.buildActivity(BDTTsDialogStyleTwoActivity.class, settings).setup().get();
        // The off option is picked in a fresh dialog from the same intent, and afterwards the
        // service must hold no timer at all, not merely a stopped one.
        click(again, "不开启");
        assertNull(ReflectionHelpers.getField(service, "mCountDownTimer"));
    }

    /**
     * Serves both as the item title and as the audio file name, so the download and cache tests
     * compare against this one string.
     */
    private static final String TITLE = "荔城区：木兰溪治理最新进展（1）";

    /** the style-two read-aloud service bound as the list binds it, reading item 1001 from its saved column */
    private static ReadNewsStyleTwoService reading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTabActivity main = AppStart.main();
        NewsBean item = news("1001", TITLE);
        new NewsAsyncTask(item, List.of(item), "12").execute();
        assertTrue(waitFor(() -> !Util.getFinalDb().findAllByWhere(NewsHistoryBean.class, "columnname='12'").isEmpty()));
        // The "sign" extra "news" is the same sign later passed to BindSercice.
        Intent intent = new Intent(app, ReadNewsStyleTwoService.class).putExtra("sign", "news");
        ReadNewsStyleTwoService service = Robolectric.buildService(ReadNewsStyleTwoService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReadNewsStyleTwoService.class), service.onBind(intent));
        new ReflectServices().BindSercice(main, 1, "news");
        // Here the connection is awaited with waitFor rather than by idling the looper once.
        assertTrue(waitFor(() -> ReflectServices.mReadNewsService == service));
        ReflectUtil.invoke(SERVICES, "InitDataByIdView", new Class[]{String.class, String.class}, "1001", "12");
        // mNewsDetailBean being set shows InitDataByIdView found item 1001; callers use the
        // download and setting buttons only after this returns.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(service, "mNewsDetailBean") != null));
        return service;
    }

    private static void click(Activity activity, String text) {
        // Breadth-first search from the window's decor view, so with duplicate labels the
        // shallowest, then leftmost, match is clicked.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(activity.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Fails the test when no TextView has exactly this text.
        throw new AssertionError("no " + text);
    }

    private static NewsBean news(String id, String title) {
        NewsBean bean = new NewsBean();
        bean.setId(id);
        bean.setTitle(title);
        // Always column "12", matching the column id given to the saving task and to
        // InitDataByIdView.
        bean.setColumn_id("12");
        return bean;
    }
}
