/*
 * Drives the full-screen picture viewer under Robolectric in two ways: through the bundle open()
 * builds, or from a real article page, where the picture tap is replayed through the page's
 * JavaScript bridge. Each test reads the position counter and waits for the save button to turn
 * visible. It then clicks the button and checks both the toast and the file written under
 * Util.getPicSavePath(). Pictures come from the test ContentServer, so the server must be running
 * on its port before picture() builds a URL.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.security.EncodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ContentServer;

/** A detail's pictures full-screen (sign/ImageViewer): opened from an article, counter, swipe, save to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest extends CommentAppTest {

    /**
     * Builds a URL into the local ContentServer's image folder. The port is read on every call, so
     * the URL follows a restart on the same port.
     */
    private static String picture(String name) {
        return "http://127.0.0.1:" + ContentServer.port() + "/img/tuji/" + name + ".png";
    }

    private ImageViewerActivity open(String... urls) {
        // as a detail opens them (NewsDetailUtil.openImageUrl): all pictures, from the tapped one
        Bundle b = new Bundle();
        b.putStringArray("urls", urls);
        // Position is zero-based, so 1 opens the viewer on the second picture and the counter
        // reads "2/N".
        b.putInt("position", 1);
        b.putBoolean("noWifiShowPic", true);
        // Goes through Go2Util with the news module's ImageViewer sign, the route a detail takes.
        // next() then builds the activity that was started and returns it.
        Go2Util.goTo(welcome, Go2Util.join("news", "ImageViewer", null), null, null, b);
        return next(welcome, ImageViewerActivity.class);
    }

    /** from the app's start: the second picture of the news tab's article 1003, tapped in its page, opens full-screen (a screen tall enough for its row) */
    @Test
    @Config(qualifiers = "h1600dp")
    public void aPictureTappedInAnArticleOpensFullScreen() throws Exception {
        String title = "涵江区：妈祖文化节最新进展（3）";
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.find(root, title) != null));
        AppStart.tap(root, title);
        Activity article = AppStart.next(main);
        WebView web = (WebView) article.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.news_detail_webview);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        // the page's pictures call the bridge when tapped (Robolectric runs no script: the test calls it as the tap does)
        Matcher tap = Pattern.compile("<img onclick=\"window\\.news\\.openImageUrl\\('([^']+)'\\)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Calling find() twice moves to the second tapped picture, so group(1) is its URL. The
        // assertion fails if the page holds fewer than two pictures.
        assertTrue(tap.find() && tap.find());
        ((NewsDetailBaseActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("news")).openImageUrl(tap.group(1));
        ImageViewerActivity viewer = next(article, ImageViewerActivity.class);
        // The bridge hands over the page's pictures with the tapped one as the position, so
        // tapping the second of two reads "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        View save = viewer.findViewById(R.id.image_viewer_save_iv);
        // The save button does not turn visible at once, so the test waits for it before relying
        // on it.
        assertTrue(waitFor(() -> save.getVisibility() == View.VISIBLE));
    }

    @Test
    public void picturesSwipeAndTheShownOneIsSaved() throws Exception {
        String[] urls = {picture("a_64x48_ff0000"), picture("b_64x48_00ff00"), picture("c_64x48_0000ff")};
        ImageViewerActivity viewer = open(urls);
        TextView index = (TextView) viewer.findViewById(R.id.tv_index);
        assertEquals("2/3", index.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        // setCurrentItem(2) selects the third page, and the counter is already updated when it is
        // read right after.
        assertEquals("3/3", index.getText().toString());
        View save = viewer.findViewById(R.id.image_viewer_save_iv);
        assertTrue(waitFor(() -> save.getVisibility() == View.VISIBLE));
        save.performClick();
        // The saved file is named by the MD5 of the picture's URL plus ".png" in the app's picture
        // folder, so urls[2] names the file of the shown picture.
        File saved = new File(Util.getPicSavePath() + EncodeUtils.md5(urls[2]) + ".png");
        assertTrue(waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast())));
        // A non-empty file shows that the bytes were written, not only that the toast appeared.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aMissingPictureIsNotSaved() throws Exception {
        // The viewer opens on the second URL, "missing", so the save acts on a picture the test
        // expects the server not to have.
        String[] urls = {picture("a_64x48_ff0000"), picture("missing")};
        ImageViewerActivity viewer = open(urls);
        View save = viewer.findViewById(R.id.image_viewer_save_iv);
        assertTrue(waitFor(() -> save.getVisibility() == View.VISIBLE));
        save.performClick();
        assertTrue(waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // When the download fails, nothing is written under the MD5-derived name.
        assertTrue(!new File(Util.getPicSavePath() + EncodeUtils.md5(urls[1]) + ".png").exists());
    }
}
