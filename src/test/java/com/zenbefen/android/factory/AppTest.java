package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

import server.ContentServer;

/** Base of the app's tests: the stand-in content server runs on 127.0.0.1 for the whole class. */
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(ContentServer.port());
    }

    /** Each test starts logged out: the app's login lives in static fields that outlast a test. */
    @Before
    public void loggedOut() {
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        nameNetworks();
    }

    /**
     * The news list binds the read-aloud service (attrs/readNewsStyle=1); Robolectric creates no
     * service for bindService, so each test's application is handed the one the system would
     * create, and the one bound in an earlier test is forgotten.
     */
    @Before
    public void readAloudService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ReadNewsStyleTwoService.class).putExtra("sign", "news");
        ReadNewsStyleTwoService service = Robolectric.buildService(ReadNewsStyleTwoService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ReadNewsStyleTwoService.class), service.onBind(intent));
        ReflectServices.mReadNewsService = null;
    }

    /**
     * The next service the app started, once it has started one; the read-aloud service the news
     * list binds (a bind counts as a start here) is passed over.
     */
    public static Intent nextStartedService() throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return next[0] != null && !ReadNewsStyleTwoService.class.getName().equals(next[0].getComponent().getClassName());
        }));
        return next[0];
    }

    /** The app's event bus outlasts a test: each test starts with a new one, without the last test's screens on it. */
    @Before
    public void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(EventUtil.class, "mInstance", null);
    }

    /**
     * The pictures picked on a screen wait in Bimp's static lists, which the screen clears in its
     * onDestroy; a test's screens finish but are not destroyed, so each test starts with none.
     */
    @Before
    public void noPickedPictures() {
        Bimp.clearContainer();
    }

    /** FileProvider keeps the folders it serves, read once, in a static map; each test's app has folders of its own. */
    @Before
    public void newFileProviderFolders() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * The requests and worker-thread saves a test set going end within it, so that their answers do
     * not reach the next test's screens or database. Bounded, as a screen may keep polling.
     */
    @After
    public void settle() throws Exception {
        Dispatcher net = OkGo.getInstance().getOkHttpClient().dispatcher();
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadPoolUtil.class, "cachedThreadPool");
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end
                && (net.runningCallsCount() > 0 || pool != null && pool.getActiveCount() > 0)) {
            Thread.sleep(20);
        }
    }

    /** The device's networks get their type names (Robolectric's have none; Util.isWifiActive reads them). */
    public static void nameNetworks() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** The device on this network (wifi or mobile), the other off, both named. */
    public static void connectedBy(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int t : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    t, 0, true, t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setNetworkInfo(t, info);
            if (t == type) {
                shadowOf(cm).setActiveNetworkInfo(info);
            }
        }
        nameNetworks();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Runs the main looper, its clock 100 ms ahead each turn, until the condition holds; the app's
     * requests answer on other threads. It gives up after 30 s, of real time and of the looper's clock both.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        for (int turn = 0; turn < 300 || System.currentTimeMillis() < end; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
