/*
 * Drives the video detail screen end to end under Robolectric against local test servers: opening
 * it from the news list or by link, playing, paid checks and buying, load failure and retry,
 * caching to storage with local playback, pausing a download, screenshot editing and live danmaku.
 * Helpers from ModVodStyle9Test walk the view tree (find, texts, all, tap) and return the next
 * started intent, which each test then builds into the next activity itself. The static field
 * opened holds the detail under test so that @After can tear it down. setUp clears the state that
 * outlives a test: the stored user, the paid set, the download table and DownloadService's
 * manager. Tests that swap the HTTP client or stop the content server restore them in finally
 * blocks.
 */
package com.zenbefen.android.factory.vod;

import static com.zenbefen.android.factory.vod.ModVodStyle9Test.all;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.find;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.fragment;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.nextStarted;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.startToApp;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.tap;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.HGVideoCacheActivity;
import com.zenbefen.android.factory.ModMixListStyle1Fragment;
import com.zenbefen.android.factory.PictureEditActivity;
import com.zenbefen.android.factory.TollVodStyle1VipActivity;
import com.zenbefen.android.factory.VideoCacheActivity;
import com.zenbefen.android.factory.VideoDetailActivity;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.danma.DanmakuLiveDataUtil;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.VideoPlayerStandardStyle1;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.beecloud.Billing;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import server.ContentServer;
import server.DanmakuApi;
import server.VideoDetailApi;

