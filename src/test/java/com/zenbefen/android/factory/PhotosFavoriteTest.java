/*
 * Taps the favourite button in a gallery's bottom bar and checks the toast and where the favourite
 * is kept. By default it goes to FavoriteUtil's local store; when cloud() turns on
 * attrs/cloudCollection, it goes to the test server's FavApi.FAVORS map instead. cloud() saves the
 * shipped attrs in shippedAttrs, and the @After hook puts them back so the switch does not reach
 * the next test. login() from the base class must run before a cloud favourite is accepted.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.FavApi;

/** Favourite / unfavourite a gallery from its bottom bar, kept locally or (attrs/cloudCollection=1) on the server. */
@RunWith(RobolectricTestRunner.class)
public class PhotosFavoriteTest extends CommentAppTest {

    private PhotosDetailStyle1Activity open() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", "201");
        Go2Util.goTo(welcome, "", Go2Util.join("tuji", "PhotosDetailStyle1", params), "", null);
        PhotosDetailStyle1Activity gallery = next(welcome, PhotosDetailStyle1Activity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.photo_pager);
        // Waits only for the adapter, that is, for the gallery's data to arrive, before the bar is
        // used.
        assertTrue(waitFor(() -> pager.getAdapter() != null));
        return gallery;
    }

    private static void tapFavor(PhotosDetailStyle1Activity gallery, String toast) throws Exception {
        // The favourite button is looked up inside detail_bottom_layout6, the bar this gallery
        // shows.
        gallery.findViewById(R.id.detail_bottom_layout6).findViewById(R.id.detail_bottom_favor).performClick();
        assertTrue(waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    private String shippedAttrs;

    @After
    public void restoreConfig() {
        // A null value means cloud() did not run in this test, so there is nothing to restore.
        if (shippedAttrs != null) {
            ConfigureUtils.config_map.put("attrs", shippedAttrs);
        }
    }

    private void cloud() throws Exception {
        shippedAttrs = ConfigureUtils.config_map.get("attrs");
        JSONObject attrs = new JSONObject(ConfigureUtils.config_map.get("attrs"));
        attrs.put("cloudCollection", "1");
        ConfigureUtils.config_map.put("attrs", attrs.toString());
    }

    @Test
    public void localFavouriteIsAddedAndRemoved() throws Exception {
        PhotosDetailStyle1Activity gallery = open();
        tapFavor(gallery, "收藏成功");
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "201", "tuji"));
        tapFavor(gallery, "已取消收藏");
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "201", "tuji"));
    }

    @Test
    public void cloudFavouriteIsKeptOnTheServerAndKnownOnReopen() throws Exception {
        cloud();
        login();
        PhotosDetailStyle1Activity gallery = open();
        tapFavor(gallery, "收藏成功");
        // FAVORS is keyed as "1/201", where 201 is the gallery id, and the stored title comes from
        // the gallery's data.
        assertEquals("木兰溪两岸秋色", FavApi.FAVORS.get("1/201").getString("title"));

        // a new screen asks the server (favorite_has), so the next tap removes it
        PhotosDetailStyle1Activity again = open();
        // The new screen's favorite_has answer must be handled before the tap, or the tap would
        // add the favourite instead of removing it. Two seconds of looper time let that answer
        // arrive.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tapFavor(again, "已取消收藏");
        assertTrue(FavApi.FAVORS.isEmpty());
    }

    @Test
    public void cloudFavouriteWithoutLoginAsksForLogin() throws Exception {
        cloud();
        PhotosDetailStyle1Activity gallery = open();
        tapFavor(gallery, "请先登录");
        // Without login, the tap starts the login screen and sends nothing to the server.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        assertTrue(FavApi.FAVORS.isEmpty());
    }
}
