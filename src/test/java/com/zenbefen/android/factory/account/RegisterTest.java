/*
 * Walks registration from the login screen. Each test starts the server and the app and opens
 * login. register() enters a mobile through the "注册" menu, asks for a code and returns the
 * register screen; next() types a code and taps "下一步". Codes are read from AccountApi.smsCode,
 * which returns the code the server issued for an account, or null when none was issued. Success
 * shows as a UserBean saved in the FinalDb and a token in Variable.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.EmailConfirmStyle1Activity;
import com.zenbefen.android.factory.PasswordSettingStyle1Activity;
import com.zenbefen.android.factory.RegisterStyle1Activity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.ContentServer;

/** Register by mobile or e-mail and a code, then set the password; the new member is logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    private CompLoginStyle1Activity login;

    @Before
    public void openLogin() throws Exception {
        ContentServer.start(ContentServer.port());
        login = App.openLogin(App.start().get());
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    /** the login screen's "register" menu → mobile, code sent and entered → the password screen */
    private RegisterStyle1Activity register(String mobile) throws Exception {
        App.tap(login, "注册");
        RegisterStyle1Activity register = App.next(login, RegisterStyle1Activity.class);
        ((EditText) register.findViewById(R.id.user_name_et)).setText(mobile);
        // the mobile mode shows neither the e-mail nor the picture code field
        assertFalse(register.findViewById(R.id.email_et).isShown());
        assertFalse(register.findViewById(R.id.tel_confirm_graph_code_et).isShown());
        App.tap(register, "获取验证码");
        // The settle gives the code request time to reach the server before a test reads the code.
        App.settle(500);
        return register;
    }

    private static void next(RegisterStyle1Activity register, String code) throws Exception {
        ((EditText) register.findViewById(R.id.user_code_et)).setText(code);
        App.pause();
        App.tap(register, "下一步");
    }

    @Test
    public void registersByMobileAndLogsIn() throws Exception {
        RegisterStyle1Activity register = register("13912340001");
        next(register, AccountApi.smsCode("13912340001"));
        PasswordSettingStyle1Activity setting = App.next(register, PasswordSettingStyle1Activity.class);
        App.setPassword(setting, "new2026", "new2026");
        // A saved UserBean marks the end of the login that follows setting the password.
        assertTrue(waitFor(() -> !Util.getFinalDb().findAll(UserBean.class).isEmpty()));
        // the app logged in with the mobile and the password the server stored
        assertTrue(Variable.SETTING_USER_TOKEN.startsWith("token-13912340001"));
        assertEquals("13912340001", Util.getFinalDb().findAll(UserBean.class).get(0).getMobile());
        // All three screens finish once the new member is logged in.
        assertTrue(setting.isFinishing() && register.isFinishing() && login.isFinishing());
    }

    @Test
    public void takenMobileWrongCodeOrUnequalPasswordsGoNoFurther() throws Exception {
        RegisterStyle1Activity taken = register("13800000001");
        // This mobile is already registered. The screen shows a toast and finishes, and the server
        // issues no code.
        assertTrue(ShadowToast.showedToast(taken.getString(R.string.user_mobile_registed_and_login)));
        assertNull(AccountApi.smsCode("13800000001"));
        assertTrue(taken.isFinishing());
        App.close(taken);

        RegisterStyle1Activity register = register("13912340002");
        String code = AccountApi.smsCode("13912340002");
        // The code sent always differs from the issued one: if the server issued 000000, 111111 is
        // sent instead.
        next(register, "000000".equals(code) ? "111111" : "000000");
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码错误")));
        assertNull(App.peek(register));

        // The same screen accepts the right code on a retry.
        next(register, code);
        PasswordSettingStyle1Activity setting = App.next(register, PasswordSettingStyle1Activity.class);
        App.setPassword(setting, "new2026", "new2027");
        // The mismatch is caught on the device, so the toast is checked at once. The token stays
        // empty, meaning no login happened.
        assertTrue(ShadowToast.showedToast(setting.getString(R.string.user_pwd_error)));
        App.settle(500);
        assertFalse(setting.isFinishing());
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void registersByEmailAndLogsIn() throws Exception {
        // the register screen in its e-mail mode, as a caller's bundle opens it
        Bundle bundle = new Bundle();
        bundle.putInt("opration_type", 2);
        // Go2Util opens the register screen by its route, with the bundle selecting e-mail mode.
        Go2Util.goTo(login, Go2Util.join("mine", "RegisterStyle1", null), null, null, bundle);
        RegisterStyle1Activity register = App.next(login, RegisterStyle1Activity.class);
        ((EditText) register.findViewById(R.id.email_et)).setText("xinyu@example.com");
        App.pause();
        register.findViewById(R.id.register_next_btn).performClick();
        // The e-mail path checks its code on EmailConfirmStyle1Activity and not on the register
        // screen.
        EmailConfirmStyle1Activity confirm = App.next(register, EmailConfirmStyle1Activity.class);
        App.settle(500);
        ((EditText) confirm.findViewById(R.id.user_code_et)).setText(AccountApi.smsCode("xinyu@example.com"));
        App.pause();
        confirm.findViewById(R.id.confirm_btn).performClick();
        PasswordSettingStyle1Activity setting = App.next(confirm, PasswordSettingStyle1Activity.class);
        App.setPassword(setting, "mail2026", "mail2026");
        assertTrue(waitFor(() -> !Util.getFinalDb().findAll(UserBean.class).isEmpty()));
        UserBean saved = Util.getFinalDb().findAll(UserBean.class).get(0);
        // The saved nickname is the part of the e-mail before the at sign.
        assertEquals("xinyu", saved.getNick_name());
        assertEquals("xinyu@example.com", saved.getEmail());
        assertTrue(confirm.isFinishing() && setting.isFinishing());
    }
}
