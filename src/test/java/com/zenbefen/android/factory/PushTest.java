package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.igexin.sdk.message.GTTransmitMessage;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.service.ClickReceiver;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.PushFloatService;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Push: messages and the client id handed to GeituiIntentService as the Getui service does. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetClientId() {
        Variable.GETUI_INSTALLATIONID = "";
    }

    /** A transmit message with this "aps" object, received by the push service. */
    private void push(String aps) {
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(("{\"aps\":" + aps + "}").getBytes());
        Robolectric.buildService(GeituiIntentService.class).create().get().onReceiveMessageData(app, msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the app started and its news list shown (the list binds the read-aloud service); what it started is forgotten */
    private void started() throws Exception {
        AppStart.main();
        assertTrue(waitFor(() -> ReflectServices.mReadNewsService != null));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
    }

    private Intent nextScreen() throws Exception {
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    // In the foreground a message shows the banner; a tap opens its module on its own screen
    @Test
    public void aMessageInTheForegroundShowsABannerThatOpensTheModule() throws Exception {
        started();
        push("{\"title\":\"Evening news\",\"alert\":\"The bridge opens\",\"module_id\":\"vod\",\"id\":\"\",\"outlink\":\"\"}");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushFloatService.class.getName(), started.getComponent().getClassName());
        // the app's own banner broadcast is not open to other apps
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction("push_in_app"))
                .allMatch(r -> (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        PushFloatService banner = Robolectric.buildService(PushFloatService.class, started).create().startCommand(0, 1).get();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View floatView = views.get(views.size() - 1);
        assertEquals(List.of("推荐阅读", "The bridge opens"), AppStart.texts(floatView));

        AppStart.tap(floatView, "The bridge opens");
        Intent screen = nextScreen();
        assertEquals(ModuleActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("vod", screen.getBundleExtra("extra").getString("sign"));
        assertTrue(shadowOf(banner).isStoppedBySelf());
    }

    // The system restarts the banner's service after the app's process died, with no intent: it stops
    @Test
    public void theBannerServiceRestartedWithoutAnIntentStops() throws Exception {
        PushFloatService banner = Robolectric.buildService(PushFloatService.class).create().get();
        banner.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(banner).isStoppedBySelf());
    }

    // In the background the message becomes a system notification; tapping it opens the pushed item
    @Test
    public void aMessageInTheBackgroundIsANotificationThatOpensTheModule() throws Exception {
        started();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        push("{\"title\":\"Evening news\",\"alert\":\"The bridge opens\",\"module_id\":\"vod\",\"id\":\"7\",\"outlink\":\"\"}");

        assertEquals(null, shadowOf(app).getNextStartedService());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Evening news", shadowOf(notification).getContentTitle());
        assertEquals("The bridge opens", shadowOf(notification).getContentText());

        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClickReceiver.class.getName(), click.getComponent().getClassName());
        new ClickReceiver().onReceive(app, click);
        Intent screen = nextScreen();
        assertEquals(VideoDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("7", screen.getBundleExtra("extra").getString("id"));
    }

    // A message without an alert opens at once, with neither banner nor notification
    @Test
    public void aMessageWithoutAlertOpensAtOnce() throws Exception {
        started();
        push("{\"title\":\"Evening news\",\"module_id\":\"vod\"}");

        assertEquals(ModuleActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    // With no app_id (the app not started) the push restarts the app at the welcome screen,
    // which opens the main screen and then the pushed item
    @Test
    public void withoutAnAppIdThePushRestartsTheAppAndThenOpensTheModule() throws Exception {
        ConfigureUtils.config_map = null;
        push("{\"module_id\":\"vod\",\"id\":\"7\"}");
        Intent restart = nextScreen();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("vod", restart.getBundleExtra("extra").getString("sign"));

        shadowOf(app).clearNextStartedActivities();
        SharedPreferenceService.getInstance(app).put("APP_VERSION_NAME", "1.0.0");
        Robolectric.buildActivity(WelcomeActivity.class, restart).setup();
        Intent screen = nextScreen();
        assertEquals(VideoDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("7", screen.getBundleExtra("extra").getString("id"));
        assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Before the app has started up (Variable.initSuccess false) a message is a notification even in
    // the foreground, and its tap starts the app at the welcome screen with the push
    @Test
    public void aMessageBeforeStartUpIsANotificationThatStartsTheApp() throws Exception {
        Variable.initSuccess = false;
        ConfigureUtils.config_map = null;
        push("{\"title\":\"Evening news\",\"alert\":\"The bridge opens\",\"module_id\":\"vod\",\"id\":\"7\"}");

        assertEquals(null, shadowOf(app).getNextStartedService());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        new ClickReceiver().onReceive(app, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        Intent restart = nextScreen();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("7", restart.getBundleExtra("extra").getString("id"));
    }

    // The client id the push service receives is sent as client_id_android; an empty one keeps it
    @Test
    public void theClientIdGoesOnEveryRequest() throws Exception {
        AppStart.main();
        GeituiIntentService service = Robolectric.buildService(GeituiIntentService.class).create().get();
        service.onReceiveClientId(app, "cid-42");
        assertTrue(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url").contains("&client_id_android=cid-42"));
        service.onReceiveClientId(app, "");
        assertEquals("cid-42", Variable.GETUI_INSTALLATIONID);
    }
}
