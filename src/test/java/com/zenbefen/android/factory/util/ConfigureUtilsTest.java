/*
 * Checks how the app's start reacts to the config files in the config directory. setUp copies
 * every shipped module_ file there, and tearDown empties the directory, so each test begins with
 * the shipped modules and only the main.json it writes itself. A test usually takes the shipped
 * main.json as plain JSON, changes one field, encodes it with DES3 as the shipped files are, and
 * writes it. It then runs WelcomeActivity and checks either the shell_init_failed toast with no
 * screen opened, or the MainTabActivity the welcome screen started.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenbefen.android.factory.AppLifecycleTest;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.security.DES3;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The config rules the start rests on, driven by config files written into the config dir
 * (WriteConfigures.getConfigDir), encoded with the app's DES3: once main.json is there, ConfigureUtils
 * reads every file from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureUtilsTest extends AppTest {

    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The directory comes from WriteConfigures, the same place ConfigureUtils reads once a
        // main.json exists there.
        dir = new File(WriteConfigures.getConfigDir(app));
        // Every test starts from the same stored version name.
        SharedPreferenceService.getInstance(app).put("APP_VERSION_NAME", "1.0.0");
        // the shipped module files, as a downloaded config package holds them
        for (String name : app.getAssets().list("android")) {
            // Only module_ files are copied, so no main.json is present until a test writes its
            // own.
            if (name.startsWith("module_")) {
                // The asset text is written unchanged, so these files keep the encoding they ship
                // with and decode as the shipped ones do.
                write(name, FileHelper.readAssetFile(app, "android/" + name));
            }
        }
    }

    @After
    public void tearDown() {
        // Deletes every file in the directory, so a main.json or module file written by one test
        // cannot reach the next.
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** The shipped main.json, plain. */
    private JSONObject shippedMain() throws Exception {
        // decodeJosn turns the encoded asset into plain JSON text, which a test can edit and
        // encode again with DES3.write.
        return new JSONObject(ConfigureUtils.decodeJosn(FileHelper.readAssetFile(app, "android/main.json")));
    }

    private void write(String name, String text) throws Exception {
        // Opening the stream replaces any file of that name. The text is written as UTF-8 bytes,
        // and try-with-resources closes the stream before the start reads the file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Starts WelcomeActivity and waits until it has finished. */
    private WelcomeActivity start() throws Exception {
        // setup() runs the activity through create, start and resume. The welcome screen then
        // works on, so the helper waits for it to finish.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // isFinishing turns true both when the start succeeds and when it fails, so callers tell
        // the two apart by the toast or by the next started activity.
        assertTrue(waitFor(welcome::isFinishing));
        return welcome;
    }

    // a file that fails to decode reads as absent: a module file is null, a main.json stops the start
    @Test
    public void undecodableFileReadsAsAbsent() throws Exception {
        // main.json is encoded and decodes, while module_vod.json is plain text and fails to
        // decode.
        write("main.json", DES3.encode(shippedMain().toString()));
        write("module_vod.json", "{\"id\":\"2\",\"uniqueid\":\"vod\"}");
        // init reads the directory directly, without running the launcher.
        ConfigureUtils.init();
        // The copied shipped file for news decodes, so its module data is found.
        assertNotNull(ConfigureUtils.getModuleData("news"));
        // The plain vod file reads as null, the same as nosuch, which has no file at all.
        assertNull(ConfigureUtils.getModuleData("vod"));
        assertNull(ConfigureUtils.getModuleData("nosuch"));

        // A plain main.json fails to decode in the same way, so the start shows shell_init_failed
        // and starts nothing.
        write("main.json", shippedMain().toString());
        WelcomeActivity welcome = start();
        assertEquals(app.getString(R.string.shell_init_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    // an empty module list fails the config's init; the launcher says so and opens nothing
    @Test
    public void emptyModuleListFailsTheStart() throws Exception {
        // a new process holds no modules yet (an empty list keeps those already loaded)
        ConfigureUtils.mAppList.clear();
        // The shipped main.json with module_list replaced by [].
        write("main.json", DES3.encode(shippedMain().put("module_list", new JSONArray()).toString()));
        WelcomeActivity welcome = start();
        assertEquals(app.getString(R.string.shell_init_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    // an unknown ui_uniqueid has no main screen: getMainActivity throws and the launcher opens nothing
    @Test
    public void unknownMainUiOpensNoMainScreen() throws Exception {
        // Only ui_uniqueid changes, to a value with no matching main screen.
        write("main.json", DES3.encode(shippedMain().put("ui_uniqueid", "carousel").toString()));
        WelcomeActivity welcome = start();
        assertEquals(app.getString(R.string.shell_init_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    // With attrs/exitType other than "pressTwo" back asks first; "exit" closes the main screen
    @Test
    public void exitTypeConfirmAsksFirst() throws Exception {
        JSONObject main = shippedMain();
        // Any exitType other than pressTwo makes back ask first; "confirm" is one such value.
        main.getJSONObject("attrs").put("exitType", "confirm");
        write("main.json", DES3.encode(main.toString()));
        WelcomeActivity welcome = start();
        // The main screen is built from the intent the welcome screen started, as the system would
        // build it.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog's text views, in the order textViews returns them: the first holds the
        // question, and the second is the choice that exits.
        List<TextView> views = AppLifecycleTest.textViews(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(tabs.getString(R.string.confirm_exit_system), views.get(0).getText().toString());
        // Showing the question leaves the main screen open until the exit choice is tapped.
        assertFalse(tabs.isFinishing());
        views.get(1).performClick();
        assertTrue(tabs.isFinishing());
    }

    // attrs/appLanguage "English" switches the screens' language on a device in Chinese
    @Test
    @Config(qualifiers = "zh-rCN")
    public void appLanguageSwitchesTheScreens() throws Exception {
        JSONObject main = shippedMain();
        // Only appLanguage changes; the exitType stays as shipped.
        main.getJSONObject("attrs").put("appLanguage", "English");
        write("main.json", DES3.encode(main.toString()));
        WelcomeActivity welcome = start();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // With the device qualifiers set to zh-rCN, an "en" locale here can only come from
        // appLanguage.
        assertEquals("en", tabs.getResources().getConfiguration().getLocales().get(0).getLanguage());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The shipped exitType shows the press-again toast on the first back, and it now reads in
        // English.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
    }
}
