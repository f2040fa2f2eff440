/*
 * Exercises the style-1 article screen end to end against the test ContentServer. open() routes an
 * id through Go2Util as a list row would. page() waits for the template HTML the WebView received
 * and fires onPageFinished; the activity's later page calls are then read back through lastJs().
 * Tests drive the page's "news" bridge, the share panel's Font and NightMode functions, swipes and
 * bottom-bar buttons, and read reading settings back from the DBDetailBean table through saved().
 * Some tests change the static ConfigureUtils.config_map "attrs" entry or stop the server, and put
 * them back in finally blocks so later tests see them unchanged.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NightMode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.ContentServer;

/** An article opened the way a list row opens it (module_go.news), its template page and its reading settings. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailStyle1ActivityTest extends CommentAppTest {

    /** as BaseItemView opens a row: Go2Util.join(module_id, "", {id}) with the list's bundle */
    private NewsDetailStyle1Activity open(String id, Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // An empty sign after the module id leads to the screen next() then expects,
        // NewsDetailStyle1Activity. The id travels in the join parameters, and the bundle, which
        // may be null, is passed on as the list's extras.
        Go2Util.goTo(welcome, Go2Util.join("news", "", map), "", "", bundle);
        return next(welcome, NewsDetailStyle1Activity.class);
    }

    private static WebView web(NewsDetailStyle1Activity detail) {
        return (WebView) detail.findViewById(R.id.news_detail_webview);
    }

    /** the page the template filled, once loaded; then the WebView reports it finished */
    private static String page(NewsDetailStyle1Activity detail) throws Exception {
        WebView web = web(detail);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        // Robolectric runs no page, so the finish callback is called by hand to let the activity
        // carry on as it would after a real load.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String lastJs(NewsDetailStyle1Activity detail) {
        // A javascript: URL given to loadUrl is recorded as the last loaded URL, so this returns
        // the latest script the activity sent into the page.
        return shadowOf(web(detail)).getLastLoadedUrl();
    }

    private static void swipe(NewsDetailStyle1Activity detail, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at fromX and lifts at toX 100 ms later, drifting only 10
        // vertically. The swipe test shows that moving right (fromX < toX) goes to the previous
        // item and moving left goes to the next.
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 410, 0));
    }

    @Test
    public void articleFillsTheTemplateAndItsRelatedNewsOpen() throws Exception {
        NewsDetailStyle1Activity detail = open("1002", null);
        String html = page(detail);
        assertTrue(html.contains("<h1 class=\"title\">城厢区：湄洲岛旅游最新进展（2）</h1>"));
        assertTrue(html.contains("来源:莆田日报"));
        assertTrue(html.contains("<div id=\"content\"><p>城厢区湄洲岛旅游的第2条消息。</p></div>"));
        // No "{##" left in the page means every template placeholder was replaced.
        assertFalse(html.contains("{##"));
        assertEquals(View.VISIBLE, web(detail).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_bottom_layout6).getVisibility());

        // related news: the column's other items go to the page, and one of them opens as the page's link does
        assertTrue(waitFor(() -> lastJs(detail).startsWith("javascript:getRelateData(")));
        assertTrue(lastJs(detail).contains("涵江区：妈祖文化节最新进展（3）"));
        // The item list is JSON escaped inside a string, so its quotes appear as \"; the item with
        // content_id 9002 must not be among the related items.
        assertFalse(lastJs(detail).contains("\\\"content_id\\\":\\\"9002\\\""));
        NewsDetailBaseActivity.MyJavaScriptInterface news = (NewsDetailBaseActivity.MyJavaScriptInterface) shadowOf(web(detail)).getJavascriptInterface("news");
        // Called as the related link on the page calls it, with module "news" and id 1003, so the
        // next screen is that article.
        news.getLink("", "news", "1003", "5003");
        NewsDetailStyle1Activity related = next(detail, NewsDetailStyle1Activity.class);
        assertTrue(page(related).contains("涵江区：妈祖文化节最新进展（3）"));
    }

    @Test
    public void fontSizeAndNightModeFromTheSharePanelFunctions() throws Exception {
        Util.save(Util.getFinalDb(), DBDetailBean.class, "0", "myStyleUrl");  // day, whatever an earlier test chose
        NewsDetailStyle1Activity detail = open("1001", null);
        page(detail);
        Bundle panel = new Bundle();
        panel.putString("sign", "news");
        new Font(detail).send(panel);
        // The third child of the font popup is the choice that the next assertion shows to be the
        // big size.
        PopupWindow fonts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) fonts.getContentView()).getChildAt(2).performClick();
        assertEquals("javascript:showBigSize()", lastJs(detail));
        // The size is stored as "2" under myFontUrl, and the write happens later, hence waitFor.
        assertTrue(waitFor(() -> saved("myFontUrl", "2")));

        // This flag in the same panel bundle, which still carries sign "news", switches the
        // article to night mode.
        panel.putBoolean("news_change_nightmode", true);
        new NightMode(detail).send(panel);
        assertEquals("javascript:changeStyle('nightStyle')", lastJs(detail));
        assertTrue(waitFor(() -> saved("myStyleUrl", "1")));
        // the next article opens at night and at the chosen size
        NewsDetailStyle1Activity other = open("1003", null);
        page(other);
        // Waiting for getRelateData lets the second article finish its after-load steps before the
        // bar colour is read.
        assertTrue(waitFor(() -> lastJs(other).startsWith("javascript:getRelateData(")));
        // A freshly opened article reads the saved night style, so its bottom bar carries the
        // colour asserted here.
        assertEquals(0xff222222, ((android.graphics.drawable.ColorDrawable) other.findViewById(R.id.detail_bottom_layout6).getBackground()).getColor());
    }

    /** With attrs/shareStyle "five": the article's share sheet offers the font, whose chooser sets the article's size */
    @Test
    public void fontChosenFromTheShareSheetReachesTheArticle() throws Exception {
        com.alibaba.fastjson.JSONObject attrs = com.alibaba.fastjson.JSON.parseObject(ConfigureUtils.config_map.get("attrs"));
        ConfigureUtils.config_map.put("attrs", attrs.fluentPut("shareStyle", "five").toJSONString());
        // Seeds the stored size as "1", which the chooser shows as "中" checked.
        Util.save(Util.getFinalDb(), DBDetailBean.class, "1", "myFontUrl");
        assertTrue(waitFor(() -> saved("myFontUrl", "1")));
        NewsDetailStyle1Activity detail = open("1001", null);
        page(detail);
        detail.findViewById(R.id.detail_bottom_share).performClick();
        Activity sheet = AppStart.next(detail);
        AppStart.tap(sheet.getWindow().getDecorView(), "字体");
        Activity chooser = AppStart.next(sheet);
        // Picking 字体 opens the chooser and closes the share sheet.
        assertTrue(sheet.isFinishing());
        assertTrue(((RadioButton) AppStart.find(chooser.getWindow().getDecorView(), "中")).isChecked());

        AppStart.find(chooser.getWindow().getDecorView(), "大").performClick();
        // Choosing 大 closes the chooser, sends showBigSize to the article underneath and stores
        // "2".
        assertTrue(chooser.isFinishing());
        assertEquals("javascript:showBigSize()", lastJs(detail));
        assertTrue(waitFor(() -> saved("myFontUrl", "2")));
    }

    /** the reading setting the app saves (on a worker thread) under this key */
    private static boolean saved(String url, String value) {
        // Looks the setting up by its key. The result is null until the worker has written it,
        // which makes saved() false.
        DBDetailBean bean = (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        return bean != null && value.equals(bean.getData());
    }

    @Test
    public void swipesGoToTheNextAndPreviousItemOfTheList() throws Exception {
        ArrayList<NewsBean> items = new ArrayList<>();
        for (String id : new String[]{"1001", "1002"}) {
            NewsBean item = new NewsBean();
            item.setId(id);
            // Each item carries module "news" and an empty outlink, which is all the detail needs
            // to open a neighbour by id.
            item.setModule_id("news");
            item.setOutlink("");
            items.add(item);
        }
        Bundle bundle = new Bundle();
        // The detail walks this "list" on a swipe; opening the first item with it gives that item
        // no predecessor.
        bundle.putParcelableArrayList("list", items);
        NewsDetailStyle1Activity first = open("1001", bundle);
        page(first);
        swipe(first, 100, 600);  // nothing before the first item
        assertFalse(first.isFinishing());
        swipe(first, 600, 100);
        // Swiping to the next item finishes the current screen and opens the next one in its
        // place.
        assertTrue(first.isFinishing());
        NewsDetailStyle1Activity second = next(first, NewsDetailStyle1Activity.class);
        assertTrue(page(second).contains("城厢区：湄洲岛旅游最新进展（2）"));
        swipe(second, 600, 100);  // nothing after the last
        assertFalse(second.isFinishing());
        swipe(second, 100, 600);
        // Swiping back from the second item opens id 1001 again, and the new screen's id sits in
        // its "extra" bundle.
        assertEquals("1001", next(second, NewsDetailStyle1Activity.class).getIntent().getBundleExtra("extra").getString("id"));
    }

    @Test
    public void treasureHiddenInAnArticleIsDug() throws Exception {
        NewsDetailStyle1Activity detail = open("1002", null);
        page(detail);
        View treasure = detail.findViewById(R.id.news_wabao_img);
        // The treasure icon turns visible later than the page does, so the test waits for it.
        assertTrue(waitFor(() -> treasure.getVisibility() == View.VISIBLE));
        treasure.performClick();
        // The icon hides at once on tap, before the reward toast arrives.
        assertEquals(View.GONE, treasure.getVisibility());
        assertTrue(waitFor(() -> "恭喜您挖到宝藏：10 积分".equals(ShadowToast.getTextOfLatestToast())));
        // an article without one shows none
        NewsDetailStyle1Activity plain = open("1001", null);
        page(plain);
        assertEquals(View.GONE, plain.findViewById(R.id.news_wabao_img).getVisibility());
    }

    /** From an article's bar: with attrs/buttom_comment_style2=1 the bar's icon shows the favourite */
    @Test
    public void styleTwoBarShowsTheFavourite() throws Exception {
        // The original attrs string is kept so the finally block can put it back, since config_map
        // is static and shared with later tests.
        String shipped = ConfigureUtils.config_map.get("attrs");
        JSONObject attrs = new JSONObject(shipped);
        attrs.put("buttom_comment_style2", "1");
        ConfigureUtils.config_map.put("attrs", attrs.toString());
        try {
            NewsDetailStyle1Activity detail = open("1005", null);
            page(detail);
            View bar = detail.findViewById(R.id.detail_bottom_style2);
            assertEquals(View.VISIBLE, bar.getVisibility());
            ImageView favor = (ImageView) bar.findViewById(R.id.detail_bottom_favor);
            favor.performClick();
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
            assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "1005", "news"));
            // getCreatedFromResId tells which drawable the icon holds: the favoured one after the
            // first tap, and the plain one after the second.
            assertEquals(R.drawable.mixmedia_isfavor, shadowOf(favor.getDrawable()).getCreatedFromResId());
            favor.performClick();
            assertEquals(R.drawable.mixmedia_favor, shadowOf(favor.getDrawable()).getCreatedFromResId());
        } finally {
            ConfigureUtils.config_map.put("attrs", shipped);
        }
    }

    @Test
    public void unknownArticleClosesAndAFailedLoadShowsTheKeptCopyOrCanBeRetried() throws Exception {
        NewsDetailStyle1Activity none = open("999", null);
        // An unknown id makes the screen finish by itself.
        assertTrue(waitFor(none::isFinishing));
        // Loading 1001 once while the server runs keeps a copy that the offline part below reads.
        page(open("1001", null));

        // Stopping the server makes loads fail. Restarting it on the same port in finally keeps
        // later tests working even when an assertion fails.
        ContentServer.stop();
        NewsDetailStyle1Activity detail;
        View failure;
        try {
            // an article read before shows the copy kept from that load
            assertTrue(page(open("1001", null)).contains("荔城区：木兰溪治理最新进展（1）"));
            // Article 1004 has not been read before, so with no server there is no copy and the
            // failure layout shows instead.
            detail = open("1004", null);
            failure = detail.findViewById(R.id.loading_failure_layout);
            assertTrue(waitFor(() -> failure.getVisibility() == View.VISIBLE));
        } finally {
            ContentServer.start(ContentServer.port());
        }
        // With the server back, tapping the failure layout retries the load, which now fills the
        // page.
        failure.performClick();
        assertTrue(page(detail).contains("秀屿区：莆仙戏展演最新进展（4）"));
    }

    private static RadioGroup options(ModVoteStyle1DetailActivity vote) throws Exception {
        RadioGroup options = (RadioGroup) vote.findViewById(R.id.vote_options);
        // Three options appearing means the vote has loaded; both votes used here have three.
        assertTrue(waitFor(() -> options.getChildCount() == 3));
        return options;
    }

    private static String option(RadioGroup options, int i) {
        return ((CompoundButton) options.getChildAt(i)).getText().toString();
    }

    /** Vote link: the page's 投票 opens the vote, a choice is posted and the totals come back; 查看 only shows them */
    @Test
    public void voteOfAnArticleIsPostedAndItsTotalsShown() throws Exception {
        NewsDetailStyle1Activity detail = open("1001", null);
        page(detail);
        NewsDetailBaseActivity.MyJavaScriptInterface news = (NewsDetailBaseActivity.MyJavaScriptInterface) shadowOf(web(detail)).getJavascriptInterface("news");
        news.submitVote("301");
        ModVoteStyle1DetailActivity vote = next(detail, ModVoteStyle1DetailActivity.class);
        RadioGroup options = options(vote);
        assertEquals("您最想去莆田哪个景点？", ((TextView) vote.findViewById(R.id.vote_title)).getText().toString());
        assertEquals("九鲤湖", option(options, 1));
        ((CompoundButton) options.getChildAt(1)).setChecked(true);
        View submit = vote.findViewById(R.id.vote_submit);
        submit.performClick();
        // After posting, each option's label gets its vote count appended after two spaces, as in
        // "九鲤湖  6票".
        assertTrue(waitFor(() -> option(options, 1).equals("九鲤湖  6票")));
        assertEquals("湄洲岛  12票", option(options, 0));
        assertEquals(View.GONE, submit.getVisibility());
        // Once the totals show, the options are disabled and the submit button is gone, so no
        // second vote can be made.
        assertFalse(options.getChildAt(0).isEnabled());

        news.multivotesubmit("301");
        ModVoteStyle1DetailActivity view = next(detail, ModVoteStyle1DetailActivity.class);
        RadioGroup shown = options(view);
        assertEquals("九鲤湖  6票", option(shown, 1));
        assertEquals(View.GONE, view.findViewById(R.id.vote_submit).getVisibility());
    }

    @Test
    public void unknownVoteAndAVoteWithNothingChosenAreRefused() throws Exception {
        NewsDetailStyle1Activity detail = open("1001", null);
        page(detail);
        NewsDetailBaseActivity.MyJavaScriptInterface news = (NewsDetailBaseActivity.MyJavaScriptInterface) shadowOf(web(detail)).getJavascriptInterface("news");
        news.submitVote("999");
        ModVoteStyle1DetailActivity none = next(detail, ModVoteStyle1DetailActivity.class);
        assertTrue(waitFor(() -> "投票不存在".equals(ShadowToast.getTextOfLatestToast())));
        // An unknown vote shows the toast and builds no options.
        assertEquals(0, ((RadioGroup) none.findViewById(R.id.vote_options)).getChildCount());

        news.submitVote("302");
        ModVoteStyle1DetailActivity vote = next(detail, ModVoteStyle1DetailActivity.class);
        RadioGroup options = options(vote);
        vote.findViewById(R.id.vote_submit).performClick();
        // Submitting with nothing chosen is refused at once with a toast, and the options stay as
        // loaded.
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        assertEquals("卤面", option(options, 0));
    }
}
