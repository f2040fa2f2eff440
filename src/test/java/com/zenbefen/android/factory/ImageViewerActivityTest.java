package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.security.EncodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ContentServer;

/** J22: a detail's pictures full-screen (sign/ImageViewer): counter, swipe, save to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest extends CommentAppTest {

    private static String picture(String name) {
        return "http://127.0.0.1:" + ContentServer.port() + "/img/tuji/" + name + ".png";
    }

    private ImageViewerActivity open(String... urls) {
        // as a detail opens them (NewsDetailUtil.openImageUrl): all pictures, from the tapped one
        Bundle b = new Bundle();
        b.putStringArray("urls", urls);
        b.putInt("position", 1);
        b.putBoolean("noWifiShowPic", true);
        Go2Util.goTo(welcome, Go2Util.join("news", "ImageViewer", null), null, null, b);
        return next(welcome, ImageViewerActivity.class);
    }

    @Test
    public void picturesSwipeAndTheShownOneIsSaved() throws Exception {
        String[] urls = {picture("a_64x48_ff0000"), picture("b_64x48_00ff00"), picture("c_64x48_0000ff")};
        ImageViewerActivity viewer = open(urls);
        TextView index = (TextView) viewer.findViewById(R.id.tv_index);
        assertEquals("2/3", index.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        View save = viewer.findViewById(R.id.image_viewer_save_iv);
        assertTrue(waitFor(() -> save.getVisibility() == View.VISIBLE));
        save.performClick();
        File saved = new File(Util.getPicSavePath() + EncodeUtils.md5(urls[2]) + ".png");
        assertTrue(waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aMissingPictureIsNotSaved() throws Exception {
        String[] urls = {picture("a_64x48_ff0000"), picture("missing")};
        ImageViewerActivity viewer = open(urls);
        View save = viewer.findViewById(R.id.image_viewer_save_iv);
        assertTrue(waitFor(() -> save.getVisibility() == View.VISIBLE));
        save.performClick();
        assertTrue(waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!new File(Util.getPicSavePath() + EncodeUtils.md5(urls[1]) + ".png").exists());
    }
}
