/*
 * Robolectric tests that bind a mobile or a Weibo account to a member, driving the real activities
 * against the local content server. Each test starts the server and the main tab in startApp, and
 * closeApp closes every activity. The helpers chain screens in a fixed order: login leads either
 * to the forced bind screen (forcedBind) or, for the putian account, through the mine tab to the
 * profile screen (profileOfPutian). On a bind screen sendCode must run before confirm, because
 * confirm types the code the server issued. A bind is checked through the static Variable fields
 * and toasts, then by logging out and logging in with the new identity to show the server kept it.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.BindTypeTwoActivity;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.RegisterStyle1Activity;
import com.zenbefen.android.factory.UpdateInfoActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.ContentServer;

/** Bind a mobile when the server forces it after login, or change it from the profile. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends AppTest {

    /**
     * Kept so profileOfPutian can pause the main activity before the profile screen is taken from
     * it.
     */
    private ActivityController<MainTabActivity> ctrl;
    private MainTabActivity main;

    @Before
    public void startApp() throws Exception {
        // The server must be up before the app starts, since the main screen loads its content
        // from it.
        ContentServer.start(ContentServer.port());
        ctrl = App.start();
        main = ctrl.get();
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    /**
     * Opens the login screen from the main tab and submits the name and password; the returned
     * screen finishes only when the login needs no further step.
     */
    private CompLoginStyle1Activity login(String name, String pwd) throws Exception {
        CompLoginStyle1Activity login = App.openLogin(main);
        App.login(login, name, pwd);
        return login;
    }

    /** hanjiang has no mobile and the server forces a bind: the login opens the bind screen */
    private RegisterStyle1Activity forcedBind() throws Exception {
        // This account has no mobile, so the login does not return to the main screen: the bind
        // screen follows and the login screen finishes, with the member's token already stored
        // before the bind.
        CompLoginStyle1Activity login = login("hanjiang", "112233");
        RegisterStyle1Activity bind = App.next(login, RegisterStyle1Activity.class);
        assertTrue(login.isFinishing());
        assertEquals("token-hanjiang-3", Variable.SETTING_USER_TOKEN);
        return bind;
    }

    /**
     * Typing a mobile and tapping send asks the server for a code; the settle lets the answer
     * arrive before a test reads the code back with AccountApi.smsCode.
     */
    private static void sendCode(RegisterStyle1Activity bind, String mobile) throws Exception {
        ((EditText) bind.findViewById(R.id.user_name_et)).setText(mobile);
        bind.findViewById(R.id.user_send_code).performClick();
        App.settle(500);
    }

    private static void confirm(RegisterStyle1Activity bind, String code) throws Exception {
        ((EditText) bind.findViewById(R.id.user_code_et)).setText(code);
        App.pause();
        bind.findViewById(R.id.register_next_btn).performClick();
    }

    @Test
    public void bindsTheMobileTheServerAsksForAfterLogin() throws Exception {
        RegisterStyle1Activity bind = forcedBind();
        sendCode(bind, "13912340005");
        confirm(bind, AccountApi.smsCode("13912340005"));
        assertTrue(waitFor(bind::isFinishing));
        assertTrue(ShadowToast.showedToast(bind.getString(R.string.account_bind_success)));
        assertTrue(Variable.IS_BIND_MOBILE);
        // the server keeps it: logged out, the mobile logs in to the same member
        Util.saveUserInfo(null);
        // Same password as before, with the newly bound mobile as the name; a token equal to the
        // earlier one shows it is the same member.
        CompLoginStyle1Activity again = login("13912340005", "112233");
        assertTrue(waitFor(again::isFinishing));
        assertEquals("token-hanjiang-3", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void takenMobileOrWrongCodeIsNotBound() throws Exception {
        RegisterStyle1Activity bind = forcedBind();
        sendCode(bind, "13800000001");
        // This mobile already belongs to another member, so the server refuses it with a toast and
        // never issues a code for it.
        assertTrue(ShadowToast.showedToast(bind.getString(R.string.user_mobile_bind_by_other)));
        assertNull(AccountApi.smsCode("13800000001"));

        sendCode(bind, "13912340006");
        String code = AccountApi.smsCode("13912340006");
        // Picks a code that surely differs from the issued one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        confirm(bind, "000000".equals(code) ? "111111" : "000000");
        // The toast says the code is wrong; the bind screen stays open and the bind flag stays
        // false.
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(bind.isFinishing());
        assertFalse(Variable.IS_BIND_MOBILE);
    }

    private UpdateInfoActivity profileOfPutian() throws Exception {
        // This account logs in straight through, so the login screen finishes and is closed before
        // the mine tab is opened.
        CompLoginStyle1Activity login = login("putian", "123456");
        assertTrue(waitFor(login::isFinishing));
        App.close(login);
        App.tap(main, "我的");
        // The head image belongs to the user-centre module, so its id comes from that module's R
        // class.
        int head = com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img;
        // The tab's content appears asynchronously, so the test waits until the head is shown
        // before tapping it.
        assertTrue(waitFor(() -> main.findViewById(head).isShown()));
        main.findViewById(head).performClick();
        ctrl.pause();
        return App.next(main, UpdateInfoActivity.class);
    }

    @Test
    public void changesTheMobileFromTheProfile() throws Exception {
        UpdateInfoActivity profile = profileOfPutian();
        int phone = com.zenbefen.android.factory.usercenter.R.id.update_info_phone_text;
        // The profile shows the current mobile masked, keeping the first three and last four
        // digits of 13800000001.
        assertTrue(waitFor(() -> "138****0001".equals(((TextView) profile.findViewById(phone)).getText().toString())));
        profile.findViewById(com.zenbefen.android.factory.usercenter.R.id.update_info_phone_layout).performClick();
        RegisterStyle1Activity rebind = App.next(profile, RegisterStyle1Activity.class);
        sendCode(rebind, "13912340007");
        confirm(rebind, AccountApi.smsCode("13912340007"));
        assertTrue(waitFor(rebind::isFinishing));
        // After the rebind the stored mobile is the new number, and logging in with it and the old
        // password yields the same member's token.
        assertEquals("13912340007", Variable.SETTING_USER_MOBILE);
        Util.saveUserInfo(null);
        CompLoginStyle1Activity again = login("13912340007", "123456");
        assertTrue(waitFor(again::isFinishing));
        assertEquals("token-putian-1", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void bindsAWeiboAccountFromTheProfile() throws Exception {
        UpdateInfoActivity profile = profileOfPutian();
        profile.findViewById(com.zenbefen.android.factory.usercenter.R.id.update_info_plat_layout).performClick();
        BindTypeTwoActivity plats = App.next(profile, BindTypeTwoActivity.class);
        // Sets the uid and token the Weibo authorization answers with, before the tap that starts
        // it.
        SsoHandler.handAuthorization("5800007777", "wb-token");
        App.tap(plats, "微博");
        assertTrue(waitFor(() -> ShadowToast.showedToast(plats.getString(R.string.account_bind_success))));
        // The platform sheet marks Weibo with the "bound" label.
        assertTrue(App.text(plats.getWindow().getDecorView(), "已绑定") != null);
        // the profile shows the bound platform's icon
        View icons = profile.findViewById(com.zenbefen.android.factory.usercenter.R.id.update_info_plat_ll);
        assertEquals(View.VISIBLE, icons.getVisibility());
        // Exactly one icon, for the one platform bound.
        assertEquals(1, ((android.view.ViewGroup) icons).getChildCount());
        // the server keeps it: logged out, the Weibo account logs in to the same member
        Util.saveUserInfo(null);
        CompLoginStyle1Activity again = App.openLogin(main);
        // A new token but the same uid: the server still maps this Weibo login to the same member,
        // as the token check shows.
        SsoHandler.handAuthorization("5800007777", "wb-token-2");
        App.tap(again, "微博登录");
        assertTrue(waitFor(again::isFinishing));
        assertEquals("token-putian-1", Variable.SETTING_USER_TOKEN);
    }
}
