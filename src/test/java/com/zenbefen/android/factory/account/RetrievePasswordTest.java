/*
 * Drives password reset from the login screen's "找回密码" link. forgot() enters an account and
 * returns the next-step screen once its ways to verify have loaded. byMobile() picks mobile
 * verification, requests and enters the code issued to 13800000001, waits for step 3, then submits
 * the two passwords. The login screen stays open under the flow, so tests log in on it afterwards
 * to show which password the server now holds.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.RetrievePasswordNextStepStyle1Activity;
import com.zenbefen.android.factory.RetrievePasswordStyle1Activity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.ContentServer;

/** The login screen's "forgot" link, account, SMS code to its mobile, new password. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest extends AppTest {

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

    /** forgot → account → the next step screen, its ways loaded */
    private RetrievePasswordNextStepStyle1Activity forgot(String account) throws Exception {
        App.tap(login, "找回密码");
        RetrievePasswordStyle1Activity retrieve = App.next(login, RetrievePasswordStyle1Activity.class);
        ((EditText) retrieve.findViewById(R.id.user_name_et)).setText(account);
        App.tap(retrieve, "下一步");
        RetrievePasswordNextStepStyle1Activity next = App.next(retrieve, RetrievePasswordNextStepStyle1Activity.class);
        App.settle(500);
        return next;
    }

    /** by the mobile: send the code, enter it, then the new password twice */
    private static void byMobile(RetrievePasswordNextStepStyle1Activity next, String pwd, String again) throws Exception {
        App.tap(next, "验证手机号");
        App.pause();
        App.tap(next, "获取验证码");
        App.settle(500);
        ((EditText) next.findViewById(R.id.user_code_et)).setText(AccountApi.smsCode("13800000001"));
        App.pause();
        next.findViewById(R.id.confirm_btn).performClick();
        // Step 3 becoming visible marks the code as accepted, and only then are the password
        // fields filled.
        assertTrue(waitFor(() -> next.findViewById(R.id.step_3_layout).getVisibility() == View.VISIBLE));
        App.setPassword(next, pwd, again);
    }

    @Test
    public void resetsThePasswordByAnSmsCode() throws Exception {
        RetrievePasswordNextStepStyle1Activity next = forgot("putian");
        assertTrue(App.onScreen(App.text(next.getWindow().getDecorView(), "验证手机号")));
        byMobile(next, "putian2026", "putian2026");
        assertTrue(waitFor(next::isFinishing));
        assertTrue(ShadowToast.showedToast("密码重置成功"));
        // The login screen stays open under the finished flow and is reused below.
        assertFalse(login.isFinishing());

        App.login(login, "putian", "123456");
        // The old password 123456 is now refused, and only the new one logs in.
        assertTrue(waitFor(() -> ShadowToast.showedToast("密码错误")));
        App.login(login, "putian", "putian2026");
        assertTrue(waitFor(login::isFinishing));
        assertEquals("token-putian-1", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void unequalPasswordsAreNotSent() throws Exception {
        RetrievePasswordNextStepStyle1Activity next = forgot("putian");
        byMobile(next, "putian2026", "putian2027");
        // The mismatch is caught on the device, and the screen stays open. The old password still
        // logs in, which shows nothing was sent.
        assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
        assertFalse(next.isFinishing());
        App.login(login, "putian", "123456");
        assertTrue(waitFor(login::isFinishing));
    }

    @Test
    public void unknownAccountClosesTheStep() throws Exception {
        RetrievePasswordNextStepStyle1Activity next = forgot("nobody");
        // An unknown account makes the next-step screen close itself and show a toast.
        assertTrue(waitFor(next::isFinishing));
        assertTrue(ShadowToast.showedToast("账号不存在"));
    }
}