/** The news video detail (module_go vod/VideoDetail), its cache, screenshot editing and live danmaku. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends AppTest {

    @Before
    public void setUp() {
        new ModVodStyle9Test().onWifi();
        // Every test starts logged out; a test that needs a member calls login itself.
        Util.saveUserInfo(null);
        // PAID is static, so a video marked paid by one test would stay paid in the next one
        // unless it is cleared here.
        VideoDetailApi.PAID.clear();
        // External storage is reported as mounted for every test, whatever an earlier test set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // nothing cached yet (the app's database and its download manager outlive a test)
        Util.getFinalDb().deleteByWhere(DownloadInfo.class, null);
        ReflectionHelpers.setStaticField(DownloadService.class, "DOWNLOAD_MANAGER", null);
    }

    @After
    public void logout() {
        Util.saveUserInfo(null);
        // Clears the billing answer set by the purchase test, so a later purchase starts without
        // one again.
        Billing.answer(null);
        closeDetail();
    }

    private static ActivityController<VideoDetailActivity> opened;

    /** the detail is left as the back key leaves it: destroyed, its local server stopped */
    private static void closeDetail() {
        // A detail that is already destroyed is not driven through the lifecycle again; in either
        // case the field is cleared so the next test starts with none.
        if (opened != null && !opened.get().isDestroyed()) {
            opened.pause().stop().destroy();
        }
        opened = null;
    }

    /** A video row of the news list opens the video detail; play starts its stream; a member digs its treasure */
    @Test
    public void newsVideoOpensTheDetailAndPlays() throws Exception {
        // The member is stored before the detail opens, so both the stream and the treasure tap
        // see a logged-in user.
        login();
        VideoDetailActivity detail = openFromNews("视频：荔城区街头见闻（1）", "1035");
        View play = detail.findViewById(R.id.video_play_img);
        assertTrue(waitFor(play::isShown));
        tap(play);
        VideoPlayerBase player = player(detail);
        // Only the path end is checked, because the host part holds the local content server's
        // port.
        assertTrue(player.getPlayBean().getM3u8().endsWith("/video/2026/street1.m3u8"));

        View treasure = detail.findViewById(R.id.news_wabao_img);
        assertTrue(waitFor(treasure::isShown));
        tap(treasure);
        // The toast comes only after the server answers the treasure request, so the latest toast
        // is polled.
        assertTrue(waitFor(() -> "挖宝成功，获得10积分".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Full screen turns the device: the same detail shows the video alone, still playing */
    @Test
    public void fullScreenKeepsTheVideoPlaying() throws Exception {
        String url = "http://127.0.0.1:" + ContentServer.port() + "/video/2026/street1.m3u8";
        // Without media info for this exact URL, ShadowMediaPlayer cannot prepare the source and
        // isPlaying would never turn true; MediaInfo(60000, 0) gives a 60-second duration with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoDetailActivity detail = openFromNews("视频：荔城区街头见闻（1）", "1035");
        View play = detail.findViewById(R.id.video_play_img);
        assertTrue(waitFor(play::isShown));
        tap(play);
        VideoPlayerBase player = player(detail);
        assertTrue(waitFor(player::isPlaying));
        // The full-screen button comes from the player module's resources, hence that module's R.
        tap(player.findViewById(com.zenbefen.android.factory.compplayerbase.R.id.full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.getRequestedOrientation());
        // Requesting landscape does not rotate the Robolectric device, so the qualifier change and
        // configurationChange deliver the rotation; assertSame then shows the detail handled the
        // change itself instead of being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        opened.configurationChange();
        assertSame(detail, opened.get());
        // The hidden download icon shows that the page around the video is gone and only the video
        // is left.
        assertFalse(detail.findViewById(R.id.video_download).isShown());
        assertTrue(waitFor(player::isPlaying));
    }

    /** Paid check: logged out, a paid video plays its free minutes only; a member who paid plays it all once logged in */
    @Test
    public void paidVideoNeedsTheMembersPayment() throws Exception {
        // The paid entry is present before the detail opens, yet logged out the player still holds
        // the limited free time, because no member is known.
        VideoDetailApi.PAID.add("1/5036");
        VideoDetailActivity detail = openByLink("1036");
        VideoPlayerBase player = player(detail);
        // free_time 0.5 minutes
        assertTrue(waitFor(() -> ReflectionHelpers.<Long>getField(player, "free_time") == 30000L));

        login();
        // The detail is already open, so the login is announced on the vod event channel the way a
        // login screen would; the wait then expects free_time to change from 30000 to -1.
        EventUtil.getInstance().post("vod", "AUTHORITY_LOGIN_SUCCESS", null);
        assertTrue(waitFor(() -> ReflectionHelpers.<Long>getField(player, "free_time") == -1L));
        tap(detail.findViewById(R.id.video_play_img));
        // After the recheck, the stream URL carries the stored member's access token.
        assertTrue(player.getPlayBean().getM3u8().endsWith("?access_token=token-putian-1"));
    }

    /** Buy: a member's free half minute ends, the buy word opens the purchase screen; the billing service leaves it unpaid */
    @Test
    public void buyingTheVideoStaysUnpaidUntilTheBillingServicePays() throws Exception {
        String stream = "http://127.0.0.1:" + ContentServer.port() + "/video/2026/street2.mp4?access_token=token-putian-1";
        // A 75000 ms duration is longer than the 30000 ms free part, so the free time can run out
        // while the video plays and the buy label appears.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(stream)),
                new ShadowMediaPlayer.MediaInfo(75000, 0));
        login();
        VideoDetailActivity detail = openFromNews("视频：城厢区街头见闻（2）", "1036");
        View play = detail.findViewById(R.id.video_play_img);
        assertTrue(waitFor(play::isShown));
        tap(play);
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "购买本片(2.00元)") != null));
        tap(find(root, "购买本片(2.00元)"));
        // nextStarted only returns the intent; the purchase activity is built from it by hand so
        // its screen can be checked.
        Intent intent = nextStarted(detail);
        assertEquals(TollVodStyle1VipActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TollVodStyle1VipActivity> buying = Robolectric.buildActivity(TollVodStyle1VipActivity.class, intent).setup();
        View screen = buying.get().getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(screen).containsAll(List.of("视频：城厢区街头见闻（2）", "立即支付2.00元"))));

        tap(find(screen, "立即支付2.00元"));
        // With no billing answer set the payment fails: a failure toast shows, the purchase screen
        // stays open and the detail still offers buying.
        assertTrue(waitFor(() -> ShadowToast.showedToast("支付失败")));
        assertTrue(!buying.get().isFinishing() && find(root, "购买本片(2.00元)") != null);

        // paid (the test's own call): the detail checks the fee again and plays it all
        Billing.answer("SUCCESS");
        // Both steps are needed: the success answer closes the purchase screen, and the paid entry
        // makes the detail's second fee check grant full play.
        VideoDetailApi.PAID.add("1/5036");
        tap(find(screen, "立即支付2.00元"));
        assertTrue(waitFor(() -> buying.get().isFinishing()
                && ReflectionHelpers.<Long>getField(player(detail), "free_time") == -1L));
        // The purchase screen is not tracked in opened, so this test destroys it itself.
        buying.pause().stop().destroy();
    }

    /** a video the server no longer has (answer []): the detail closes */
    @Test
    public void removedVideoClosesTheDetail() throws Exception {
        VideoDetailActivity detail = openByLink("999");
        assertTrue(waitFor(detail::isFinishing));
    }

    /** the server down: the failure view shows; a tap on it loads the video once the server is back */
    @Test
    public void failedDetailRetriesOnTap() throws Exception {
        // The server is stopped before the detail opens, so its first load fails.
        ContentServer.stop();
        VideoDetailActivity detail;
        View failure;
        try {
            detail = openByLink("1035");
            failure = detail.findViewById(R.id.loading_failure_layout);
            assertTrue(waitFor(failure::isShown));
        } finally {
            // Restarted in finally on the same port, so a failed assertion cannot leave later
            // tests without a server, and the URLs the detail already built still point at it.
            ContentServer.start(ContentServer.port());
        }
        // Tapped only after the server is back; the play icon showing proves that the retry loaded
        // the video.
        tap(failure);
        assertTrue(waitFor(() -> detail.findViewById(R.id.video_play_img).isShown()));
    }

    /** The detail's download icon caches the video into app storage; the local server plays it; "my cache" lists it */
    @Test
    public void cacheVideoAndPlayItFromTheLocalServer() throws Exception {
        VideoDetailActivity detail = openFromNews("视频：荔城区街头见闻（1）", "1035");
        View download = detail.findViewById(R.id.video_download);
        // Both views showing means the detail's answer has arrived and the download has something
        // to fetch.
        assertTrue(waitFor(() -> download.isShown() && detail.findViewById(R.id.video_play_img).isShown()));
        tap(download);
        // The icon's text changes to the cached label only when every file of the video is stored.
        assertTrue(waitFor(() -> texts(download).contains("已缓存")));
        List<DownloadInfo> done = DownloadDBHelper.getInstance(Util.getFinalDb(), detail).getListOfDownloadFinish();
        assertEquals(1, done.size());
        String dir = done.get(0).getFileSavePath();
        // The video is saved under the app's own files directory, not under external storage.
        assertTrue(dir.startsWith(detail.getFilesDir().getAbsolutePath()));

        // the player asks for the stream: it is served from the cache on 127.0.0.1
        detail.loadVideoUrl("http://127.0.0.1:" + ContentServer.port() + "/video/2026/street1.m3u8");
        String local = ReflectionHelpers.getField(player(detail), "videoUrl");
        // The local URL is the local server's address, then the save directory, then the playlist
        // file name joined directly after it.
        assertEquals("http://localhost:12345" + dir + "m3u8File.m3u8", local);
        // The playlist served locally names the cached segment files, not the remote ones.
        assertTrue(new String(read(local), "UTF-8").contains("segment1.ts"));
        String remote = "http://127.0.0.1:" + ContentServer.port() + "/video/2026/street1_1.ts";
        // The cached segment1.ts must equal the remote street1_1.ts byte for byte.
        assertArrayEquals(read(remote), read(local.replace("m3u8File.m3u8", "segment1.ts")));
        // Closed before the user centre is opened, since myCache starts the app again.
        closeDetail();

        HGVideoCacheActivity cache = myCache();
        ListView list = cache.findViewById(com.zenbefen.android.factory.compwidget.R.id.hg_cache_list);
        assertEquals("视频：荔城区街头见闻（1）", list.getAdapter().getItem(0));
        // The downloading count is 0 because the only download has finished.
        tap(find(cache.getWindow().getDecorView(), "正在缓存(0)"));
        assertEquals(VideoCacheActivity.class.getName(), nextStarted(cache).getComponent().getClassName());
    }

    /** A download paused in the cache list says so and stops: its file grows no more; resumed, its video comes whole */
    @Test
    public void pausedDownloadStopsGrowing() throws Exception {
        // Kept so that the normal client can be restored for the resume step and in finally.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // the device on a slow network: a video's segments come 32 bytes each 100 ms, and a cancelled call's socket is closed
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addNetworkInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            // Only segment downloads are slowed; the playlist and the detail's answer pass at full
            // speed.
            if (!response.request().url().encodedPath().endsWith(".ts")) {
                return response;
            }
            Source slow = new ForwardingSource(response.body().source()) {
                @Override
                public long read(Buffer sink, long count) throws IOException {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    // Checked before each read, so a pause stops the transfer within one 100 ms
                    // tick instead of letting it run on.
                    if (chain.call().isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    // At most 32 bytes per 100 ms tick, which is 320 bytes a second, so the
                    // segment is still being written when the pause comes.
                    return super.read(sink, Math.min(count, 32));
                }
            };
            // The body is rebuilt with the original content type and length, so the downloader
            // still sees the declared size while the bytes come through the slow source.
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().contentLength(), Okio.buffer(slow))).build();
        }).build());
        try {
            VideoDetailActivity detail = openFromNews("视频：荔城区街头见闻（1）", "1035");
            View download = detail.findViewById(R.id.video_download);
            assertTrue(waitFor(() -> download.isShown() && detail.findViewById(R.id.video_play_img).isShown()));
            tap(download);
            // get(0) is this video's entry, since setUp emptied the download table.
            String dir = DownloadDBHelper.getInstance(Util.getFinalDb(), detail).getAll().get(0).getFileSavePath();
            // the segment being written
            File segment = new File(dir, "segment0.ts.tmp");
            // Waiting for bytes in the temporary file makes sure the pause lands in the middle of
            // a segment.
            assertTrue(waitFor(() -> segment.length() > 0));
            closeDetail();

            HGVideoCacheActivity cache = myCache();
            tap(find(cache.getWindow().getDecorView(), "正在缓存(1)"));
            // The downloading list is built from the intent the cache screen started.
            VideoCacheActivity list = Robolectric.buildActivity(VideoCacheActivity.class, nextStarted(cache)).setup().get();
            // A tap on the running row pauses it; the status text then begins with the paused
            // label.
            tap(find(list.getWindow().getDecorView(), "视频：荔城区街头见闻（1）"));
            assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("已暂停"))));
            long paused = segment.length();
            // A download that was still running would add up to 320 bytes in this second at 32
            // bytes per 100 ms, so an unchanged length shows that it stopped.
            Thread.sleep(1000);
            assertEquals(paused, segment.length());

            // resumed on a good network, the segment cut off by the pause is fetched again
            OkGo.getInstance().setOkHttpClient(client);
            tap(find(list.getWindow().getDecorView(), "视频：荔城区街头见闻（1）"));
            // The second tap resumes the download, now on the full-speed client, and the wait
            // lasts until the table lists one finished download.
            assertTrue(waitFor(() -> DownloadDBHelper.getInstance(Util.getFinalDb(), list).getListOfDownloadFinish().size() == 1));
            // The finished segment0.ts must equal the remote street1_0.ts byte for byte, so the
            // bytes cut off by the pause are not left in the file.
            assertArrayEquals(read("http://127.0.0.1:" + ContentServer.port() + "/video/2026/street1_0.ts"),
                    Files.readAllBytes(new File(dir, "segment0.ts").toPath()));
        } finally {
            // OkGo's client is shared by the whole app, so it is restored even when an assertion
            // fails.
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** The player's screenshots open in the picture editor; text and a sticker go on it and it is saved and shared */
    @Test
    public void editSaveAndShareAScreenshot() throws Exception {
        VideoDetailActivity detail = openFromNews("视频：荔城区街头见闻（1）", "1035");
        View shots = player(detail).findViewById(com.zenbefen.android.factory.compplayerbase.R.id.new_share);
        // The screenshot folder is emptied so that the first click finds nothing to edit.
        for (File f : new File(Util.getScreenShotPath()).listFiles()) {
            f.delete();
        }
        // no screenshot yet: a tip, no editor
        shots.performClick();
        assertNull(shadowOf(detail).peekNextStartedActivity());
        assertEquals(detail.getString(com.zenbefen.android.factory.compplayerbase.R.string.video_screen_shot_tip), ShadowToast.getTextOfLatestToast());

        // A 320×180 bitmap is written as a PNG into the screenshot folder to stand as one stored
        // screenshot.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(320, 180, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Util.getScreenShotPath() + "20261214010203.png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shots.performClick();
        Intent intent = nextStarted(detail);
        assertEquals(PictureEditActivity.class.getName(), intent.getComponent().getClassName());
        PictureEditActivity edit = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        View page = edit.findViewById(com.zenbefen.android.factory.compplayerbase.R.id.viewpager);
        // The editor page is ready once it holds one LabelTextView for the screenshot.
        assertTrue(waitFor(() -> all(page, LabelTextView.class).size() == 1));

        AppStart.tap(edit.getWindow().getDecorView(), "文字");
        // The comment field and its add button are reached by reflection, since they are fields of
        // the editor.
        EditText text = ReflectionHelpers.getField(edit, "editComment");
        text.setText("好看");
        ((View) ReflectionHelpers.getField(edit, "add_comment")).performClick();
        // The label's bank gains one entry for the added text, and the shape button adds one
        // sticker to the sticker view's bank.
        assertEquals(1, all(page, LabelTextView.class).get(0).getBank().size());
        edit.findViewById(com.zenbefen.android.factory.compplayerbase.R.id.shape).performClick();
        assertTrue(waitFor(() -> all(page, StickerView.class).get(0).getBank().size() == 1));

        File camera = new File(Util.getScreenShotSaveOnPath());
        // Counted before saving, so the check below looks for exactly one new file.
        int before = camera.list().length;
        edit.findViewById(com.zenbefen.android.factory.compplayerbase.R.id.save).performClick();
        // saved once the dialog says so (the file shows as soon as its writing starts)
        assertTrue(waitFor(() -> camera.list().length == before + 1
                && "已保存".equals(((TextView) ReflectionHelpers.getField(edit, "process_name")).getText().toString())));

        // Menu item 1 shares the saved picture; the started activity carries its path in the extra
        // bundle.
        edit.onMenuClick(1, null);
        assertTrue(waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null));
        String shared = shadowOf(edit).getNextStartedActivity().getBundleExtra("extra").getString("pic_path");
        // The shared file must lie in the save folder and must not be empty.
        assertTrue(shared.startsWith(camera.getAbsolutePath()) && new File(shared).length() > 0);
    }

    /** Live danmaku over the room's WebSocket: what the viewer sends comes back to every viewer and shows; none shows once the player stopped */
    @Test
    public void liveDanmakuOverWebSocket() throws Exception {
        MainTabActivity main = startToApp();
        DanmakuUtil layer = new DanmakuUtil();
        // The anonymous subclass hands the player a DanmakuUtil that the test owns, so the danmaku
        // shown can be read from its danmakus list.
        VideoPlayerBase player = new VideoPlayerStandardStyle1(main) {
            @Override
            public DanmakuUtil getDanmakuUtil() {
                return layer;
            }
        };
        DanmakuLiveDataUtil live = new DanmakuLiveDataUtil(main, player, SharedPreferenceService.getInstance(main));
        // DanmakuApi.start launches the test WebSocket server, and its result is what the live
        // helper connects to.
        live.connect(DanmakuApi.start());
        try {
            DanmuBean mine = new DanmuBean();
            ReflectionHelpers.setField(mine, "content", "加油");
            ReflectionHelpers.setField(mine, "color", "ff0000");
            ReflectionHelpers.setField(mine, "fontsize", "2");
            ReflectionHelpers.setField(mine, "model", "1");
            // sent once the connection is open; a message without websocket_text (a heartbeat) is passed over
            assertTrue(waitFor(() -> {
                DanmakuApi.push("{\"type\":\"heartbeat\"}");
                live.sendMessage(mine);
                // RECEIVED holds the messages the server got from the client.
                return !DanmakuApi.RECEIVED.isEmpty();
            }));
            assertTrue(DanmakuApi.RECEIVED.get(0).contains("\"content\":\"加油\""));
            List<DanmakuUtil.Danmaku> shown = ReflectionHelpers.getField(layer, "danmakus");
            assertTrue(waitFor(() -> !shown.isEmpty()));
            // The sent fields come back converted: model "1" gives mode 1, fontsize "2" gives a
            // text size of 16, and colour "ff0000" gives 0xffff0000, with full alpha added.
            assertEquals("加油", shown.get(0).content);
            assertEquals(1, shown.get(0).mode);
            assertEquals(16, shown.get(0).textSize);
            assertEquals(0xffff0000, shown.get(0).color);

            // After the player stops, a pushed message must not be shown; the 300 ms sleep gives
            // the socket time to deliver it before the check.
            player.onStop();
            DanmakuApi.push("{\"websocket_text\":{\"content\":\"晚了\",\"extend\":\"{\\\"model\\\":\\\"0\\\",\\\"font_size\\\":\\\"1\\\",\\\"color\\\":\\\"ffffff\\\"}\"}}");
            Thread.sleep(300);
            waitFor(() -> true);
            assertTrue(shown.stream().noneMatch(d -> "晚了".equals(d.content)));
        } finally {
            // The client disconnects before the server stops, and both run even when an assertion
            // fails.
            live.disconnect();
            DanmakuApi.stop();
        }
    }

    /** from the start: the user centre's "my cache" */
    private static HGVideoCacheActivity myCache() throws Exception {
        MainTabActivity main = startToApp();
        tap(find(main.getWindow().getDecorView(), "我的"));
        assertTrue(waitFor(() -> find(main.getWindow().getDecorView(), "我的缓存") != null));
        // The "my cache" entry is a grid item, so it is found by its text and clicked through the
        // grid's item listener.
        for (GridView grid : all(main.getWindow().getDecorView(), GridView.class)) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (texts(grid.getChildAt(i)).contains("我的缓存")) {
                    // The child index counts only the visible items, so the first visible position
                    // is added to get the adapter position.
                    grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
                }
            }
        }
        Intent mine = nextStarted(main);
        assertEquals(HGVideoCacheActivity.class.getName(), mine.getComponent().getClassName());
        return Robolectric.buildActivity(HGVideoCacheActivity.class, mine).setup().get();
    }

    /** member 1 of members.json, stored the way a login stores it */
    private static void login() {
        // The stored user holds member 1's id, nickname and access token, the token the paid tests
        // expect in the stream URL.
        UserBean user = new UserBean();
        user.setMember_id("1");
        user.setNick_name("莆田网友");
        user.setAccess_token("token-putian-1");
        Util.saveUserInfo(user);
    }

    /** from the start: the news tab's video column, a tap on the row of that title */
    private static VideoDetailActivity openFromNews(String title, String id) throws Exception {
        MainTabActivity main = startToApp();
        View root = main.getWindow().getDecorView();
        // The column pager exists only after the news fragment has loaded its columns, so it is
        // polled for.
        assertTrue(waitFor(() -> columns(main) != null));
        // Page 2 is the third column, the one holding the video rows.
        columns(main).setCurrentItem(2);
        assertTrue(waitFor(() -> row(main, title) != null));
        row(main, title).performClick();
        Intent intent = nextStarted(main);
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The row's intent carries the content id in its extra bundle; it is checked against the
        // expected one.
        assertEquals(id, intent.getBundleExtra("extra").getString("id"));
        opened = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        return opened.get();
    }

    /** from the start: a link to the vod module's content of that id (as a push or a related link opens it) */
    private static VideoDetailActivity openByLink(String id) throws Exception {
        MainTabActivity main = startToApp();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The link joins the vod module name with the id map, and Go2Util starts the detail from
        // it as a push would.
        Go2Util.goTo(main, Go2Util.join("vod", "", map), "", "", null);
        opened = Robolectric.buildActivity(VideoDetailActivity.class, nextStarted(main)).setup();
        return opened.get();
    }

    /** the news tab's column pager, once its columns came */
    private static ViewPager columns(MainTabActivity main) {
        ModMixListStyle1Fragment news = fragment(main, ModMixListStyle1Fragment.class);
        // A missing fragment gives an empty list; among the fragment's pagers, the one whose
        // adapter has three pages is taken as the column pager.
        for (ViewPager pager : news == null ? List.<ViewPager>of() : all(news.getView(), ViewPager.class)) {
            if (pager.getAdapter() != null && pager.getAdapter().getCount() == 3) {
                return pager;
            }
        }
        return null;
    }

    /** the row of that title, once the shown column holds it (scrolled to it) */
    private static BaseItemView row(MainTabActivity main, String title) {
        View root = main.getWindow().getDecorView();
        for (ListView list : all(root, ListView.class)) {
            // Lists that are not shown, such as other columns, are skipped.
            for (int i = 0; list.isShown() && i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof ItemBaseBean && title.equals(((ItemBaseBean) item).getTitle())
                        && (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition())) {
                    list.setSelection(i);
                }
            }
        }
        for (BaseItemView row : all(root, BaseItemView.class)) {
            if (row.isShown() && texts(row).contains(title)) {
                return row;
            }
        }
        return null;
    }

    private static VideoPlayerBase player(VideoDetailActivity detail) {
        // The detail's first VideoPlayerBase in the window is the player under test.
        return all(detail.getWindow().getDecorView(), VideoPlayerBase.class).get(0);
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole body of a URL, used for both the local cache server and the remote
        // content server.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
