/*
 * Checks AudioService, which plays an audio episode's stream, posts a notification with its state,
 * and pauses on a pause intent or when another app takes the audio focus. The service is built
 * with Robolectric.buildService from a started-service intent, because Robolectric only records
 * started services and does not run them. Later intents are delivered to the same instance through
 * its controller. ShadowMediaPlayer is told about the stream so the player can prepare and play
 * it. player() reads the service's private player field, and notification() returns the first
 * notification posted.
 */
package com.zenbefen.android.factory.vod;

import static com.zenbefen.android.factory.vod.ModVodStyle9Test.fragment;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.openEpisode;
import static com.zenbefen.android.factory.vod.ModVodStyle9Test.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModVodStyle9Detail1PlayerActivity;
import com.zenbefen.android.factory.ModVodStyle9Detail2Activity;
import com.zenbefen.android.factory.fragment.ModVodStyle9DetailAudioFragment;
import com.zenbefen.android.factory.service.AudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;

/** An audio episode plays in the background service with a notification; the audio page pauses it. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest extends AppTest {

    /**
     * The stream address the detail page sends for episode 1201, served by ContentServer on its
     * local port.
     */
    private final String url = "http://127.0.0.1:" + ContentServer.port() + "/media/vod/1201.mp3";

    @Before
    public void stream() {
        // Runs ModVodStyle9Test's per-test setup: Wi-Fi on, no cached lists, and an empty
        // vod_play_url.
        new ModVodStyle9Test().onWifi();
        // Registers the stream with ShadowMediaPlayer: 600000 ms long, with no preparation delay,
        // so playback can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @Test
    public void audioEpisodePlaysInServiceAndPauses() throws Exception {
        ModVodStyle9Detail2Activity detail = openEpisode(1, "莆田之声 第3期");
        assertTrue(waitFor(() -> fragment(detail, ModVodStyle9DetailAudioFragment.class) != null));
        // The play intent the audio page started, taken from the recorded services.
        Intent play = nextStartedService();
        assertEquals(url, play.getStringExtra("url"));
        // startCommand(0, 1) passes flags 0 and start id 1, and the pause later uses start id 2.
        ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class, play).create().startCommand(0, 1);
        AudioService service = controller.get();
        assertTrue(waitFor(() -> player(service) != null && player(service).isPlaying()));
        // While playing, the notification text reads 正在播放.
        assertEquals("正在播放", notificationText());
        // a tap on the notification reopens the playing episode
        Intent back = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(ModVodStyle9Detail1PlayerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(detail.getIntent().getBundleExtra("extra").getString("id"), back.getBundleExtra("extra").getString("id"));

        tap(detail.findViewById(com.zenbefen.android.factory.modvodstyle9.R.id.vod_play_pause_but));
        Intent pause = nextStartedService();
        assertEquals("pause", pause.getStringExtra("state"));
        // withIntent hands the pause intent to the same service instance, not to a new one.
        controller.withIntent(pause).startCommand(0, 2);
        assertFalse(player(service).isPlaying());
        assertEquals("已暂停", notificationText());
        // isRun is a static flag, so it is cleared to keep it from reaching the next test.
        AudioService.isRun = false;
    }

    /** another app taking the audio focus for good pauses the episode */
    @Test
    public void anotherAppTakingTheAudioFocusPausesTheEpisode() throws Exception {
        // The play intent is built by hand with state "play" and the url, without going through
        // the detail page.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), AudioService.class).putExtra("state", "play").putExtra("url", url);
        AudioService service = Robolectric.buildService(AudioService.class, play).create().startCommand(0, 1).get();
        assertTrue(waitFor(() -> player(service) != null && player(service).isPlaying() && AudioService.playing));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // AUDIOFOCUS_LOSS is the permanent loss; the listener the service registered with its last
        // focus request receives it.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player(service).isPlaying());
        AudioService.isRun = false;
    }

    private static MediaPlayer player(AudioService service) {
        // ReflectionHelpers reads the private field named "player", which stays null until the
        // service has created it.
        return ReflectionHelpers.getField(service, "player");
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification and expects the service to have posted one.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private static String notificationText() {
        return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
