/*
 * Robolectric tests for the login screen reached from the main tab: password login, refusals,
 * empty fields, server failures, and SMS-code login that creates a member for a new mobile. Every
 * test starts the main screen in startApp and closes all activities in closeApp. openLogin waits
 * for the login layout before type checks the two fields by their hints, fills them and taps the
 * button, so type runs only on a loaded screen. Results are read from Variable.SETTING_USER_TOKEN,
 * the users saved in the app's database and the toasts shown. Two tests break the server on
 * purpose, by stopping it or removing one route, and restore it in a finally block so later tests
 * see it whole.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.RegisterStyle1Activity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import server.AccountApi;
import server.ContentServer;

/** Log in with account and password, from the main screen through Go2Util.goLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private MainTabActivity main;

    @Before
    public void startApp() throws Exception {
        main = App.start().get();
    }

    private CompLoginStyle1Activity openLogin() throws Exception {
        CompLoginStyle1Activity login = App.openLogin(main);
        // The login grid becomes visible asynchronously; the fields are filled only after the
        // wait.
        waitFor(() -> login.findViewById(R.id.login_layout_gv).getVisibility() == View.VISIBLE);
        return login;
    }

    /** types into the fields the hints name and taps the button's word */
    private static void type(CompLoginStyle1Activity login, String name, String pwd) throws Exception {
        EditText nameEt = login.findViewById(R.id.login_name_et);
        EditText pwdEt = login.findViewById(R.id.login_pwd_et);
        // Checking the hints confirms these are the account and password fields before anything is
        // typed.
        assertEquals(login.getString(R.string.user_account), nameEt.getHint().toString());
        assertEquals(login.getString(R.string.user_pwd), pwdEt.getHint().toString());
        nameEt.setText(name);
        pwdEt.setText(pwd);
        // Taps the view whose text is the login word, not a view found by id.
        App.tap(login, "登录");
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        type(login, "putian", "123456");
        assertTrue(waitFor(login::isFinishing));
        assertEquals("token-putian-1", Variable.SETTING_USER_TOKEN);
        // A successful login also saves the member in the app's database, with the nickname and
        // token from the server's answer.
        List<UserBean> saved = Util.getFinalDb().findAll(UserBean.class);
        assertEquals("莆田网友", saved.get(0).getNick_name());
        assertEquals("token-putian-1", saved.get(0).getAccess_token());
    }

    @Test
    public void wrongPasswordOrUnknownAccountIsRefused() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        type(login, "putian", "000000");
        // The server answers "wrong password" here and "account does not exist" for the unknown
        // name; neither finishes the screen or stores a token, which stays the empty string.
        assertTrue(waitFor(() -> ShadowToast.showedToast("密码错误")));
        type(login, "nobody", "123456");
        assertTrue(waitFor(() -> ShadowToast.showedToast("账号不存在")));
        assertFalse(login.isFinishing());
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        // An empty name or password is caught on the device with a toast; the settle afterwards
        // shows that no request finished the screen.
        type(login, "", "123456");
        assertTrue(ShadowToast.showedToast(login.getString(R.string.user_name_empty)));
        type(login, "putian", "");
        assertTrue(ShadowToast.showedToast(login.getString(R.string.user_pwd_empty)));
        App.settle(1000);
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedAnswerShowsLoadFailure() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        // Stopping the server makes the login request fail, which must surface as the load-failure
        // toast; the finally restarts it on the same port so later tests can reach it.
        ContentServer.stop();
        try {
            type(login, "putian", "123456");
            assertTrue(waitFor(() -> ShadowToast.showedToast(login.getString(R.string.load_failure))));
        } finally {
            ContentServer.start(ContentServer.port());
        }
        assertFalse(login.isFinishing());
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    /** the member's profile cannot be had after the log-in answered: the wait ends with the failure */
    @Test
    public void aFailedProfileAnswerEndsTheLoginWait() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        // ROUTES is the server's private static map of paths; removing the member-profile route
        // makes the second request fail after the login itself succeeded, and the finally puts the
        // same handler back.
        Map<String, Object> routes = ReflectionHelpers.getStaticField(ContentServer.class, "ROUTES");
        Object member = routes.remove("/api/userInfo/m_member");
        try {
            type(login, "putian", "123456");
            assertTrue(waitFor(() -> ShadowToast.showedToast(login.getString(R.string.load_failure))));
        } finally {
            routes.put("/api/userInfo/m_member", member);
        }
        // The waiting dialog must be dismissed once the profile request fails, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    /** The login screen's quick login opens the SMS screen; a code the server sent logs in */
    private RegisterStyle1Activity openSmsLogin() throws Exception {
        CompLoginStyle1Activity login = openLogin();
        // The text is the SMS-code login link, which opens the register screen.
        App.tap(login, "短信验证码登录");
        return App.next(login, RegisterStyle1Activity.class);
    }

    @Test
    public void logsInWithAnSmsCodeAndANewMobileBecomesAMember() throws Exception {
        RegisterStyle1Activity sms = openSmsLogin();
        // Passing null gives App.sendCodeAndLogin no code of the test's own.
        App.sendCodeAndLogin(sms, "13912345678", null);
        // Waits for the saved member, since it is stored only after the server answers.
        assertTrue(waitFor(() -> !Util.getFinalDb().findAll(UserBean.class).isEmpty()));
        // Only the prefix is checked, because the new member's token carries more after the
        // mobile.
        assertTrue(Variable.SETTING_USER_TOKEN.startsWith("token-13912345678"));
        assertTrue(sms.isFinishing());
        UserBean saved = Util.getFinalDb().findAll(UserBean.class).get(0);
        // A new mobile member gets a default nickname ending in the mobile's last four digits,
        // 5678 for 13912345678.
        assertEquals("手机用户5678", saved.getNick_name());
        assertEquals("13912345678", saved.getMobile());
    }

    @Test
    public void wrongSmsCodeOrBadMobileIsRefused() throws Exception {
        RegisterStyle1Activity sms = openSmsLogin();
        ((EditText) sms.findViewById(R.id.user_name_et)).setText("12345");
        sms.findViewById(R.id.user_send_code).performClick();
        // Five digits are not a valid mobile, so the screen refuses it with a toast and the server
        // issues no code.
        assertTrue(ShadowToast.showedToast(sms.getString(R.string.account_mobile_error)));
        assertEquals(null, AccountApi.smsCode("12345"));

        // As in the bind tests, the code typed surely differs from the issued one: 111111 if the
        // server sent 000000, otherwise 000000.
        App.sendCodeAndLogin(sms, "13800000001", "000000".equals(AccountApi.smsCode("13800000001")) ? "111111" : "000000");
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码错误")));
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }
}
