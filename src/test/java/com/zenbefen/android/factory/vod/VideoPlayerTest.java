/*
 * Robolectric tests for the player on a video episode's detail screen. @Before registers a
 * two-minute stream for 1001.mp4 with the shadow media player. Each test opens an episode by index
 * and title through ModVodStyle9Test.openEpisode. It then waits until the detail video fragment
 * exists and takes the first VideoPlayerBase in the window. The full-screen test drives a rotation
 * through ModVodStyle9Test's shared episode controller. The ad test registers its own stream,
 * 1002.mp4, with a rendering-start event.
 */
package com.zenbefen.android.factory.vod;

import static com.zenbefen.android.factory.vod.ModVodStyle9Test.all;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.episode;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.fragment;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.openEpisode;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModVodStyle9Detail2Activity;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailVideoFragment;
import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

/** The player of a video episode plays its stream and answers its controls (pause/resume, seek). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends AppTest {

    /** the episode's stream as the device would find it: two minutes long */
    @Before
    public void stream() {
        new ModVodStyle9Test().onWifi();
        String url = "http://127.0.0.1:" + ContentServer.port() + "/media/vod/1001.mp4";
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url));
        // MediaInfo(120000, 0) means a 120000 ms duration and no preparation delay; the seek
        // test's one-minute target is half of this.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    @Test
    public void playPauseResumeAndSeek() throws Exception {
        ModVodStyle9Detail2Activity detail = openEpisode(0, "莆田新闻联播 12月14日");
        // The fragment is added asynchronously, so its lookup is polled before the player is
        // searched for.
        assertTrue(waitFor(() -> fragment(detail, ModVodStyle9DetailVideoFragment.class) != null));
        View root = detail.getWindow().getDecorView();
        // get(0) throws if no VideoPlayerBase is in the window yet, which is why the fragment wait
        // comes first.
        VideoPlayerBase player = all(root, VideoPlayerBase.class).get(0);
        // prepared: it starts by itself
        assertTrue(waitFor(player::isPlaying));

        // The same control toggles playback: the first tap pauses, and the second tap resumes.
        View playButton = player.findViewById(R.id.play_start);
        tap(playButton);
        // These two checks run without waitFor, so the toggle must take effect within the click
        // itself.
        assertFalse(player.isPlaying());
        tap(playButton);
        assertTrue(player.isPlaying());

        // dragging the bar to its middle (progress 500 of 1000) seeks to one minute
        SeekBar bar = player.findViewById(R.id.seek_bar);
        // The test uses no touch events; it calls the bar's listener directly, in the order a real
        // drag would: start tracking, a user change to 500, then stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        // The position is read from the inner NormalPlayer, not from the VideoPlayerBase wrapper.
        NormalPlayer stream = all(player, NormalPlayer.class).get(0);
        // Right after the drag the position is still below 60000 ms, which shows the seek
        // completes asynchronously; 500 of 1000 times 120000 ms is 60000 ms.
        assertTrue(stream.getCurrentPos() < 60000);
        // Requiring isPlaying here as well checks that the seek did not leave the player paused.
        assertTrue(waitFor(() -> stream.getCurrentPos() >= 60000 && player.isPlaying()));
    }

    /** full screen turns the device: the same screen shows the player alone, still playing */
    @Test
    public void fullScreenKeepsPlaying() throws Exception {
        ModVodStyle9Detail2Activity detail = openEpisode(0, "莆田新闻联播 12月14日");
        assertTrue(waitFor(() -> fragment(detail, ModVodStyle9DetailVideoFragment.class) != null));
        VideoPlayerBase player = all(detail.getWindow().getDecorView(), VideoPlayerBase.class).get(0);
        assertTrue(waitFor(player::isPlaying));
        tap(player.findViewById(R.id.full_screen));
        // Only the requested orientation changes here; Robolectric does not rotate the device by
        // itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, detail.getRequestedOrientation());
        // Switching the qualifiers to landscape and pushing a configuration change through the
        // shared controller together act as the real rotation.
        RuntimeEnvironment.setQualifiers("+land");
        episode.configurationChange();
        // assertSame shows that the configuration change did not recreate the activity, so the
        // same player instance carries on.
        assertSame(detail, episode.get());
        // In landscape the detail layout from the modvodstyle9 module is GONE, which leaves only
        // the player on screen.
        assertEquals(View.GONE, detail.findViewById(com.zenbefen.android.factory.modvodstyle9.R.id.video_detail_layout).getVisibility());
        assertTrue(waitFor(player::isPlaying));
    }

    /** an episode whose data has a start ad: the ad shows for its 5 s first, then the episode plays */
    @Test
    public void episodeWithAdPlaysTheAdThenItself() throws Exception {
        String base = "http://127.0.0.1:" + ContentServer.port();
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(120000, 0);
        // the device's player tells when its first picture shows
        media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // This registration is for 1002.mp4, the 12月13日 episode's stream, and leaves @Before's
        // 1001.mp4 entry untouched.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(base + "/media/vod/1002.mp4")), media);
        ModVodStyle9Detail2Activity detail = openEpisode(0, "莆田新闻联播 12月13日");
        assertTrue(waitFor(() -> fragment(detail, ModVodStyle9DetailVideoFragment.class) != null));
        VideoPlayerBase player = all(detail.getWindow().getDecorView(), VideoPlayerBase.class).get(0);
        View ad = player.findViewById(R.id.video_player_ad_image);
        assertTrue(waitFor(ad::isShown));
        // While the ad is showing, the episode itself must not be playing yet.
        assertFalse(player.isPlaying());
        assertTrue(waitFor(() -> !ad.isShown() && player.isPlaying()));
        // The play bean's stream url shows that what plays after the ad is the episode's own
        // 1002.mp4, not the ad.
        assertTrue(player.getPlayBean().getM3u8().endsWith("/media/vod/1002.mp4"));
    }
}
