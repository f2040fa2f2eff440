/*
 * Robolectric tests that follow the user centre's links from the main tab: the about pages in
 * settings, browse history, the recommend share sheet, favourites kept on the device or on the
 * server, points earned by sharing, and the shop page's log-in. startApp empties the app's
 * database, reports a mobile connection and starts the content server before the main screen;
 * closeApp closes every activity. The static helpers find views by walking the view tree:
 * tapInDialog climbs from a text to its clickable ancestor, while row and pager search depth
 * first. Favourite and share tests depend on order: favourGallery twice, then openFavourites, and
 * logInFromMineTab before anything kept per member.
 */
package com.zenbefen.android.factory.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.AboutActivity;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.BrowseHistoryActivity;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.CompShareStyle2Activity;
import com.zenbefen.android.factory.JiFenCenterActivity;
import com.zenbefen.android.factory.ModUserCenterDefaultFavoriteActivity;
import com.zenbefen.android.factory.ModUserCenterStyle3SettingActivity;
import com.zenbefen.android.factory.PhotosDetailStyle1Activity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.NewsDetailStyle1Activity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import server.ContentServer;
import server.FavApi;

/**
 * The user centre's links: about pages from settings, browse history, recommend to
 * friends, favourites by type, points for a share, the shop's log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineLinksTest extends AppTest {

    /**
     * Both views belong to the user-centre module, so their ids come from its R class.
     */
    private static final int HEAD = com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_head_img;
    private static final int POINTS = com.zenbefen.android.factory.modusercenterstyle3.R.id.user_center_jifen_tv;

    /**
     * Kept so tests can log in from the mine tab and pause or resume the main activity.
     */
    private ActivityController<MainTabActivity> ctrl;
    private MainTabActivity main;

    /** a fresh install (the app's database outlives a test) against a fresh server */
    @Before
    public void startApp() throws Exception {
        Util.clearDatabase();
        // The app is told it is on a mobile data connection before it starts.
        connectedBy(ConnectivityManager.TYPE_MOBILE);
        ContentServer.start(ContentServer.port());
        ctrl = App.start();
        main = ctrl.get();
    }

    @After
    public void closeApp() {
        App.closeAll();
    }

    /** taps the shown view with this text in the latest dialog */
    private static void tapInDialog(String text) {
        // The found text is often a child of the clickable item, so the loop climbs parents until
        // one has a click listener and taps that one.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = App.text(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static String page(AboutActivity about) throws Exception {
        WebView web = about.findViewById(com.zenbefen.android.factory.compwidget.R.id.web_view);
        // The about screen loads its page as data with a base URL; the helper waits for that load
        // and returns the HTML.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** "about us" and the introduction, from the settings screen of the user centre's bar */
    @Test
    public void aboutPagesOpenFromSettings() throws Exception {
        App.openMineTab(main);
        View v = main.findViewById(HEAD);
        // The settings icon sits in the user centre's action bar, not under the head image, so the
        // search climbs ancestors until one contains the view tagged as the bar's icon.
        while (v.findViewWithTag(HogeActionBar.ACTIONBAR_ICON) == null) {
            v = (View) v.getParent();
        }
        v.findViewWithTag(HogeActionBar.ACTIONBAR_ICON).performClick();
        ModUserCenterStyle3SettingActivity settings = App.next(main, ModUserCenterStyle3SettingActivity.class);
        settings.findViewById(com.zenbefen.android.factory.usercenter.R.id.setting_about_ll).performClick();
        AboutActivity about = App.next(settings, AboutActivity.class);
        assertTrue(page(about).contains("莆田新闻网出品"));
        // Closed so that App.next later returns the about screen the introduction opens.
        App.close(about);

        settings.findViewById(com.zenbefen.android.factory.usercenter.R.id.setting_introduce).performClick();
        assertTrue(page(App.next(settings, AboutActivity.class)).contains("新手指南"));
    }

    /** the shown list row (BaseItemView) that shows this title, or null */
    private static View row(View view, String title) {
        // Depth first: the first BaseItemView in tree order whose subtree shows the title wins, so
        // the row is returned rather than its text view.
        if (view instanceof BaseItemView && App.text(view, title) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The loop condition also checks for a ViewGroup, so a leaf that is not a pager ends with
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A news row tapped on the news tab is listed in the history, and clearing empties it */
    @Test
    public void browseHistoryListsWhatWasReadAndClears() throws Exception {
        String title = "秀屿区：莆仙戏展演最新进展（4）";
        View root = main.getWindow().getDecorView();
        // The title belongs to a row on the opening news tab; the test waits for the list to load
        // it.
        assertTrue(waitFor(() -> row(root, title) != null));
        row(root, title).performClick();
        // App.started reports the intent the tap launched; the detail screen is not run, yet the
        // row is recorded in the history.
        assertEquals(NewsDetailStyle1Activity.class.getName(), App.started(main).getComponent().getClassName());
        App.openMineTab(main);
        App.tap(main, "浏览历史");
        BrowseHistoryActivity history = App.next(main, BrowseHistoryActivity.class);
        View list = history.getWindow().getDecorView();
        assertTrue(waitFor(() -> App.text(list, title) != null));

        // Clearing asks for confirmation; after the dialog's confirm the title disappears and the
        // history table is empty.
        App.tap(history, "清空");
        tapInDialog("确定");
        assertTrue(waitFor(() -> App.text(list, title) == null));
        assertTrue(BrowseHistoryDBUtil.getList(Util.getFinalDb()).isEmpty());
    }

    /** The grid's "recommend" opens the share sheet with the config's words; SMS sends them with the app link */
    @Test
    public void recommendSharesTheConfiguredWords() throws Exception {
        App.openMineTab(main);
        App.tap(main, "推荐好友");
        CompShareStyle2Activity sheet = App.next(main, CompShareStyle2Activity.class);
        App.tap(sheet, "短信");
        // The SMS choice starts a send-to intent whose body begins with the configured recommend
        // words and contains the local server's download path.
        Intent sms = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("本地新闻、视频、直播，尽在莆田新闻客户端"));
        // and the app's link, baseset shareUrlDefault
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("http://127.0.0.1:" + ContentServer.port() + "/download/"));
        // back from the messages app the user closes the sheet, which leaves the app's event bus
        sheet.onBackPressed();
        assertTrue(sheet.isFinishing());
    }

    private void favourGallery(String id) throws Exception {
        // The gallery's id goes in as a parameter of the link Go2Util.join builds for the tuji
        // module's PhotosDetailStyle1 screen.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        Go2Util.goTo(main, "", Go2Util.join("tuji", "PhotosDetailStyle1", params), "", null);
        PhotosDetailStyle1Activity gallery = App.next(main, PhotosDetailStyle1Activity.class);
        ViewPager pager = gallery.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.photo_pager);
        // The favourite button is tapped only once the gallery has loaded, which shows as the
        // pager getting its adapter.
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        gallery.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_layout6)
                .findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_favor).performClick();
        // kept on the device, or on the server with cloud favourites (member 1)
        assertTrue(waitFor(() -> FavoriteUtil.isFavor(Util.getFinalDb(), id, "tuji") || FavApi.FAVORS.containsKey("1/" + id)));
        App.close(gallery);
    }

    /** Two galleries favoured show under the gallery tab; one opens; "select all" and delete removes both */
    @Test
    public void favouritesByTypeOpenAndDeleteSeveral() throws Exception {
        favourGallery("201");
        favourGallery("202");
        openFavourites();
        // Opening the list also deleted both favourites, so none is left in the device's table for
        // galleries.
        assertTrue(FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "tuji").isEmpty());
    }

    /** With cloud favourites (attrs/cloudCollection=1): the same, kept on the server */
    @Test
    public void cloudFavouritesByTypeOpenAndDeleteSeveral() throws Exception {
        // The attrs config is a JSON string; the test adds cloudCollection=1 to a copy and
        // restores the shipped string in finally so later tests see the original config.
        String shipped = ConfigureUtils.config_map.get("attrs");
        ConfigureUtils.config_map.put("attrs", new org.json.JSONObject(shipped).put("cloudCollection", "1").toString());
        try {
            // Cloud favourites belong to a member, so the test logs in first; member 1's
            // favourites are keyed "1/" plus the gallery id.
            App.logInFromMineTab(ctrl);
            favourGallery("201");
            favourGallery("202");
            openFavourites();
            // Deleting in the list removed both favourites from the server's store.
            assertTrue(FavApi.FAVORS.isEmpty());
        } finally {
            ConfigureUtils.config_map.put("attrs", shipped);
        }
    }

    /** opens "my favourites" from the mine tab: the two galleries, one opened, then both deleted */
    private void openFavourites() throws Exception {
        App.tap(main, "我的");
        App.tap(main, "我的收藏");
        ModUserCenterDefaultFavoriteActivity favs = App.next(main, ModUserCenterDefaultFavoriteActivity.class);
        View root = favs.getWindow().getDecorView();
        // a swipe to the second tab, the galleries (the tab bar draws its titles itself)
        pager(root).setCurrentItem(1);
        // Both galleries favoured earlier must be listed before the list is used.
        assertTrue(waitFor(() -> App.text(root, "木兰溪两岸秋色") != null && App.text(root, "湄洲岛海景") != null));

        // Tapping the second gallery starts its detail screen with id 202 in the "extra" bundle.
        App.tap(favs, "湄洲岛海景");
        Intent open = App.started(favs);
        assertEquals(PhotosDetailStyle1Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("202", open.getBundleExtra("extra").getString("id"));

        // Edit mode and select all mark both rows before the delete tap removes them.
        App.tap(favs, "编辑");
        App.tap(favs, "全选");
        App.pause();
        favs.findViewById(com.zenbefen.android.factory.usercenter.R.id.user_center_favor_delete_tv).performClick();
        assertTrue(waitFor(() -> App.text(root, "湄洲岛海景") == null && App.text(root, "木兰溪两岸秋色") == null));
    }

    /** shares from the recommend sheet by Weibo, which answers success */
    private void shareByWeibo() throws Exception {
        // a user's taps are more than the click guard's half second (real time) apart
        ReflectionHelpers.setStaticField(OnClickEffectiveListener.class, "lastClickTime", 0L);
        App.tap(main, "推荐好友");
        assertTrue(waitFor(() -> App.peek(main) != null));
        // The sheet is built from the intent the main screen started, since App.started only
        // reports it; the Weibo tap then waits for an answer.
        ActivityController<CompShareStyle2Activity> sheet = Robolectric.buildActivity(CompShareStyle2Activity.class, App.started(main)).setup();
        App.tap(sheet.get(), "新浪微博");
        // A new intent carrying Weibo's error code 0 is the success answer, after which the points
        // toast is expected.
        sheet.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        // Torn down so the next share builds a fresh sheet.
        sheet.pause().stop().destroy();
    }

    /** the points toast among those shown since the last reset, if any */
    private static String scoreToast() {
        // Only toasts with a custom view holding the score text count; toasts without a view are
        // passed over.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View text = toast.getView() == null ? null
                    : toast.getView().findViewById(com.zenbefen.android.factory.compbase.R.id.score_toast_text);
            if (text != null) {
                return ((TextView) text).getText().toString();
            }
        }
        return null;
    }

    /** A share earns the member points, shown as "+3" and in the user centre; past the day's limit it earns none */
    @Test
    public void shareEarnsPointsUpToTheDailyLimit() throws Exception {
        App.logInFromMineTab(ctrl);
        // The member starts with 20 points.
        assertTrue(waitFor(() -> "积分：20".equals(((TextView) main.findViewById(POINTS)).getText().toString())));
        for (int i = 0; i < 2; i++) {
            // Toasts are reset before each share so scoreToast reads only that share's toast, "+3
            // " with its trailing space.
            ShadowToast.reset();
            shareByWeibo();
            assertTrue(waitFor(() -> "+3 ".equals(scoreToast())));
        }
        ShadowToast.reset();
        shareByWeibo();
        // A third share passes the day's limit: after the settle no points toast has shown.
        App.settle(3000);
        assertNull(scoreToast());
        // The main activity is paused and resumed before the total is read: 20 plus two shares of
        // 3 makes 26, the third earning nothing.
        ctrl.pause().resume();
        assertTrue(waitFor(() -> "积分：26".equals(((TextView) main.findViewById(POINTS)).getText().toString())));
        // the points log lists the shares
        App.tap(main, "积分中心");
        ctrl.pause();
        View log = App.next(main, JiFenCenterActivity.class).getWindow().getDecorView();
        // The points log must list at least one share entry.
        assertTrue(waitFor(() -> App.text(log, "分享") != null));
    }

    /** The menu's shop, a Youzan page, asks for the log-in; once logged in, the member's shop token is in its cookies */
    @Test
    public void shopPageLogsInToTheShop() throws Exception {
        // Location permissions are granted before the web screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        App.openMineTab(main);
        App.tap(main, "商城");
        Intent open = App.started(main);
        // The shop link starts the app's web view action, so the test builds WebActivity from that
        // intent itself.
        assertEquals(main.getPackageName() + ".webview", open.getAction());
        ActivityController<WebActivity> shop = Robolectric.buildActivity(WebActivity.class, open).setup();
        WebActivity web = shop.get();
        assertTrue(waitFor(() -> web.findViewById(com.zenbefen.android.factory.compweb.R.id.web_view) != null));
        WebView page = web.findViewById(com.zenbefen.android.factory.compweb.R.id.web_view);
        // The page talks to the app through a JavaScript interface; the test fetches it from the
        // WebView and calls its call(boolean) with true, as the page does when it needs the
        // log-in.
        Object auth = shadowOf(page).getJavascriptInterface("YouzanAuth");
        java.lang.reflect.Method call = auth.getClass().getMethod("call", boolean.class);
        // Made accessible because the interface's class need not be public to the test.
        call.setAccessible(true);
        call.invoke(auth, true);
        CompLoginStyle1Activity login = App.next(web, CompLoginStyle1Activity.class);
        // After the log-in the member's shop token is written as an access_token cookie starting
        // with yz-.
        App.login(login, "putian", "123456");
        // the shop's cookies, for every youzan.com page
        assertTrue(waitFor(() -> String.valueOf(CookieManager.getInstance().getCookie(".youzan.com")).contains("access_token=yz-")));
        // Torn down by hand because the web screen was built here rather than through App.
        shop.pause().stop().destroy();
    }
}
