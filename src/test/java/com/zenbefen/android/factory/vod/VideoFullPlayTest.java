/*
 * Robolectric tests for one video played full screen, reached two ways: a spot post's video
 * thumbnail opens VideoFullPlayActivity, and a video message in the live chat room opens
 * VideoPlayerActivity. Each test first registers its url with ShadowMediaPlayer through media(),
 * so the shadow player already knows a two-minute clip when the app sets that url. The test then
 * taps or clicks its way to the player screen. It uses waitFor with playing() to poll until the
 * first NormalPlayer in that screen's window holds the expected url and is playing. onWifi runs
 * before every test and reuses ModVodStyle9Test's setup.
 */
package com.zenbefen.android.factory.vod;

import static com.zenbefen.android.factory.vod.ModVodStyle9Test.all;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.VideoFullPlayActivity;
import com.zenbefen.android.factory.VideoPlayerActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.ContentServer;

/** One video played full screen: a spot post's video (VideoFullPlay) and a live chat room's video (VideoPlayer). */
@RunWith(RobolectricTestRunner.class)
// tall enough for the chat room's rows: its first load scrolls to the last row, and a scroll that
// cannot end keeps Robolectric's frames (and clock) running, so the setup never goes idle
@Config(qualifiers = "w360dp-h3000dp")
public class VideoFullPlayTest extends AppTest {

    @Before
    public void onWifi() {
        // Borrowed from ModVodStyle9Test through a throwaway instance, so these screens start
        // under the same setup as that test's screens.
        new ModVodStyle9Test().onWifi();
    }

    /** A spot post's video thumbnail opens the full-screen player on its url; the player's close ends the screen */
    @Test
    public void aSpotVideoPlaysFullScreenUntilClosed() throws Exception {
        // This has to come before the tap, so the media info exists before the player is given
        // this url as its data source.
        String url = media("/media/spot/lantern.mp4");
        MainTabActivity main = spotVideoTapped(url);

        // The cast makes the test fail at once if the screen that follows is not the full-screen
        // player.
        VideoFullPlayActivity full = (VideoFullPlayActivity) AppStart.next(main);
        // The url check also proves that the thumbnail's content, not its image url, is what
        // plays.
        assertTrue(waitFor(() -> playing(full, url)));
        tap(full.findViewById(R.id.close_video));
        // isFinishing is true once finish() has been called, so this passes before Robolectric
        // runs any destroy step.
        assertTrue(full.isFinishing());
    }

    /** The full-screen player's bar follows the video, and the video plays on when the screen comes back */
    @Test
    public void aFullScreenVideoPlaysOnAfterTheScreenComesBack() throws Exception {
        String url = media("/media/spot/lantern.mp4");
        MainTabActivity main = spotVideoTapped(url);

        // Builds its own controller from the intent that main started, instead of taking the
        // started screen, so the test can drive the pause and resume lifecycle; setup() runs
        // create, start and resume.
        ActivityController<VideoFullPlayActivity> full = Robolectric.buildActivity(VideoFullPlayActivity.class, AppStart.nextIntent(main)).setup();
        SeekBar bar = full.get().findViewById(R.id.seekbar);
        // A progress above 0 shows that the bar follows playback, not only that the player
        // started.
        assertTrue(waitFor(() -> playing(full.get(), url) && bar.getProgress() > 0));
        // Pausing and resuming stands in for leaving the screen and coming back; the next wait
        // demands the same url playing again.
        full.pause().resume();
        assertTrue(waitFor(() -> playing(full.get(), url)));
    }

    /** A small video sent to the live chat room plays on its tap */
    @Test
    public void aVideoInTheLiveChatRoomPlaysOnItsTap() throws Exception {
        // Registered before the message is posted, so the clip is known by the time the chat
        // room's player sets it.
        String url = media("/media/live/clip.mp4");
        // the member mulan sent a video to channel 1's room
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + ContentServer.port()
                + "/api/live/replay_message?chatroom_id=501&access_token=token-mulan-2").openConnection();
        // The body is form-encoded, so this enables output and sets the content type before
        // getOutputStream.
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write("is_pm=2&message=&videofile=clip.mp4".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request; the 200 check ensures the room holds the message
        // before the screen loads its rows.
        assertEquals(200, post.getResponseCode());

        MainTabActivity main = AppStart.main();
        Go2Util.goTo(main, "", "live/CompLiveInteractiveStyle1?id=1", "", null);
        Activity live = AppStart.next(main);
        View root = live.getWindow().getDecorView();
        // The room's rows load asynchronously, so the test polls until a visible video row exists
        // rather than clicking straight away.
        assertTrue(waitFor(() -> videoMessage(root) != null));
        videoMessage(root).performClick();

        // The cast fails the test if the click opened some screen other than VideoPlayerActivity.
        VideoPlayerActivity player = (VideoPlayerActivity) AppStart.next(live);
        assertTrue(waitFor(() -> playing(player, url)));
    }

    /** the url as the device finds it: a two-minute video */
    private static String media(String path) {
        // MediaInfo(120000, 0) gives a duration of 120000 ms, which is two minutes, and a
        // preparation delay of 0, so preparing finishes without waiting.
        String url = "http://127.0.0.1:" + ContentServer.port() + path;
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(120000, 0));
        return url;
    }

    private static boolean playing(Activity screen, String url) {
        // Only the first NormalPlayer found in the window is checked, and get(0) throws when the
        // window has none; both the url and the playing state must match.
        NormalPlayer player = all(screen.getWindow().getDecorView(), NormalPlayer.class).get(0);
        return url.equals(player.getUrl()) && player.isPlaying();
    }

    /** a chat message's video thumbnail, once the room lists one */
    private static View videoMessage(View root) {
        // A depth-first scan over every view in the window; the first visible match wins, and a
        // hidden row with the same id is passed over.
        for (View v : all(root, View.class)) {
            // This id comes from the live interactive module's R, not the compplayerbase R
            // imported above.
            if (v.getId() == com.zenbefen.android.factory.compLiveInteractivestyle1.R.id.item_left_video_layout
                    && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        // Null means that no video row is shown yet, which videoMessage's callers treat as "keep
        // waiting".
        return null;
    }

    /** from the start: a spot post's video thumbnail, tapped */
    private static MainTabActivity spotVideoTapped(String url) throws Exception {
        MainTabActivity main = AppStart.main();
        // The ImageData's url is the thumbnail image and its content is the video url that the tap
        // should play.
        ImageData video = new ImageData();
        video.setUrl("http://127.0.0.1:" + ContentServer.port() + "/img/spot/frame_640x480_888888.png");
        video.setContent(url);
        // The post layout is never attached to a window; only the click on the child it receives
        // matters.
        LinearLayout post = new LinearLayout(main);
        SpotUtil.addVideoToView2(main, video, post);
        // Child 0 is taken to be the thumbnail view that addVideoToView2 placed in the empty
        // layout.
        post.getChildAt(0).performClick();
        return main;
    }
}
