/*
 * Opens galleries through the module_go/tuji link from the shared configuration, then checks what
 * PhotosDetailStyle1Activity builds from the server's answer. It expects a ViewPager with one page
 * per picture, counter and caption views, the bottom bar's comment count, and one
 * related-galleries page appended once the middle picture is reached. Loads finish later, so each
 * step waits on the adapter's page count. Failure and retry are tested by stopping and restarting
 * ContentServer.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.ContentServer;

/** A gallery opened the way a list item opens it (module_go.tuji): pictures, captions, related galleries, comment count. */
@RunWith(RobolectricTestRunner.class)
public class PhotosDetailStyle1ActivityTest extends CommentAppTest {

    private PhotosDetailStyle1Activity open(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The configured value is split on "/" into module and sign; it must hold both parts, or
        // link[1] throws.
        String[] link = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "module_go/tuji", "").split("/");
        // Here the joined link goes in the third argument with the second left empty, unlike the
        // news detail tests.
        Go2Util.goTo(welcome, "", Go2Util.join(link[0], link[1], params), "", null);
        return next(welcome, PhotosDetailStyle1Activity.class);
    }

    private static String text(PhotosDetailStyle1Activity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryShowsPicturesCaptionsRelatedAndCommentCount() throws Exception {
        PhotosDetailStyle1Activity gallery = open("201");
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.photo_pager);
        // The adapter is set only once the gallery has loaded, so the test waits both for the
        // adapter and for its three pages.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertEquals("木兰溪两岸秋色", text(gallery, R.id.photo_pager_title));
        // Position and total sit in two separate views, and the position is one-based.
        assertEquals("1", text(gallery, R.id.photo_pager_index_postion));
        assertEquals("/3", text(gallery, R.id.photo_pager_index_total));
        assertTrue(text(gallery, R.id.photo_pager_description).startsWith("清晨的木兰溪笼罩在薄雾中\n"));
        // the bottom bar in use (style 1) shows the comment count
        TextView count = (TextView) gallery.findViewById(R.id.detail_bottom_layout6).findViewById(R.id.detail_bottom_comment_num);
        assertTrue(waitFor(() -> "2".equals(count.getText().toString())));
        // and opens the gallery's comments
        count.performClick();
        CommentListActivity list = next(gallery, CommentListActivity.class);
        assertTrue(waitFor(() -> rows(list).size() == 2));
        assertEquals("夕照那张最好看", rows(list).get(0).getContent());

        // the middle picture asks for the related galleries of the column: one more page
        pager.setCurrentItem(1);
        // Reaching index 1 of three, the middle picture, asks for the related galleries, and their
        // answer adds a fourth page.
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 4));
        assertEquals("2", text(gallery, R.id.photo_pager_index_postion));
        assertTrue(text(gallery, R.id.photo_pager_description).startsWith("夕阳映红了溪水"));
    }

    /** the middle picture passed twice before the related galleries come: their page is added once, and every page opens */
    @Test
    public void middlePicturePassedTwiceAddsTheRelatedPageOnce() throws Exception {
        PhotosDetailStyle1Activity gallery = open("201");
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.photo_pager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        pager.setCurrentItem(1);
        // Leaving the middle picture and coming back sends a second request before the first
        // answer has arrived.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() > 3));
        // both answers in
        settle();
        shadowOf(Looper.getMainLooper()).idle();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Visiting each page makes the pager build it, so a broken page from a doubled add
            // would fail here.
            pager.setCurrentItem(page);
        }
        // Four pages, not five: the second answer adds no further related page.
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void unknownGalleryShowsNothingAndAFailedLoadCanBeRetried() throws Exception {
        PhotosDetailStyle1Activity none = open("999");
        // Two seconds of main-looper time let any answer for the unknown id be handled, and still
        // no adapter is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(((ViewPager) none.findViewById(R.id.photo_pager)).getAdapter());

        ContentServer.stop();
        PhotosDetailStyle1Activity gallery;
        View failure;
        try {
            gallery = open("202");
            failure = gallery.findViewById(R.id.loading_failure_layout);
            assertTrue(waitFor(() -> failure.getVisibility() == View.VISIBLE));
        } finally {
            ContentServer.start(ContentServer.port());
        }
        failure.performClick();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.photo_pager);
        // After the retry, gallery 202 loads with a single picture.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1));
        assertEquals("湄洲岛海景", text(gallery, R.id.photo_pager_title));
    }
}
