package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.base.X5WebBaseFragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InfoJSCallBack;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web pages inside the app (X5 web view in its fallback to the system web view) and the
 * JS bridge; the pages are links to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTest {

    /**
     * The same local page the share tests link to.
     */
    private static final String PAGE = ShareTest.LINK;

    /** A device with a light sensor (not an emulator) that has granted location to the app. */
    private static void device() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A light sensor is registered so the device is treated as real hardware; the last test
        // shows that without it the plain OutLinkFragment is used.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // Location is granted on the application so WebActivity goes on to add its page fragment;
        // without it the fragment slot stays empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens an http link from the main tab screen as the app does. */
    private static WebActivity openLink(String url) throws Exception {
        MainTabActivity main = ShareTest.startApp();
        // The link is the only argument given; the other string arguments are empty and the last
        // is null.
        Go2Util.goTo(main, "", url, "", null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The app reaches the web screen through an action made of its package name plus
        // ".webview", not through an explicit class.
        assertEquals(main.getPackageName() + ".webview", next.getAction());
        return Robolectric.buildActivity(WebActivity.class, next).setup().get();
    }

    /** The system web view under the page's X5 view, after the page has loaded. */
    private static ShadowWebView loaded(final X5WebBaseFragment fragment) throws Exception {
        // Both checks are needed: view() returns null until the X5 wrapper exists, and the wrapper
        // may exist before a URL has been loaded.
        assertTrue(waitFor(() -> view(fragment) != null && shadowOf(view(fragment)).getLastLoadedUrl() != null));
        ShadowWebView web = shadowOf(view(fragment));
        // Robolectric does not run page-load callbacks by itself; this invokes the page's client
        // callbacks as for a finished load, so code waiting on them runs.
        web.performSuccessfulPageLoadClientCallbacks();
        waitFor(() -> true);
        return web;
    }

    private static android.webkit.WebView view(X5WebBaseFragment fragment) throws Exception {
        // web_view is private to X5WebBaseFragment, so it is read through reflection.
        java.lang.reflect.Field field = X5WebBaseFragment.class.getDeclaredField("web_view");
        field.setAccessible(true);
        X5BridgeWebView x5 = (X5BridgeWebView) field.get(fragment);
        // The underlying view is cast to the system WebView, which is what Robolectric can shadow;
        // the cast fails if X5 supplies a different view.
        return x5 == null ? null : (android.webkit.WebView) x5.getView();
    }

    @Test
    public void httpLinkOpensTheWebPageWithTitleAndShareButton() throws Exception {
        device();
        // The share title and brief are URL-encoded so the Chinese text survives inside the query
        // string.
        WebActivity web = openLink(PAGE + "?showOutlinkMenu=1&hgWebShareTitle=" + URLEncoder.encode("莆田新闻网页", "UTF-8")
                + "&hgWebShareBrief=" + URLEncoder.encode("网页摘要", "UTF-8"));
        Fragment fragment = web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A link that asks for the outlink menu gets X5BridgeOutLInkFragment.
        assertEquals(X5BridgeOutLInkFragment.class, fragment.getClass());
        ShadowWebView page = loaded((X5WebBaseFragment) fragment);
        // the app's own page parameters are taken off the link before it loads
        assertEquals(PAGE, page.getLastLoadedUrl());

        // A title reported by the page appears in the screen's own title.
        page.getWebChromeClient().onReceivedTitle(view((X5WebBaseFragment) fragment), "莆田新闻网页");
        assertNotNull(ShareTest.find(web.getWindow().getDecorView(), "莆田新闻网页"));
        // the share menu of the page (X5BridgeOutLInkFragment.SHOW_OUTLINK_MENU)
        assertNotNull(web.getWindow().getDecorView().findViewWithTag(19));
    }

    @Test
    public void menuSharesThePageAndALargerFontEnlargesItsText() throws Exception {
        device();
        WebActivity web = openLink(PAGE + "?showOutlinkMenu=1&hgWebShareTitle=" + URLEncoder.encode("莆田新闻网页", "UTF-8"));
        X5WebBaseFragment fragment = (X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        loaded(fragment);
        web.getWindow().getDecorView().findViewWithTag(19).performClick();
        // The menu is started for a result, which is how the chosen font reaches the page
        // afterwards.
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        OutLinkMenuActivity menu = Robolectric.buildActivity(OutLinkMenuActivity.class, request.intent).setup().get();
        assertNotNull(ShareTest.find(menu.getWindow().getDecorView(), "微信好友"));
        // the platforms stand side by side in the row, not one a row's width
        assertNotNull(ShareTest.find(menu.getWindow().getDecorView(), "QQ"));

        ((View) ShareTest.find(menu.getWindow().getDecorView(), "字体").getParent()).performClick();
        // The third font choice, index 2, ends up as a text zoom of 150, as asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(menu.isFinishing());
        // Robolectric does not pass results between separately built activities, so the menu's
        // result code and intent are handed back to the web screen by hand.
        shadowOf(web).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        assertEquals(150, view(fragment).getSettings().getTextZoom());
    }

    @Test
    public void menuOfAPageWithoutShareDataOffersOnlyTheFont() throws Exception {
        device();
        WebActivity web = openLink(PAGE + "?showOutlinkMenu=1");
        loaded((X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content));
        web.getWindow().getDecorView().findViewWithTag(19).performClick();
        OutLinkMenuActivity menu = Robolectric.buildActivity(OutLinkMenuActivity.class,
                shadowOf(web).getNextStartedActivityForResult().intent).setup().get();
        // Without share data the menu hides the whole share_view and keeps only the font entry.
        assertEquals(View.GONE, menu.findViewById(com.zenbefen.android.factory.compshare.R.id.share_view).getVisibility());
        assertNotNull(ShareTest.find(menu.getWindow().getDecorView(), "字体"));
    }

    @Test
    public void pageCallReachesTheAppAndItsAnswerReturns() throws Exception {
        device();
        WebActivity web = openLink(PAGE);
        X5WebBaseFragment fragment = (X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ShadowWebView page = loaded(fragment);
        android.webkit.WebView view = view(fragment);

        // The queue message tells the native side that the page has calls waiting; it answers by
        // asking the page to hand over its queue.
        page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        assertEquals("WebViewJavascriptBridge._fetchQueue();", page.getLastEvaluatedJavascript());
        page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/"
                + URLEncoder.encode("[{\"handlerName\":\"getUserInfo\",\"data\":\"\",\"callbackId\":\"cb_1_1\"}]", "UTF-8"));
        // The reply carries the callback id as responseId, and responseData is itself a JSON
        // string; with no user info available, getUserInfo answers an empty object.
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative({\"responseId\":\"cb_1_1\",\"responseData\":\"{}\"});",
                page.getLastEvaluatedJavascript());
    }

    /** A logged-in user's info goes to pages of the opened link's host; a page of another host gets what a logged-out user gets */
    @Test
    public void userInfoGoesOnlyToPagesOfTheOpenedLinksHost() throws Exception {
        device();
        // A user token is set as if a user were logged in; getUserInfo returns it under
        // userInfo.userTokenKey.
        Variable.SETTING_USER_TOKEN = "token-putian-1";
        WebActivity web = openLink(PAGE);
        X5WebBaseFragment fragment = (X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ShadowWebView page = loaded(fragment);
        android.webkit.WebView view = view(fragment);
        assertEquals("token-putian-1", call(page, view, "getUserInfo", "cb_4_1").getJSONObject("userInfo").getString("userTokenKey"));

        // the page goes on to another host
        page.getWebViewClient().onPageStarted(view, PAGE.replace("127.0.0.1", "localhost"), null);
        assertEquals("{}", call(page, view, "getUserInfo", "cb_4_2").toString());
        ((InfoJSCallBack) page.getJavascriptInterface("android")).callUserInfo();
        // each javascript: load starts another page load under Robolectric: the answer is taken as it loads
        for (int task = 0; task < 100 && !page.getLastLoadedUrl().startsWith("javascript:setUserInfo("); task++) {
            // Runs queued main-thread tasks one at a time until the setUserInfo load shows up; the
            // bound of 100 keeps the loop from running forever if it never comes.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The answer to the JavaScript interface is as empty as the bridge's answer for the other
        // host.
        assertEquals("javascript:setUserInfo({})", page.getLastLoadedUrl());
    }

    @Test
    public void systemInfoAnswerCarriesThePositionOrItsFailure() throws Exception {
        device();
        WebActivity web = openLink(PAGE);
        X5WebBaseFragment fragment = (X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        final ShadowWebView page = loaded(fragment);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.454);
        here.setLongitude(119.007);
        here.setTime(System.currentTimeMillis());
        // The simulated GPS fix becomes the last known location that getSystemInfo reports.
        shadowOf(locations).simulateLocation(here);

        JSONObject info = call(page, view(fragment), "getSystemInfo", "cb_3_1").getJSONObject("deviceInfo");
        // Coordinates come back as strings carrying the fix's values, e.g. 25.454 becomes
        // "25.454".
        assertEquals("25.454", info.getString("lat"));
        assertEquals("119.007", info.getString("long"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With location denied the answer still arrives, now with errorCode "get location failure"
        // and an empty lat.
        info = call(page, view(fragment), "getSystemInfo", "cb_3_2").getJSONObject("deviceInfo");
        assertEquals("get location failure", info.getString("errorCode"));
        assertEquals("", info.getString("lat"));
    }

    /** The page calls a handler through the bridge; returns the answer its callback receives. */
    private static JSONObject call(final ShadowWebView page, android.webkit.WebView view, String handler, final String callbackId) throws Exception {
        // Builds a queue holding a single call and delivers it as the page would.
        page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(
                "[{\"handlerName\":\"" + handler + "\",\"data\":\"\",\"callbackId\":\"" + callbackId + "\"}]", "UTF-8"));
        // Waits until the evaluated JavaScript names this callback id, so an earlier reply is not
        // mistaken for this one.
        assertTrue(waitFor(() -> page.getLastEvaluatedJavascript().contains(callbackId)));
        String js = page.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(js.startsWith(prefix) && js.endsWith(");"));
        // Removing the prefix and the trailing ");" leaves the message object, e.g.
        // {"responseId":"cb_1_1","responseData":"{}"}.
        JSONObject message = new JSONObject(js.substring(prefix.length(), js.length() - 2));
        assertEquals(callbackId, message.getString("responseId"));
        // responseData is a JSON string inside the message, so it is parsed a second time.
        return new JSONObject(message.getString("responseData"));
    }

    @Test
    public void bridgeAnswersOnlyCallsThatWaitForAnAnswer() throws Exception {
        device();
        WebActivity web = openLink(PAGE);
        X5WebBaseFragment fragment = (X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ShadowWebView page = loaded(fragment);
        android.webkit.WebView view = view(fragment);
        // The last evaluated script before these calls; an unchanged value afterwards means
        // nothing was sent to the page.
        String before = page.getLastEvaluatedJavascript();

        // no callback, an unknown handler (the default one answers nothing) and an empty queue
        page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/"
                + URLEncoder.encode("[{\"handlerName\":\"getUserInfo\",\"data\":\"\"},"
                + "{\"handlerName\":\"noSuchHandler\",\"data\":\"\",\"callbackId\":\"cb_2_1\"}]", "UTF-8"));
        // An empty queue after the prefix must also produce no reply.
        page.getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/");
        assertEquals(before, page.getLastEvaluatedJavascript());
    }

    @Test
    public void refreshPageModuleReloadsOnPullDown() throws Exception {
        device();
        MainTabActivity main = ShareTest.startApp();
        Map<String, String> params = new HashMap<>();
        params.put("outLink", PAGE);
        // The module path "web/X5BridgeWebRefresh" with an outLink parameter opens the refreshable
        // web page inside ModuleActivity.
        Go2Util.parseModule(main, "web/X5BridgeWebRefresh", params, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, next).setup().get();
        X5BridgeWebRefreshFragment fragment = null;
        // ModuleActivity may hold other fragments, so the refresh fragment is picked out by its
        // type.
        for (Fragment f : module.getSupportFragmentManager().getFragments()) {
            if (f instanceof X5BridgeWebRefreshFragment) {
                fragment = (X5BridgeWebRefreshFragment) f;
            }
        }
        assertNotNull(fragment);
        ShadowWebView page = loaded(fragment);
        assertEquals(PAGE, page.getLastLoadedUrl());

        // Loading about:blank first makes the reload visible: the last URL only goes back to PAGE
        // if onRefresh loads the page again.
        view(fragment).loadUrl("about:blank");
        fragment.onRefresh(true);
        assertEquals(PAGE, page.getLastLoadedUrl());
    }

    /** A page that asks for the position gets it only when the user allows it in the app's dialog */
    @Test
    public void pageGetsThePositionOnlyWhenTheUserAllowsIt() throws Exception {
        device();
        WebActivity web = openLink(PAGE);
        ShadowWebView page = loaded((X5WebBaseFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content));
        List<Boolean> answers = new ArrayList<>();
        // The prompt only opens the app's dialog; the callback gets no answer until a button is
        // pressed.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the work posted by the button run before the next prompt.
        shadowOf(Looper.getMainLooper()).idle();
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> answers.add(allow));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first prompt was refused and the second allowed, so the callbacks received false and
        // then true.
        assertEquals(Arrays.asList(false, true), answers);
    }

    @Test
    public void deniedLocationLeavesNoPageAndEmulatorGetsTheSystemWebView() throws Exception {
        // Without device() no location is granted, so the screen adds no page.
        WebActivity web = openLink(PAGE);
        assertNull(web.getSupportFragmentManager().findFragmentById(android.R.id.content));
        // denied once (not for good): the system would ask again next time
        shadowOf(web.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(web.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // Both location permissions denied, with the system still willing to ask again, leads to a
        // request to enable location and still no page.
        web.onRequestPermissionsResult(17, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("请开启定位权限"));
        assertNull(web.getSupportFragmentManager().findFragmentById(android.R.id.content));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built directly from an "extra" bundle rather than through Go2Util; location is now
        // granted but the light sensor is still missing.
        WebActivity emulator = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("extra", bundle(PAGE))).setup().get();
        // Without that sensor the screen uses the plain OutLinkFragment instead of
        // X5BridgeOutLInkFragment.
        assertEquals(OutLinkFragment.class, emulator.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
    }

    /**
     * The bundle WebActivity reads from its "extra" entry: the URL and the sign "web".
     */
    private static Bundle bundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("sign", "web");
        return bundle;
    }
}
