/*
 * Drives the two shared photo pickers in Robolectric against a fake media provider. Before each
 * test, device() resets AlbumHelper's static instance, creates two empty files in the cache
 * directory and registers Pictures under the MediaStore authority, so every media query returns
 * those two files in the album "Camera". One test walks camera, album list and roll, then checks
 * that the pick lands in CameraConfig.allPictures and that a broadcast is sent. The other walks
 * the images selection screens and checks that a subscriber registered on EventUtil receives one
 * EventBean holding the picked ImageItem. Pictures.PATHS is static state that the provider reads
 * and the assertions compare against.
 */
package com.zenbefen.android.factory.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CameraActivity;
import com.zenbefen.android.factory.CameraGridActivity;
import com.zenbefen.android.factory.CameraSelectionActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImageGridActivity;
import com.zenbefen.android.factory.images.ImageItem;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The shared photo pickers: the album picker as a web page's chooseImage opens it, the camera's roll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ImagePickTest extends AppTest {

    /** the device's pictures: two in the album "Camera" */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test methods read one list;
         * device() clears and refills it, so row id i+1 always carries PATHS.get(i).
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded; it holds no state of its own beyond
            // PATHS.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor.addRow throws unless the row length matches the column count, so the
            // caller's projection must have exactly four columns, filled by position as id, path,
            // "11", "Camera".
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < PATHS.size(); i++) {
                // Selection, args and sort are ignored: every query returns the same rows in list
                // order, for example ids 1 and 2 for old.jpg and new.jpg, all in one album.
                c.addRow(new Object[]{i + 1, PATHS.get(i), "11", "Camera"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are inert: insert gives null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** what the page receives */
    public static class Page {
        /**
         * Events in arrival order; the test registers a Page before acting and unregisters it in a
         * finally block, so a failing assertion does not leave the subscriber on the bus.
         */
        final List<EventBean> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBean event) {
            // Every EventBean is kept whatever its action, so the test checks the action itself.
            events.add(event);
        }
    }

    @Before
    public void device() throws Exception {
        // the picker's album reader keeps the first resolver it saw; each test has a new application
        Field helper = AlbumHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // Nulling the static field makes AlbumHelper build a fresh instance for this test's
        // application instead of reusing an earlier one.
        helper.set(null, null);
        Pictures.PATHS.clear();
        for (String name : new String[]{"old.jpg", "new.jpg"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // createNewFile returns false when the file already exists; either outcome is accepted
            // as long as the file is there.
            assertTrue(f.createNewFile() || f.exists());
            Pictures.PATHS.add(f.getAbsolutePath());
        }
        // Registers Pictures under MediaStore.AUTHORITY, so the pickers' queries on media URIs are
        // answered by it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // Grants camera and storage permissions on the shadow application up front, so permission
        // checks during the flow succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void picturesChosenInTheCamerasRollComeBackByItsBroadcast() throws Exception {
        MainTabActivity main = AppStart.main();
        // Resets CameraConfig's shared picture state before the camera opens; the final check
        // compares allPictures with a single path.
        CameraConfig.cleanContainer();
        // as the live chat opens it: no next screen, the result is broadcast
        Go2Util.goCamera(main, "contribute", 1, Integer.MAX_VALUE, Integer.MAX_VALUE, false, true, false, 0, false, "", false, false);
        // AppStart.next returns the activity started from the given one; each screen in the chain
        // is reached this way.
        Activity camera = AppStart.next(main);
        assertTrue(camera instanceof CameraActivity);
        AppStart.tap(camera.getWindow().getDecorView(), "相册");
        Activity albums = AppStart.next(camera);
        assertTrue(albums instanceof CameraSelectionActivity);
        GridView albumGrid = albums.findViewById(com.zenbefen.android.factory.compwidget.R.id.gridview);
        // Position 0 is the only album, because every row carries the bucket "Camera".
        albumGrid.performItemClick(null, 0, 0);
        Activity roll = AppStart.next(albums);
        assertTrue(roll instanceof CameraGridActivity);
        GridView photos = roll.findViewById(com.zenbefen.android.factory.compwidget.R.id.groupbuy_gridview);
        // getView(1) builds the cell for the second photo and clicks it; that cell holds
        // PATHS.get(1), the path the assertion below expects.
        photos.getAdapter().getView(1, null, photos).performClick();
        AppStart.tap(roll.getWindow().getDecorView(), "完成");

        assertEquals(List.of(Pictures.PATHS.get(1)), CameraConfig.allPictures);
        // All three screens finishing shows that the chain closes without opening a next screen.
        assertTrue(roll.isFinishing() && albums.isFinishing() && camera.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> CameraConfig.camera_broadcast_action.equals(i.getAction())));
    }

    @Test
    public void aPhotoPickedFromTheAlbumGoesBackToThePage() throws Exception {
        Page page = new Page();
        EventUtil.getInstance().register(page);
        try {
            MainTabActivity main = AppStart.main();
            Bundle bundle = new Bundle();
            // A limit of one picture, with the picked item to be delivered as an event.
            bundle.putInt(CameraConfig.camera_image_max_num, 1);
            bundle.putBoolean(CameraConfig.camera_is_callback_item, true);
            Go2Util.go2ImagesSelection(main, bundle);
            Activity albums = AppStart.next(main);
            assertTrue(albums instanceof ImagesSelectionActivity);
            GridView albumGrid = albums.findViewById(com.zenbefen.android.factory.compwidget.R.id.gridview);
            // One album, since all provider rows share the bucket "Camera".
            assertEquals(1, albumGrid.getAdapter().getCount());
            albumGrid.performItemClick(albumGrid.getAdapter().getView(0, null, albumGrid), 0, 0);

            ImageGridActivity grid = (ImageGridActivity) AppStart.next(albums);
            GridView photos = grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.image_grid_view);
            assertEquals(2, photos.getAdapter().getCount());
            // the newest first; a second one is more than the page asked for
            photos.performItemClick(null, 0, 0);
            photos.performItemClick(null, 1, 1);
            assertTrue(ShadowToast.showedToast("最多只能选择1张图片"));
            grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.image_grid_finish).performClick();

            // Exactly one event, whose object is a list whose first ImageItem has the path of
            // new.jpg.
            assertEquals(1, page.events.size());
            assertEquals(Bimp.imageSelectedItemAction, page.events.get(0).action);
            List<?> picked = (List<?>) page.events.get(0).object;
            assertEquals(Pictures.PATHS.get(1), ((ImageItem) picked.get(0)).imagePath);
            assertTrue(grid.isFinishing());
            assertTrue(albums.isFinishing());
        } finally {
            EventUtil.getInstance().unregister(page);
        }
    }
}
