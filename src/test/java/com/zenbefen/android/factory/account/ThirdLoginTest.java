/*
 * Robolectric tests of the login screen's grid of third-party platforms. Each test starts the
 * local content server and the main tab screen, then opens the login screen over it with
 * `openLogin`. `openLogin` returns only once the platform grid is visible. A test hands an
 * authorization to `SsoHandler` or `Tencent` before tapping a platform by its label. It then reads
 * the result from the static `Variable.SETTING_USER_TOKEN` and from the `UserBean` rows saved
 * through `Util.getFinalDb()`. `App.closeAll` after each test closes the screens again, so the
 * next test starts from a fresh `App.start`.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** The login screen's platform grid; an authorization the sign-in service hands over logs in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest extends AppTest {

    /**
     * Kept from setup so that `openLogin` can open the login screen over it in every test,
     * including the second login in one test.
     */
    private MainTabActivity main;

    @Before
    public void startApp() throws Exception {
        // The server comes up on the shared port before the app is started, so every request the
        // app makes in a test goes to it.
        ContentServer.start(ContentServer.port());
        main = App.start().get();
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    private CompLoginStyle1Activity openLogin() throws Exception {
        CompLoginStyle1Activity login = App.openLogin(main);
        // Fails the test early if the grid never shows, rather than letting a later tap on a
        // platform label miss.
        assertTrue(waitFor(() -> login.findViewById(R.id.login_layout_gv).getVisibility() == View.VISIBLE));
        return login;
    }

    @Test
    public void logsInWithAWeiboAuthorization() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        // The authorization is handed over before the tap. The expected token is checked only by
        // its prefix, which pairs the platform with the uid passed here.
        SsoHandler.handAuthorization("5800001234", "wb-token");
        App.tap(login, "微博登录");
        assertTrue(waitFor(login::isFinishing));
        assertTrue(Variable.SETTING_USER_TOKEN.startsWith("token-sina_5800001234"));
        // The saved member's nick name is built from the same uid, so a different uid would fail
        // both assertions.
        assertEquals("微博用户1234", Util.getFinalDb().findAll(UserBean.class).get(0).getNick_name());
    }

    @Test
    public void aQqAccountLogsInToTheSameMemberEachTime() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        Tencent.handAuthorization("QQ0987654321", "qq-token");
        App.tap(login, "QQ登录");
        assertTrue(waitFor(login::isFinishing));
        // Kept to compare with the token of the second login below.
        String token = Variable.SETTING_USER_TOKEN;
        assertTrue(token.startsWith("token-qq_QQ0987654321"));

        // Saving a null user logs the member out, so the second round goes through the whole login
        // again instead of reusing the session.
        Util.saveUserInfo(null);
        CompLoginStyle1Activity again = openLogin();
        Tencent.handAuthorization("QQ0987654321", "qq-token-2");
        App.tap(again, "QQ登录");
        assertTrue(waitFor(again::isFinishing));
        // The second authorization carries a different access token but the same uid, and the app
        // token is still equal to the first one, so the member is the same.
        assertEquals(token, Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void withoutTheirAppsNoPlatformLogsIn() throws Exception {
        // No authorization is handed over here, and every platform answers its tap with a toast.
        // Weibo's and QQ's texts are fixed strings, while WeChat's comes from the
        // `install_wx_client` resource.
        CompLoginStyle1Activity login = openLogin();
        App.tap(login, "微博登录");
        assertTrue(ShadowToast.showedToast("Weibo is not installed"));
        App.tap(login, "QQ登录");
        assertTrue(ShadowToast.showedToast("QQ is not installed"));
        App.tap(login, "微信登录");
        assertTrue(ShadowToast.showedToast(login.getString(R.string.install_wx_client)));
        // Gives any late login half a second to happen before checking that the screen stayed open
        // and that no token was stored.
        App.settle(500);
        assertFalse(login.isFinishing());
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }
}
