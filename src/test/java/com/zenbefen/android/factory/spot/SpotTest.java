/*
 * Drives the spot (现场) part of the app end to end under Robolectric. Each test boots from the
 * welcome screen to the main tab screen, opens an event by tapping its row, and asserts on the
 * visible texts and on what ContentServer then answers. Shared helpers walk the view tree (find,
 * texts), climb from a text to its clickable ancestor, and build whichever activity the last tap
 * started, so tests chain screens without naming intents. Login state lives in the static Variable
 * fields, which freshStart clears and login or loginManager set before a screen opens.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModSpotStyle4LiveDetailActivity;
import com.zenbefen.android.factory.SpotCommentDetailActivity;
import com.zenbefen.android.factory.SpotCreateCommentActivity;
import com.zenbefen.android.factory.SpotCreateReportActivity;
import com.zenbefen.android.factory.SpotReportActivity;
import com.zenbefen.android.factory.service.SpotUploadService;
import com.tencent.rtmp.TXLiveConstants;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.comptencentplayer.TencentLivePusherImpl;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.popupwindos.SpotLiveGiftWindow;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Before;
import org.junit.Test;
import server.CommentApi;
import server.ContentServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Spot live events, reached from the main screen's 现场 tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SpotTest extends AppTest {

    /**
     * Each test starts logged out against a fresh server. A device names its networks; Robolectric's
     * default ones have no type name, which the app reads.
     */
    @Before
    public void freshStart() throws Exception {
        // The server is started on ContentServer.port(), the same port ask() builds its URLs from,
        // so direct server checks reach the instance the app talks to.
        ContentServer.start(ContentServer.port());
        // Empty id, name and token mean no member is logged in; tests that need a member call
        // login or loginManager after this has run.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";
        nameNetworks();
    }

    /** Starts the app to its main screen and taps the 现场 tab. */
    static MainTabActivity openSpotTab() throws Exception {
        // APP_VERSION_NAME is written to the app's shared preferences before WelcomeActivity is
        // built, so it is already stored when that screen starts.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen may start its next screen later, so the test waits for a started
        // intent; peek leaves it queued for the getNextStartedActivity call below.
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Robolectric only records the started intent, so it is handed to buildActivity, and
        // MainTabActivity gets the welcome screen's extras.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        // The tab label shows only once the tab screen has laid out its tabs, so the test waits
        // before searching.
        assertTrue(waitFor(() -> find(root, "现场") != null));
        View tab = find(root, "现场");
        // The label's TextView need not carry the listener itself; the loop climbs parents until
        // it reaches the view that handles the tap.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        return main;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given string;
     * contentEquals compares against any CharSequence, including spanned text. Children are
     * visited in index order, so when two shown views carry the same text the earlier one in the
     * tree wins. Views that fail isShown are skipped even if their text matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no shown view in this subtree has exactly that text; callers wait until the
        // result is not null before they use it.
        return null;
    }

    /**
     * Collects the texts of every shown, non-empty TextView in tree order, and the tests compare
     * indexOf values in this list to check display order. Example: a row with its title above its
     * body yields [title, body], so indexOf(title) < indexOf(body).
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are dropped so blank views don't pad the list.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Logs the member putian in, as the login screen leaves it. */
    static void login() {
        // Sets the same three static fields freshStart clears; the token is the one the ask()
        // queries below pass, e.g. access_token=token-putian-1.
        Variable.SETTING_USER_ID = "1";
        Variable.SETTING_USER_NAME = "putian";
        Variable.SETTING_USER_TOKEN = "token-putian-1";
    }

    /** Logs the member mulan in, a manager of the event 妈祖文化节开幕. */
    static void loginManager() {
        // Member 2 with its own token; after this login the tests expect status prefixes such as [
        // 待审核 ] and [ 已发布 ] on the event's posts.
        Variable.SETTING_USER_ID = "2";
        Variable.SETTING_USER_NAME = "mulan";
        Variable.SETTING_USER_TOKEN = "token-mulan-2";
    }

    /** Taps the event titled so in the spot tab and opens the screen its row starts. */
    static Activity openEvent(MainTabActivity main, String title) throws Exception {
        // Only the built activity is returned; tests that later pause and resume the screen call
        // openEventScreen to keep the controller.
        return openEventScreen(main, title).get();
    }

    static ActivityController<? extends Activity> openEventScreen(MainTabActivity main, String title) throws Exception {
        View root = main.getWindow().getDecorView();
        // The tab's list fills from the server, so the title may not be there yet when this is
        // called.
        assertTrue(waitFor(() -> find(root, title) != null));
        View row = find(root, title);
        // Same climb as in openSpotTab: from the title's TextView up to the row view that holds
        // the click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row's click only records a started intent; start builds that screen, so the result's
        // class depends on the event, e.g. ModSpotStyle4LiveDetailActivity for 城市马拉松.
        return start(main);
    }

    /** Builds the screen the activity started last. */
    static ActivityController<? extends Activity> start(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // built once. Precondition: the last action started an activity through an intent with a
        // component set.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the name in the intent's component, so the helper builds any
        // screen without the caller naming it; asSubclass throws ClassCastException if the class
        // is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the screen's views can
        // be clicked once this returns.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** What the stand-in server answers to a spot request now. */
    static String ask(String api) throws Exception {
        // The server is read directly on the loopback address rather than through the app, so
        // assertions see what the server stored, not what a screen shows; try-with-resources
        // closes the stream even if reading throws.
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + ContentServer.port() + "/api/spot/" + api).openStream()) {
            // The body is decoded as UTF-8 and tests look for JSON fragments such as "ding":"1" in
            // it with contains, so the match depends on the answer's exact formatting.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The tab lists upcoming, live and ended events, each with its label. */
    @Test
    public void spotTabListsUpcomingLiveAndEndedEvents() throws Exception {
        MainTabActivity main = openSpotTab();
        View root = main.getWindow().getDecorView();
        // The test waits for 荔枝节回顾 and then reads the list once, so every index comparison below
        // uses the same snapshot.
        assertTrue(waitFor(() -> texts(root).contains("荔枝节回顾")));
        List<String> texts = texts(root);
        // Printed for diagnosis only; no assertion depends on it.
        System.out.println("Spot tab: " + texts);
        // 直播中 and 回看 are status labels and 2.5万参与 a participation count; containsAll ignores
        // order, which the two index checks below cover.
        assertTrue(texts.containsAll(List.of("木兰溪龙舟赛", "妈祖文化节开幕", "城市马拉松", "荔枝节回顾", "直播中", "回看", "2.5万参与")));
        // upcoming first, then live, then the ended ones
        assertTrue(texts.indexOf("木兰溪龙舟赛") < texts.indexOf("妈祖文化节开幕"));
        assertTrue(texts.indexOf("妈祖文化节开幕") < texts.indexOf("荔枝节回顾"));
    }

    /**
     * A live event opens from its row with its posts in order; the sort turns them, the
     * comment tab lists comments, and like, follow and share reach the server and the share screen.
     */
    @Test
    public void liveEventShowsPostsCommentsAndTakesLikeFollowShare() throws Exception {
        login();
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("祭典仪式开始。")));
        List<String> texts = texts(root);
        // Title, subtitle and the 报道 and 参与 counters must all be shown once the posts have
        // arrived.
        assertTrue(texts.containsAll(List.of("妈祖文化节开幕", "湄洲岛现场图文报道", "报道：2", "参与：25300")));
        // contentSortType "0" opens oldest first (order_by=asc); the pending post is hidden from a non-manager
        assertTrue(texts.indexOf("开幕式即将开始，现场人头攒动。") < texts.indexOf("祭典仪式开始。"));
        assertTrue(!texts.contains("各地信众献上花篮。"));

        // menu_right_ll switches the sort; after the tap the same two posts swap places, newest
        // first.
        detail.findViewById(R.id.menu_right_ll).performClick();
        // The lambda reads the tree afresh on each check, because the list reloads after the sort
        // tap.
        assertTrue(waitFor(() -> texts(root).indexOf("祭典仪式开始。") < texts(root).indexOf("开幕式即将开始，现场人头攒动。")));

        // menu_tv2 switches to the comment tab; both of the event's comments must show.
        detail.findViewById(R.id.menu_tv2).performClick();
        assertTrue(waitFor(() -> texts(root).containsAll(List.of("明天去现场看看。", "祝文化节圆满成功！"))));

        detail.findViewById(R.id.spot_footer_zan_layout).performClick();
        // 102 is the id of 妈祖文化节开幕, as the report test's content_id shows; the like shows up as
        // ding 1 in that event's detail on the server.
        assertTrue(waitFor(() -> ask("tuwenol_detail?id=102").contains("\"ding\":\"1\"")));
        detail.findViewById(R.id.spot_footer_following_iv).performClick();
        // Follow state is asked with the member's token, since the fav answer depends on who asks.
        assertTrue(waitFor(() -> ask("tuwenol_check_fav?topic_id=102&access_token=token-putian-1").contains("\"fav\":\"1\"")));
        detail.findViewById(R.id.spot_footer_share).performClick();
        // Share starts a screen at once; its title sits in a nested bundle under the key extra,
        // and needs the detail loaded, which the wait at the top assures.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("妈祖文化节开幕", share.getExtras().getBundle("extra").getString("title"));
    }

    /** The footer's share tapped before the event's detail has come does nothing, and the screen stays */
    @Test
    public void footerShareBeforeTheDetailHasComeDoesNothing() throws Exception {
        MainTabActivity main = openSpotTab();
        assertTrue(waitFor(() -> find(main.getWindow().getDecorView(), "妈祖文化节开幕") != null));
        // With the server stopped before the row is tapped, the detail request gets no answer, so
        // share is tapped with no detail loaded.
        ContentServer.stop();
        try {
            Activity detail = openEvent(main, "妈祖文化节开幕");
            detail.findViewById(R.id.spot_footer_share).performClick();
            // null means the tap started no screen, and isFinishing false means the detail did not
            // close itself.
            assertNull(shadowOf(detail).getNextStartedActivity());
            assertFalse(detail.isFinishing());
        } finally {
            // Restarted in finally so the server runs again whatever the assertions above did.
            ContentServer.start(ContentServer.port());
        }
    }

    /** The event's menu 举报 opens the spot report screen; the report sent there reaches the server for the event. */
    @Test
    public void eventMenuReportReachesTheServer() throws Exception {
        login();
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("祭典仪式开始。")));
        // The menu is reached by the view tagged 3; findViewWithTag compares with equals, so an
        // Integer tag of 3 matches and a String "3" would not.
        detail.getWindow().getDecorView().findViewWithTag(3).performClick();
        // The menu is the newest AlertDialog; clicking list position 0 picks its first item, 举报,
        // and the report screen starts.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        Activity report = start(detail).get();
        assertEquals(SpotCreateReportActivity.class, report.getClass());
        // The report screen's ids come from compreportstyle1's R, not modspotbase's; its reason
        // group fills from the server, so the test waits for at least one child before sending.
        ViewGroup reasons = report.findViewById(com.zenbefen.android.factory.compreportstyle1.R.id.report_reason_nsg);
        assertTrue(waitFor(() -> reasons.getChildCount() > 0));
        ((EditText) report.findViewById(com.zenbefen.android.factory.compreportstyle1.R.id.report_content_et)).setText("与事实不符");
        report.findViewById(com.zenbefen.android.factory.compreportstyle1.R.id.report_btn).performClick();
        assertTrue(waitFor(report::isFinishing));
        assertTrue(ShadowToast.showedToast("举报成功"));
        // The last entry of CONTENT_REPORTS is read as this test's report; its fields tie it to
        // event 102, the spot app and the typed text.
        JSONObject reported = CommentApi.CONTENT_REPORTS.get(CommentApi.CONTENT_REPORTS.size() - 1);
        assertEquals("102", reported.getString("content_id"));
        assertEquals("spot", reported.getString("app_uniqueid"));
        assertEquals("与事实不符", reported.getString("report_content"));
    }

    /** A post's header opens its comment detail: that post, with its comment count, and only the comments on it. */
    @Test
    public void postHeaderOpensThePostWithItsComments() throws Exception {
        login();
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("祭典仪式开始。")));
        View row = find(root, "祭典仪式开始。");
        // The climb stops at the first ancestor holding the post's header layout, i.e. the post's
        // row; findViewById also checks the view itself.
        while (row.findViewById(R.id.submit_head_content_layout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.submit_head_content_layout).performClick();
        ActivityController<? extends Activity> screen = start(detail);
        Activity comments = screen.get();
        assertEquals(SpotCommentDetailActivity.class, comments.getClass());
        View page = comments.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(page).containsAll(List.of("祭典仪式开始。", "仪式很庄重。"))));
        List<String> texts = texts(page);
        assertTrue(texts.indexOf("祭典仪式开始。") < texts.indexOf("仪式很庄重。"));
        // spot_function_commemnt holds the post's comment count; 1 means only 仪式很庄重。 belongs to
        // this post.
        assertEquals("1", ((TextView) page.findViewById(R.id.spot_function_commemnt)).getText().toString());
        // Neither the other post nor the event-level comment may appear on this post's page.
        assertTrue(!texts.contains("开幕式即将开始，现场人头攒动。") && !texts.contains("明天去现场看看。"));

        // a comment on the post goes with it
        page.findViewById(R.id.spot_funtion_2).performClick();
        // spot_funtion_2 on the post page starts the comment screen, built here from the recorded
        // intent.
        Activity comment = start(comments).get();
        ((EditText) comment.findViewById(R.id.spot_comment_et)).setText("为家乡点赞。");
        comment.findViewById(R.id.spot_comment_send).performClick();
        assertTrue(waitFor(comment::isFinishing));
        // The comment page is paused and resumed, as returning to it would do, before the test
        // looks for the new comment.
        screen.pause().resume();
        assertTrue(waitFor(() -> texts(page).contains("为家乡点赞。")));
    }

    /**
     * A live-video event opens its video screen, which plays the event's first stream and lists
     * its posts; the strip of its two streams switches to the other.
     */
    @Test
    public void liveVideoEventPlaysItsStream() throws Exception {
        Activity live = openEvent(openSpotTab(), "城市马拉松");
        assertEquals(ModSpotStyle4LiveDetailActivity.class, live.getClass());
        View root = live.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("选手们从木兰陂出发。")));
        // currentPlayBean is a private field read by reflection; it may be set after the posts
        // show, so the test waits for it.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(live, "currentPlayBean") != null));
        PlayBean playing = ReflectionHelpers.getField(live, "currentPlayBean");
        // Only the end of the address is compared, since its start carries the server's host and
        // port.
        assertTrue(playing.getM3u8().endsWith("/live/marathon.m3u8"));
        assertTrue(playing.isLive());
        assertEquals("城市马拉松", playing.getTitle());

        // 主机位 and 终点机位 are the two stream labels in the strip; tapping the second must hand its
        // address to the player.
        assertTrue(texts(root).containsAll(List.of("主机位", "终点机位")));
        View other = find(root, "终点机位");
        while (!other.hasOnClickListeners()) {
            other = (View) other.getParent();
        }
        other.performClick();
        Object player = ReflectionHelpers.getField(live, "mVideoViewLayout");
        // String.valueOf((Object) …) turns a still-null videoUrl into "null" instead of throwing,
        // so the wait keeps checking until the URL is set; the cast picks the Object overload
        // rather than char[].
        assertTrue(waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(player, "videoUrl")).endsWith("/live/marathon_finish.m3u8")));
    }

    /**
     * The gift panel of a live event (the window has no caller) shows the member's balance,
     * keeps send off until a gift is picked, then hands that gift to its listener.
     */
    @Test
    public void giftPanelSendsThePickedGift() throws Exception {
        login();
        // MEMBER_GOLD is set as a string before the window is built; the balance view must show it
        // back unchanged as 120.
        Variable.MEMBER_GOLD = "120";
        Activity live = openEvent(openSpotTab(), "城市马拉松");
        SpotLiveGiftWindow window = new SpotLiveGiftWindow(live, true);
        List<SpotLiveGiftBean> gifts = new ArrayList<>();
        // Two gifts with title and value; later checks use only the titles.
        for (String[] g : new String[][]{{"鲜花", "10"}, {"火箭", "500"}}) {
            SpotLiveGiftBean gift = new SpotLiveGiftBean();
            gift.setGoods_title(g[0]);
            gift.setGoods_value(g[1]);
            gifts.add(gift);
        }
        List<String> sent = new ArrayList<>();
        // The listener records only the gift's title; num is not used.
        window.setOnSendGiftListener((gift, num) -> sent.add(gift.getGoods_title()));
        window.show(live.getWindow().getDecorView(), gifts);
        View panel = window.getContentView();
        assertTrue(waitFor(() -> find(panel, "鲜花") != null));
        assertEquals("120", ((TextView) panel.findViewById(com.zenbefen.android.factory.modspotbase.R.id.tv_gold_balance)).getText().toString());
        View send = panel.findViewById(com.zenbefen.android.factory.modspotbase.R.id.tv_send);
        assertTrue(!send.isClickable());

        View flower = find(panel, "鲜花");
        // Climbs from the gift's label to the item view whose direct parent is the grid, so
        // performItemClick gets that view and its child index as the position.
        while (!(flower.getParent() instanceof android.widget.AdapterView)) {
            flower = (View) flower.getParent();
        }
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) flower.getParent();
        grid.performItemClick(flower, grid.indexOfChild(flower), 0);
        assertTrue(send.isClickable());
        send.performClick();
        // Comparing with a one-element list fails on a missing, repeated or wrong callback.
        assertEquals(List.of("鲜花"), sent);
    }

    /**
     * Pushing from the phone (no caller) with no RTMP service here stops with the SDK's
     * disconnect event, which is toasted and reported to the caller 2 s later; an empty address
     * starts nothing.
     */
    @Test
    public void phonePushReportsTheDisconnect() throws Exception {
        Activity live = openEvent(openSpotTab(), "城市马拉松");
        TencentLivePusherImpl pusher = new TencentLivePusherImpl(live, false);
        List<Integer> errors = new ArrayList<>();
        // Only onStreamError records anything, so errors holds stream error codes alone.
        TencentLiveCallback callback = new TencentLiveCallback() {
            public void onSuccess() {
            }

            public void onError(Exception e) {
            }

            public void onStreamError(int event) {
                errors.add(event);
            }
        };
        // An empty address must start nothing: after three seconds of main-looper time no error
        // has been reported.
        pusher.onStartPush("", "0", callback);
        // idleFor moves the paused main looper's clock 3 s ahead and runs every task due in that
        // span, longer than the 2 s delay, so a delayed error would have shown here.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(errors.isEmpty());
        pusher.onStartPush("rtmp://127.0.0.1/live/marathon", "0", callback);
        // Right after the toast the list is still empty, so the caller is told later than the
        // toast is shown.
        assertTrue(waitFor(() -> ShadowToast.showedToast("网络断开，推流已停止")));
        assertTrue(errors.isEmpty());
        // The second wait then sees exactly one code, PUSH_ERR_NET_DISCONNECT.
        assertTrue(waitFor(() -> errors.equals(List.of(TXLiveConstants.PUSH_ERR_NET_DISCONNECT))));
        // Stops the push started above.
        pusher.onStopPush();
    }

    /** The comment tab's footer opens the comment screen; the comment sent there shows first when the event is back. */
    @Test
    public void commentFromTheFooterShowsInTheEventsComments() throws Exception {
        login();
        // The controller is kept so the screen can be paused and resumed after the comment is
        // sent.
        ActivityController<? extends Activity> screen = openEventScreen(openSpotTab(), "妈祖文化节开幕");
        Activity detail = screen.get();
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("祭典仪式开始。")));
        detail.findViewById(R.id.menu_tv2).performClick();
        assertTrue(waitFor(() -> texts(root).contains("明天去现场看看。")));
        // 我要发言 is the footer's text on the comment tab, so the tap must follow the tab switch
        // above.
        AppStart.tap(root, "我要发言");
        Activity comment = start(detail).get();
        assertEquals(SpotCreateCommentActivity.class, comment.getClass());
        ((EditText) comment.findViewById(R.id.spot_comment_et)).setText("加油！");
        comment.findViewById(R.id.spot_comment_send).performClick();
        assertTrue(waitFor(comment::isFinishing));
        assertTrue(ShadowToast.showedToast("发送成功"));

        screen.pause().resume();
        assertTrue(waitFor(() -> texts(root).contains("加油！")));
        List<String> texts = texts(root);
        // The new comment sits above the older 明天去现场看看。, so comments are listed newest first.
        assertTrue(texts.indexOf("加油！") < texts.indexOf("明天去现场看看。"));
    }

    /**
     * The reports tab's footer opens the report screen; its text and album picture go up in the
     * upload service, and the manager's report shows published when the event is back.
     */
    @Test
    public void reportWithAPictureIsUploadedInTheBackground() throws Exception {
        // The manager's view shows status prefixes on posts, so the texts waited on include [ 已发布
        // ].
        loginManager();
        ActivityController<? extends Activity> screen = openEventScreen(openSpotTab(), "妈祖文化节开幕");
        Activity detail = screen.get();
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("[ 已发布 ]祭典仪式开始。")));
        // On the reports tab spot_footer_comment opens SpotReportActivity; on the comment tab, as
        // in emptyReportAndCommentAreRefused, the same id opens the comment screen.
        detail.findViewById(R.id.spot_footer_comment).performClick();
        Activity report = start(detail).get();
        assertEquals(SpotReportActivity.class, report.getClass());

        report.findViewById(R.id.spot_report_pic).performClick();
        File photo = File.createTempFile("scene", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picture button started a picker; the test answers that recorded intent with
        // RESULT_OK and a file Uri. The file holds three bytes, and the test checks the label and
        // the server's stored name, not the image.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("图片 1", ((TextView) report.findViewById(R.id.spot_report_pic)).getText().toString());
        ((EditText) report.findViewById(R.id.spot_report_et)).setText("龙舟已经下水。");
        report.findViewById(R.id.spot_report_send).performClick();
        // Send hands the work to SpotUploadService; Robolectric records the service start without
        // running it, so runUpload runs it before the screen can finish.
        runUpload(report);
        assertTrue(waitFor(report::isFinishing));
        assertTrue(ShadowToast.showedToast("发布成功"));

        screen.pause().resume();
        assertTrue(waitFor(() -> texts(root).contains("[ 已发布 ]龙舟已经下水。")));
        // upload0_640x480_888888.png in the thread shows the picture went up with the report.
        assertTrue(ask("tuwenol_thread?topic_id=102&access_token=token-mulan-2").contains("upload0_640x480_888888.png"));
    }

    /** Runs the upload service the screen started, as the system would. */
    static void runUpload(Activity from) throws Exception {
        // The service intent comes from nextStartedService; its class name is checked so no other
        // started service is run by mistake.
        Intent upload = nextStartedService();
        assertEquals(SpotUploadService.class.getName(), upload.getComponent().getClassName());
        // create() then startCommand(0, 1) runs the service with flags 0 and start id 1.
        Robolectric.buildService(SpotUploadService.class, upload).create().startCommand(0, 1);
    }

    /** An empty report or comment is refused by the server: its screen stays open, send works again, nothing is added. */
    @Test
    public void emptyReportAndCommentAreRefused() throws Exception {
        loginManager();
        // Thread and comments are read before any tap and compared with the same two answers at
        // the end, so any added post or comment fails the test.
        String posts = ask("tuwenol_thread?topic_id=102&access_token=token-mulan-2") + ask("tuwenol_comment?topic_id=102");
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("[ 已发布 ]祭典仪式开始。")));
        detail.findViewById(R.id.spot_footer_comment).performClick();
        Activity report = start(detail).get();
        View send = report.findViewById(R.id.spot_report_send);
        send.performClick();
        // Send disables itself on the tap, before the upload has run.
        assertTrue(!send.isClickable());
        runUpload(report);
        assertTrue(waitFor(() -> ShadowToast.showedToast("请输入内容")));
        // The refusal comes back through the service run, after which send is clickable again.
        assertTrue(waitFor(send::isClickable));
        assertTrue(!report.isFinishing());

        // Clears recorded toasts so the check below sees a new 请输入内容, not the one the report left.
        ShadowToast.reset();
        detail.findViewById(R.id.menu_tv2).performClick();
        // After switching to the comment tab the same footer opens the comment screen.
        detail.findViewById(R.id.spot_footer_comment).performClick();
        Activity comment = start(detail).get();
        comment.findViewById(R.id.spot_comment_send).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("请输入内容")));
        assertTrue(comment.findViewById(R.id.spot_comment_send).isClickable());
        assertTrue(!comment.isFinishing());
        // Equal answers before and after mean neither refused send added anything on the server.
        assertEquals(posts, ask("tuwenol_thread?topic_id=102&access_token=token-mulan-2") + ask("tuwenol_comment?topic_id=102"));
    }

    /** An event's manager sees a pending post with its status and passes it. */
    @Test
    public void managerPassesAPendingPost() throws Exception {
        loginManager();
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("[ 待审核 ]各地信众献上花篮。")));
        View row = find(root, "[ 待审核 ]各地信众献上花篮。");
        while (row.findViewById(R.id.spot_funtion_3) == null) {
            row = (View) row.getParent();
        }
        // spot_funtion_3 is the pending post's action button; clickOnItem(0) picks the first item
        // of the dialog it opens, which passes the post.
        row.findViewById(R.id.spot_funtion_3).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> texts(root).contains("[ 已发布 ]各地信众献上花篮。")));
    }

    /** A start reminder is set for an upcoming event; hearts sent add up on the server. */
    @Test
    public void startReminderAndHeartSync() throws Exception {
        login();
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        // api_data is the detail's private map of API addresses, read by reflection;
        // ConfigureUtils.getUrl takes the remind and heart-sync entries from it for the SpotUtil
        // calls.
        Map<String, String> api = ReflectionHelpers.getField(detail, "api_data");
        String remind = ConfigureUtils.getUrl(api, "spot_notice_remind");
        List<Boolean> states = new ArrayList<>();
        // The fourth argument is the reminder state before the call: false here turns it on and
        // the callback gets true, while in refusedReminderAndZeroHearts true turns it off and the
        // callback gets false.
        SpotUtil.setSpotNoticeRemind(detail, remind, "101", false, "0", states::add);
        assertTrue(waitFor(() -> states.equals(List.of(true))));
        assertTrue(ShadowToast.showedToast("开播时将提醒您"));
        // The event list asked with this member's token now carries is_open_remind 1.
        assertTrue(ask("live_spot_list?show_tailer=1&access_token=token-putian-1").contains("\"is_open_remind\":\"1\""));

        String heart = ConfigureUtils.getUrl(api, "spot_new_heart_sync");
        List<Integer> hearts = new ArrayList<>();
        // The first sync of 5 hearts to 102 must come back before the second, so the two results
        // arrive in order.
        SpotUtil.getNewHeartSync(detail, heart, "102", 5, hearts::add);
        assertTrue(waitFor(() -> hearts.size() == 1));
        SpotUtil.getNewHeartSync(detail, heart, "102", 3, hearts::add);
        // Sending 5 then 3 yields 5 then 8: the callback gets the server's running total after
        // each sync, not the amount sent.
        assertTrue(waitFor(() -> hearts.equals(List.of(5, 8))));
    }

    /** With no ended events the normal list answers empty: the tab still lists the upcoming and live events. */
    @Test
    public void emptyEndedListKeepsUpcomingAndLiveEvents() throws Exception {
        // The server's data files are copied to a temp directory and spot.json is edited there, so
        // the files under stubs/server/data stay unchanged.
        Path data = Files.createTempDirectory("spot-data");
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), data.resolve(f.getName()));
        }
        String spot = new String(Files.readAllBytes(data.resolve("spot.json")), StandardCharsets.UTF_8);
        // The replace turns end_in -72000 into 72000 so no event counts as ended; replace needs
        // the exact text, including the space after the colon.
        Files.write(data.resolve("spot.json"), spot.replace("\"end_in\": -72000", "\"end_in\": 72000").getBytes(StandardCharsets.UTF_8));
        // content.data names the copied directory for the server to read.
        System.setProperty("content.data", data.toString());
        try {
            MainTabActivity main = openSpotTab();
            View root = main.getWindow().getDecorView();
            assertTrue(waitFor(() -> texts(root).contains("荔枝节回顾")));
            List<String> texts = texts(root);
            assertTrue(texts.containsAll(List.of("木兰溪龙舟赛", "妈祖文化节开幕", "城市马拉松")));
            // No 回看 label means no event is shown as ended, while the upcoming and live ones still
            // list.
            assertTrue(!texts.contains("回看"));
        } finally {
            // Cleared in finally so later tests read the default data again.
            System.clearProperty("content.data");
        }
    }

    /** A visitor's like and follow stop at a login prompt; a comment the server refuses re-enables send and adds nothing. */
    @Test
    public void visitorIsAskedToLogIn() throws Exception {
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("祭典仪式开始。")));
        // With freshStart's empty token, like and follow each stop at a login toast and send
        // nothing.
        detail.findViewById(R.id.spot_footer_zan_layout).performClick();
        assertTrue(ShadowToast.showedToast("需登录后才可点赞"));
        detail.findViewById(R.id.spot_footer_following_iv).performClick();
        assertTrue(ShadowToast.showedToast("请先登录"));

        // A Button made here plays the send control; it starts unclickable, as after a tap, so the
        // check below shows sendDanMuNews enables it again.
        Button send = new Button(detail);
        send.setClickable(false);
        Map<String, String> api = ReflectionHelpers.getField(detail, "api_data");
        // sendDanMuNews posts 加油！ for 102 with the detail's api_data; with no token the server
        // refuses with 登录已失效，请重新登录.
        SpotUtil.sendDanMuNews(detail, detail, "102", api, send, "加油！");
        assertTrue(waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录")));
        assertTrue(send.isClickable());
        // On the server the like count stays 0 and the refused comment is absent.
        assertTrue(ask("tuwenol_detail?id=102").contains("\"ding\":\"0\""));
        assertTrue(!ask("tuwenol_comment?topic_id=102").contains("加油！"));
    }

    /** A reminder for an event already live is refused and keeps its state; zero hearts are not reported. */
    @Test
    public void refusedReminderAndZeroHearts() throws Exception {
        login();
        Activity detail = openEvent(openSpotTab(), "妈祖文化节开幕");
        Map<String, String> api = ReflectionHelpers.getField(detail, "api_data");
        List<Boolean> states = new ArrayList<>();
        // 102 is the live event, so the reminder is refused with 直播已开始; states gets nothing from
        // this call, as the exact check after the next call shows.
        SpotUtil.setSpotNoticeRemind(detail, ConfigureUtils.getUrl(api, "spot_notice_remind"), "102", false, "0", states::add);
        assertTrue(waitFor(() -> ShadowToast.showedToast("直播已开始")));
        SpotUtil.setSpotNoticeRemind(detail, ConfigureUtils.getUrl(api, "spot_notice_remind"), "101", true, "0", states::add);
        assertTrue(waitFor(() -> states.equals(List.of(false))));

        List<Integer> hearts = new ArrayList<>();
        // A zero-heart sync for 101 is not reported, so only 103's total, 2, comes back.
        SpotUtil.getNewHeartSync(detail, ConfigureUtils.getUrl(api, "spot_new_heart_sync"), "101", 0, hearts::add);
        SpotUtil.getNewHeartSync(detail, ConfigureUtils.getUrl(api, "spot_new_heart_sync"), "103", 2, hearts::add);
        assertTrue(waitFor(() -> hearts.contains(2)));
        // Waiting for 2 and then comparing the whole list shows the zero sync added no entry.
        assertEquals(List.of(2), hearts);
    }
}
