/*
 * Covers the settings screen, reached through the user centre's action-bar icon. Before each test
 * the app starts with no one logged in, and the mine tab is open with its "去登录" label shown;
 * quitLogsOut logs in first. openSettings climbs from the head image through its parents until one
 * of them holds a view tagged ACTIONBAR_ICON, then clicks that icon. Tests check that choices
 * survive reopening the screen, that clearing the cache empties the image cache directory, and
 * that quitting clears the token.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.ModUserCenterStyle3SettingActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.GlideConfiguration;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.ContentServer;

/** Settings: opened from the user centre's settings icon; choices kept, cache cleared, quit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    private ActivityController<MainTabActivity> ctrl;
    private MainTabActivity main;

    @Before
    public void openMineTab() throws Exception {
        ContentServer.start(ContentServer.port());
        ctrl = App.start();
        main = ctrl.get();
        App.tap(main, "我的");
        assertTrue(waitFor(() -> App.text(main.getWindow().getDecorView(), "去登录") != null));
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    /** taps the settings icon of the user centre's bar */
    private ModUserCenterStyle3SettingActivity openSettings() throws Exception {
        View v = main.findViewById(com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img);
        View icon = null;
        // The loop stops at the first ancestor holding the tagged icon, or at the root when the
        // parent is no longer a View.
        while (icon == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
            icon = v.findViewWithTag(HogeActionBar.ACTIONBAR_ICON);
        }
        icon.performClick();
        return App.next(main, ModUserCenterStyle3SettingActivity.class);
    }

    @Test
    public void keepsFontNightAndPushChoices() throws Exception {
        ModUserCenterStyle3SettingActivity settings = openSettings();
        // The quit row is hidden while no one is logged in.
        assertFalse(settings.findViewById(R.id.setting_quit).isShown());
        RadioGroup fonts = settings.findViewById(R.id.font_radiogroup);
        // The test picks whichever of big and small is not checked, so the font always changes
        // whatever the stored value. When small or neither is checked, big is chosen.
        int other = fonts.getCheckedRadioButtonId() == R.id.font_big_rb ? R.id.font_small_rb : R.id.font_big_rb;
        fonts.check(other);
        CheckBox night = settings.findViewById(R.id.setting_neight);
        boolean wasNight = night.isChecked();
        night.setChecked(!wasNight);
        // The choices are saved when the screen closes, and the font is saved on a worker thread.
        App.close(settings);
        // the font is saved on a worker thread
        String saved = other == R.id.font_big_rb ? "2" : "0";
        assertTrue(waitFor(() -> {
            DBDetailBean font = (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl");
            return font != null && saved.equals(font.getData());
        }));

        settings = openSettings();
        // The reopened screen must read back both the font and the night choice.
        assertEquals(other, ((RadioGroup) settings.findViewById(R.id.font_radiogroup)).getCheckedRadioButtonId());
        assertEquals(!wasNight, ((CheckBox) settings.findViewById(R.id.setting_neight)).isChecked());

        // push: the switch turns it off and on; the choice is kept for the app's next start
        CheckBox push = settings.findViewById(R.id.setting_notify);
        boolean wasPush = push.isChecked();
        push.setChecked(!wasPush);
        // The push switch updates the in-memory flag and the preference as soon as it changes,
        // with no need to close the screen. The preference read falls back to true when unset.
        assertEquals(!wasPush, Variable.IS_RECEIVE_NOTIFY);
        assertEquals(!wasPush, SharedPreferenceService.getInstance(settings).get(Constants.IS_REVEIVE_NOTIFY, true));
        // The push switch is set back, so the preference ends as it started.
        push.setChecked(wasPush);
        assertEquals(wasPush, SharedPreferenceService.getInstance(settings).get(Constants.IS_REVEIVE_NOTIFY, true));
    }

    @Test
    public void clearsTheImageCache() throws Exception {
        // External storage is reported as mounted before the cache file is written under
        // Util.getPath().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(Util.getPath() + GlideConfiguration.CACHEDIR, "picture.0");
        cached.getParentFile().mkdirs();
        // 2048 zero bytes show as "2.00KB" (2048 / 1024 = 2, with two decimals). After clearing,
        // the size shows "0Byte" and the file is gone.
        Files.write(cached.toPath(), new byte[2048]);
        ModUserCenterStyle3SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.setting_clear_cache_size);
        assertTrue(waitFor(() -> "2.00KB".equals(size.getText().toString())));
        App.pause();
        App.tap(settings, "清除缓存");
        assertTrue(waitFor(() -> "0Byte".equals(size.getText().toString())));
        assertFalse(cached.exists());
    }

    @Test
    public void quitLogsOut() throws Exception {
        main.findViewById(com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img).performClick();
        CompLoginStyle1Activity login = App.next(main, CompLoginStyle1Activity.class);
        // The seeded account logs in so that the quit row appears.
        App.login(login, "putian", "123456");
        assertTrue(waitFor(login::isFinishing));
        App.close(login);

        ModUserCenterStyle3SettingActivity settings = openSettings();
        assertTrue(settings.findViewById(R.id.setting_quit).isShown());
        App.pause();
        settings.findViewById(R.id.setting_quit).performClick();
        // Quitting asks for confirmation first, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(settings::isFinishing));
        // Logging out empties the token.
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(ShadowToast.showedToast("已退出登录"));
    }
}
