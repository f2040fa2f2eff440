/*
 * Drives payments that a page inside the web screen asks for through the JS bridge, then checks
 * which link the app opens afterwards and which toast it shows. openPage sets up a device and
 * opens the page, view reaches the system web view through the fragment's private field, call and
 * pay hand handler messages to the page's WebViewClient the way the bridge script would, and
 * opened reads the link of the next started screen. The billing answers a test sets are static and
 * stay in force until unpaidAgain clears them after each test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.zenbefen.android.factory.base.X5WebBaseFragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

import cn.beecloud.Billing;
import com.unionpay.uppay.PayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

/**
 * A web page pays through the JS bridge (appCommonPay, appALiPay, appUnionPay); the billing stand-ins
 * leave it unpaid (the page's error link opens, or the UnionPay plugin's answer shows), unless the test's
 * own call makes the payment go through.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest extends AppTest {

    /**
     * The link ShareTest serves. Success and error links are built from it, so they can be
     * compared exactly.
     */
    private static final String PAGE = ShareTest.LINK;

    @After
    public void unpaidAgain() throws Exception {
        // Billing answers persist across tests. Clearing both here means each test begins with
        // payments failing unless it sets an answer itself.
        Billing.answer(null);
        com.alipay.sdk.app.Billing.answer(null);
    }

    /** a page opened from the main tab screen on a device (not an emulator), in the X5 bridge view */
    private static WebActivity openPage() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A light sensor makes the app treat the device as real. Without one the web screen opens
        // OutLinkFragment, not the X5 fragment these tests cast to, as WebTest's last case shows.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // Without location granted, the web screen shows no fragment at all, so the fragment
        // lookup in the tests would find nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainTabActivity main = ShareTest.startApp();
        Go2Util.goTo(main, "", PAGE, "", null);
        // getNextStartedActivity consumes the intent Go2Util started, and the web screen is built
        // from that exact intent.
        return Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static android.webkit.WebView view(X5WebBaseFragment fragment) throws Exception {
        // The bridge view is a private field, so it is read by reflection. It is null until the
        // fragment has created it, which is why callers poll.
        java.lang.reflect.Field field = X5WebBaseFragment.class.getDeclaredField("web_view");
        field.setAccessible(true);
        X5BridgeWebView x5 = (X5BridgeWebView) field.get(fragment);
        return x5 == null ? null : (android.webkit.WebView) x5.getView();
    }

    /** the page's script asks the app to pay this order */
    private static void pay(ShadowWebView page, android.webkit.WebView view, String order) throws Exception {
        // The success and error links carry the order number, so each assertion can tell which
        // order's outcome was opened.
        call(page, view, "appCommonPay", new JSONObject().put("channel", "alipay").put("name", "会员充值").put("price", "6")
                .put("orderNumber", order).put("success", PAGE + "?paid=" + order).put("error", PAGE + "?failed=" + order));
    }

    /** the page's script calls the app's bridge handler with this data */
    private static void call(ShadowWebView page, android.webkit.WebView view, String handler, JSONObject data) throws Exception {
        // The bridge carries data as a string, so the JSON object is serialised into the message.
        // No callbackId is given, so no answer is awaited.
        JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", handler).put("data", data.toString()));
        page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
    }

    /** the link the app opened after the payment */
    private static String opened(WebActivity web) throws Exception {
        // Waits for the screen the payment result starts. getNextStartedActivity then consumes it,
        // so the next call sees the screen started after it.
        assertTrue(waitFor(() -> shadowOf(web).peekNextStartedActivity() != null));
        Intent next = shadowOf(web).getNextStartedActivity();
        Bundle extra = next.getBundleExtra("extra");
        // The link may come inside the "extra" bundle or as a plain "url" extra. The bundle wins
        // when it holds one.
        return extra != null && extra.getString("url") != null ? extra.getString("url") : next.getStringExtra("url");
    }

    @Test
    public void pagePaymentIsUnpaidUnlessTheBillingServicePaysIt() throws Exception {
        WebActivity web = openPage();
        X5WebBaseFragment fragment = (X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(waitFor(() -> view(fragment) != null && shadowOf(view(fragment)).getLastLoadedUrl() != null));
        ShadowWebView page = shadowOf(view(fragment));
        page.performSuccessfulPageLoadClientCallbacks();

        // With no billing answer set, W1 fails: its error link opens and the failure toast shows.
        pay(page, view(fragment), "W1");
        assertEquals(PAGE + "?failed=W1", opened(web));
        assertTrue(ShadowToast.showedToast("支付失败"));

        // The answer stays set for the rest of the test, so W2 goes through to its success link.
        Billing.answer("SUCCESS");
        pay(page, view(fragment), "W2");
        assertEquals(PAGE + "?paid=W2", opened(web));
        assertTrue(ShadowToast.showedToast("支付成功"));
    }

    /** appALiPay pays the server's order with Alipay, appUnionPay the page's serial number with the UnionPay plugin */
    @Test
    public void alipayAndUnionPayOfThePageEndUnpaid() throws Exception {
        WebActivity web = openPage();
        X5WebBaseFragment fragment = (X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(waitFor(() -> view(fragment) != null && shadowOf(view(fragment)).getLastLoadedUrl() != null));
        ShadowWebView page = shadowOf(view(fragment));
        page.performSuccessfulPageLoadClientCallbacks();

        // appALiPay: the order W1 (usercenter.json) from the server, then its link for the answer
        call(page, view(fragment), "appALiPay", new JSONObject().put("params", "W1"));
        // The unpaid link is built from the server's order for W1, not from data the page sent.
        assertEquals(PAGE + "?unpaid=W1", opened(web));
        assertTrue(ShadowToast.showedToast("支付失败"));
        com.alipay.sdk.app.Billing.answer("9000");
        call(page, view(fragment), "appALiPay", new JSONObject().put("params", "W1"));
        assertEquals(PAGE + "?paid=W1", opened(web));

        // appUnionPay: the UnionPay plugin's screen answers the page
        ShadowToast.reset();
        // The toast record was reset just before, so the failure toast asserted below must come
        // from UnionPay, not from the earlier Alipay attempt.
        call(page, view(fragment), "appUnionPay", new JSONObject().put("params", "TN1"));
        // UnionPay opens its plugin screen for a result. The test builds that screen from the same
        // intent and hands its result code and data back to the web screen, which then answers the
        // page.
        assertTrue(waitFor(() -> shadowOf(web).peekNextStartedActivityForResult() != null));
        Intent plugin = shadowOf(web).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(web).receiveResult(plugin, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(ShadowToast.showedToast("支付失败"));
    }
}
