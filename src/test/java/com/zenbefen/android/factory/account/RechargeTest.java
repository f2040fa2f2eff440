/*
 * Exercises the recharge dialog activity, opened from the mine tab's "充值" menu after logging in.
 * openRecharge starts the server and app itself, then waits until both grids hold two items and
 * the balance reads zero coins. pay taps a plan and a pay method by their text, then clicks the
 * pay layout. Billing.answer sets the outcome that later payments get; @After resets it to null,
 * so a paid outcome never leaks into the next test, and then closes the app.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModUserCenterRechargeDialogActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.usercenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.beecloud.Billing;
import server.ContentServer;

/**
 * Recharge: the recharge dialog, opened from the mine tab's menu (link xxFecharge); its plans and
 * pay methods come from the server the shipped config names, and BeeCloud (stand-in) leaves every
 * payment unpaid unless this test pays it.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTest {

    @After
    public void restore() throws Exception {
        Billing.answer(null);
        App.closeAll();
    }

    private ModUserCenterRechargeDialogActivity openRecharge() throws Exception {
        ContentServer.start(ContentServer.port());
        ActivityController<MainTabActivity> ctrl = App.start();
        MainTabActivity main = ctrl.get();
        App.logInFromMineTab(ctrl);
        App.tap(main, "充值");
        ModUserCenterRechargeDialogActivity recharge = App.next(main, ModUserCenterRechargeDialogActivity.class);
        GridView plans = recharge.findViewById(R.id.gv_recharge);
        GridView methods = recharge.findViewById(R.id.gv_paytypes);
        // The wait counts the laid-out child views, so it also covers the two grids filling from
        // the server's plans and pay methods.
        assertTrue(waitFor(() -> plans.getChildCount() == 2 && methods.getChildCount() == 2));
        assertTrue(waitFor(() -> "0金币".equals(balance(recharge))));
        return recharge;
    }

    private static String balance(ModUserCenterRechargeDialogActivity recharge) {
        return ((TextView) recharge.findViewById(R.id.tv_account_balance)).getText().toString();
    }

    /** taps the plan and the pay method, then the pay button */
    private static void pay(ModUserCenterRechargeDialogActivity recharge, String plan, String method) throws Exception {
        App.tap(recharge, plan);
        App.tap(recharge, method);
        App.pause();
        recharge.findViewById(R.id.rl_recharge).performClick();
    }

    @Test
    public void alipayOrderStaysUnpaidUntilTheBillingServicePaysIt() throws Exception {
        ModUserCenterRechargeDialogActivity recharge = openRecharge();
        pay(recharge, "60金币", "支付宝");
        // The pay label follows the chosen plan, for example "立即支付6元" for the 60-coin plan.
        assertEquals("立即支付6元", ((TextView) recharge.findViewById(R.id.tv_recharge)).getText().toString());
        assertTrue(waitFor(() -> ShadowToast.showedToast("支付失败")));
        assertEquals("0金币", balance(recharge));
        // After a failed payment the pay button is enabled again, so the same dialog can retry.
        assertTrue(recharge.findViewById(R.id.rl_recharge).isEnabled());

        // From here payments succeed. The plan and method are still selected, so only the pay
        // button is clicked again, and the balance becomes 60 coins.
        Billing.answer("SUCCESS");
        App.pause();
        recharge.findViewById(R.id.rl_recharge).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("充值成功")));
        assertEquals("60金币", balance(recharge));
    }

    @Test
    public void weChatPayNeedsWeChat() throws Exception {
        ModUserCenterRechargeDialogActivity recharge = openRecharge();
        pay(recharge, "300金币", "微信支付");
        // WeChat pay ends with the not-installed toast, and the balance stays at zero.
        assertTrue(waitFor(() -> ShadowToast.showedToast("您尚未安装微信或者安装的微信版本不支持")));
        assertEquals("0金币", balance(recharge));
    }
}
