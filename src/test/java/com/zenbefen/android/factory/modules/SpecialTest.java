/*
 * Robolectric tests cover the topics module. The list is reached through AppsTest.openApp, and a
 * topic's page through Go2Util.goTo with "special/ModSpecialStyle1Detail1?id=..." links. The tests
 * check the order of a topic's brief, columns and contents, the share intent's extras, and a
 * column's "more" list. They also check the intent a content opens with: NewsDetailStyle1Activity
 * is built from that intent to confirm the article's HTML reaches its WebView. The last test
 * serves a changed modules.json through MixListTest.serveData and clears the content.data property
 * in finally.
 */
package com.zenbefen.android.factory.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModSpecialStyle1Detail1Activity;
import com.zenbefen.android.factory.NewsDetailStyle1Activity;
import com.zenbefen.android.factory.SpecialDetailListType2Activity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.mixlist.MixListTest;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.ContentServer;

/** The topics list and a topic's page with its columns, contents and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SpecialTest extends AppTest {

    @Test
    public void aTopicTheServerDoesNotKnowShowsTheFailurePage() throws Exception {
        MainTabActivity main = AppStart.main();
        // The server has no topic 99, so the page must show its failure layout.
        Go2Util.goTo(main, "", "special/ModSpecialStyle1Detail1?id=99", "", null);
        Activity detail = AppStart.next(main);
        assertTrue(detail instanceof ModSpecialStyle1Detail1Activity);
        assertTrue(waitFor(() -> detail.findViewById(R.id.loading_failure_layout).isShown()));
    }

    @Test
    public void aTappedTopicOpensItsPageWithItsContentsByColumn() throws Exception {
        ModuleActivity module = AppsTest.openApp(AppStart.main(), "专题");
        View root = module.getWindow().getDecorView();
        // modules.json: two topics, the first also on the banner
        assertTrue(waitFor(() -> AppStart.texts(root).contains("湄洲岛文旅")));
        // The first text is skipped; the first topic's title appears twice, once on the banner and
        // once in the list.
        assertEquals(Arrays.asList("木兰溪十年", "木兰溪十年", "12-01", "湄洲岛文旅", "11-20"), AppStart.texts(root).subList(1, 6));

        // Tapping the topic's date text opens that topic.
        AppStart.tap(root, "12-01");
        Activity detail = AppStart.next(module);
        assertTrue(detail instanceof ModSpecialStyle1Detail1Activity);
        View page = detail.getWindow().getDecorView();
        // the topic's brief, then its contents under their columns
        assertTrue(waitFor(() -> AppStart.texts(page).contains("莆田荔枝进入丰收季")));
        List<String> texts = AppStart.texts(page);
        assertEquals("一条河的新生", texts.get(0));
        assertTrue(texts.indexOf("治理篇") < texts.indexOf("莆田木兰溪治理再添新景"));
        assertTrue(texts.indexOf("木兰溪畔的晨跑人") < texts.indexOf("生活篇"));
        assertTrue(texts.indexOf("生活篇") < texts.indexOf("莆田荔枝进入丰收季"));

        // its share (attrs/isOpenShare) opens the share sheet with the topic
        View share = page.findViewWithTag(1);
        // The share view is found by its tag 1 and must be visible, as attrs/isOpenShare allows.
        assertTrue(share.isShown());
        share.performClick();
        Intent sheet = AppStart.nextIntent(detail);
        assertEquals("木兰溪十年", sheet.getBundleExtra("extra").getString("title"));
        // The URL is built from the server's port, so it matches the address in use for this run.
        assertEquals("http://127.0.0.1:" + ContentServer.port() + "/special/31.html?_hgOutLink=special/specialDetail&id=31",
                sheet.getBundleExtra("extra").getString("content_url"));

        // a content opens in its own module with its id
        AppStart.tap(page, "莆田荔枝进入丰收季");
        Intent open = AppStart.nextIntent(detail);
        assertEquals("news", open.getBundleExtra("extra").getString("sign"));
        assertEquals("103", open.getBundleExtra("extra").getString("id"));
        // and the article shows
        Activity article = Robolectric.buildActivity(NewsDetailStyle1Activity.class, open).setup().get();
        WebView web = article.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.news_detail_webview);
        // The WebView's shadow records the last loadDataWithBaseURL call; the record stays null
        // until the article has loaded.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1 class=\"title\">莆田荔枝进入丰收季</h1>"));
    }

    @Test
    public void aColumnsMoreListsAllItsContentsAndOpensThem() throws Exception {
        MainTabActivity main = AppStart.main();
        Go2Util.goTo(main, "", "special/ModSpecialStyle1Detail1?id=31", "", null);
        Activity detail = AppStart.next(main);
        View page = detail.getWindow().getDecorView();
        // specialColumnLimit 2: 治理篇 shows two of its four contents and its "more"
        assertTrue(waitFor(() -> AppStart.texts(page).contains("更多")));
        // 仙游古街修缮完工 is one of the two contents beyond the limit, so it is absent from the page.
        assertFalse(AppStart.texts(page).contains("仙游古街修缮完工"));

        AppStart.tap(page, "更多");
        Activity list = AppStart.next(detail);
        assertTrue(list instanceof SpecialDetailListType2Activity);
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田高铁新站启用")));
        List<String> texts = AppStart.texts(root);
        assertTrue(texts.contains("治理篇"));
        assertTrue(texts.indexOf("莆田木兰溪治理再添新景") < texts.indexOf("木兰溪畔的晨跑人"));
        assertTrue(texts.indexOf("木兰溪畔的晨跑人") < texts.indexOf("仙游古街修缮完工"));
        // The "more" list shows only 治理篇's contents, in order, and none from 生活篇.
        assertFalse(texts.contains("莆田荔枝进入丰收季"));

        AppStart.tap(root, "仙游古街修缮完工");
        Intent open = AppStart.nextIntent(list);
        assertEquals("news", open.getBundleExtra("extra").getString("sign"));
        assertEquals("105", open.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void aColumnsMoreListsAContentWithoutAModule() throws Exception {
        // The stub's modules.json is served with one content's module_id emptied by an exact text
        // replacement. If the stub's wording differs, nothing is replaced and the test runs on
        // unchanged data.
        MixListTest.serveData("modules.json", java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/data/modules.json"))
                .replace("\"module_id\": \"news\", \"content_fromid\": \"9105\"", "\"module_id\": \"\", \"content_fromid\": \"9105\""));
        try {
            MainTabActivity main = AppStart.main();
            Go2Util.goTo(main, "", "special/ModSpecialStyle1Detail1?id=31", "", null);
            Activity detail = AppStart.next(main);
            assertTrue(waitFor(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("更多")));
            AppStart.tap(detail.getWindow().getDecorView(), "更多");
            View root = AppStart.next(detail).getWindow().getDecorView();
            // The content without a module must still appear in the list, beside one that has a
            // module.
            assertTrue(waitFor(() -> AppStart.texts(root).containsAll(Arrays.asList("仙游古街修缮完工", "莆田高铁新站启用"))));
        } finally {
            // content.data is cleared whatever the outcome.
            System.clearProperty("content.data");
        }
    }
}
