/*
 * Tests of a module opened on its own `ModuleActivity` screen. A module sign is sent through
 * `Go2Util`, the started activity is built with `AppStart.next`, and the test checks which
 * fragment fills `android.R.id.content` or, for an unknown sign, the toast and the finish.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModVodStyle9Fragment;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A module opened on its own screen (ModuleActivity hosting ConfigureUtils.getFragment). */
@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest extends AppTest {

    @Test
    public void aPushedModuleOpensOnItsOwnScreen() throws Exception {
        MainTabActivity main = AppStart.main();
        // Opening by push with only a sign and empty extras still starts a `ModuleActivity` for
        // that module.
        Go2Util.goToForPush(main, "vod", "", "");
        ModuleActivity module = (ModuleActivity) AppStart.next(main);

        Fragment fragment = module.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof ModVodStyle9Fragment);
        // The hosted fragment receives the sign it was opened with as its "sign" argument.
        assertEquals("vod", fragment.getArguments().getString("sign"));
        assertTrue(waitFor(() -> AppStart.texts(module.getWindow().getDecorView()).contains("视频")));

        // Back on a module's own screen finishes it.
        module.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(module.isFinishing());
    }

    @Test
    public void aModuleWithoutAScreenSaysSoAndCloses() throws Exception {
        MainTabActivity main = AppStart.main();
        Bundle bundle = new Bundle();
        // A sign with no module behind it makes the screen show the `no_module` toast and finish
        // at once, with no fragment.
        bundle.putString("sign", "nosuchmodule");
        Go2Util.startExtraModule(main, bundle);
        ModuleActivity module = (ModuleActivity) AppStart.next(main);

        assertEquals(module.getString(R.string.no_module), ShadowToast.getTextOfLatestToast());
        assertTrue(module.isFinishing());
    }
}
