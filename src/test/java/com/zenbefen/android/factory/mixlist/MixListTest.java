/*
 * Drives the news list tab under Robolectric. Each test starts the app through the welcome screen
 * with startMain, waits with waitFor until the view tree shows expected texts, then acts on views
 * and asserts on started intents, the app's database or private fields. The helpers at the bottom
 * search the live view tree: shown finds the first displayed view matching a predicate, texts
 * gathers displayed texts in layout order, shownList finds the visible list page through nested
 * fragment managers, and field reads private fields by reflection. serveData points the content
 * server at an altered copy of its data through the content.data system property, which each such
 * test clears in a finally block.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.HogeCaptureActivity;
import com.zenbefen.android.factory.ModMixListStyle1SubFragment;
import com.zenbefen.android.factory.adapter.ModMixListStyle1Adapter;
import com.zenbefen.android.factory.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.welcome.WelcomeActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.ContentServer;

/** The mixed news list, the app's first tab (module news, ModMixListStyle1), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MixListTest extends AppTest {

    /** each test starts as a fresh install (the app's database outlives a test) with a fresh server: no tags hidden yet */
    @org.junit.Before
    public void freshInstall() throws Exception {
        Util.clearDatabase();
        ContentServer.start(ContentServer.port());
    }

    /**
     * Title of the row the tests expect first in the first column, with id 1004 in the assertions
     * below. Most tests wait for it as the sign that the first page has loaded.
     */
    static final String PINNED = "秀屿区：莆仙戏展演最新进展（4）";

    /** Column tabs, the first column's first page (pinned row first), and its second page by "more". */
    @Test
    public void newsTabShowsColumnsRowsAndPages() throws Exception {
        MainTabActivity main = startMain();
        View root = main.getWindow().getDecorView();
        // Polled because columns and rows arrive asynchronously; texts is read again on every try.
        assertTrue(waitFor(() -> texts(root).containsAll(List.of("推荐", "本地", "视频")) && texts(root).contains(PINNED)));
        ModMixListStyle1SubFragment sub = shownList(main);
        // Ads are left out by news, so 20 counts only news rows.
        assertEquals(20, news(sub).size());
        assertEquals("1004", news(sub).get(0).getId());

        ListView list = find(sub.getView(), ListView.class);
        // The footer is a private field found through field, which searches the list's class and
        // its superclasses.
        View more = (View) field(list, "mFooterView");
        assertTrue(waitFor(() -> more.getVisibility() == View.VISIBLE));
        more.performClick();
        // 26 is the 20 rows of the first page plus 6 from the second. The test then expects the
        // footer gone, so no further "more" is offered.
        assertTrue(waitFor(() -> news(sub).size() == 26));
        assertEquals(View.GONE, more.getVisibility());

    }

    /** A tapped row opens module_go's screen for its module with its id, and is marked read and kept in history. */
    @Test
    public void tappingARowOpensItsDetailAndMarksItRead() throws Exception {
        MainTabActivity main = startMain();
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        ModMixListStyle1SubFragment sub = shownList(main);
        row(sub, PINNED).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not see it again.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.NewsDetailStyle1Activity", detail.getComponent().getClassName());
        assertEquals("1004", detail.getBundleExtra("extra").getString("id"));
        // Checked right after the click with no waiting, so the read mark and the history entry
        // are expected to be written during the click.
        assertTrue(ReadedUtil.isReaded(Util.getFinalDb(), "news", "1004"));
        assertEquals("1004", BrowseHistoryDBUtil.getList(Util.getFinalDb()).get(0).getId());
    }

    /** "not interested" in a row's tag hides every row of that tag after the list reloads. */
    @Test
    public void notInterestedHidesTheRowsOfThatTag() throws Exception {
        MainTabActivity main = startMain();
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        ModMixListStyle1SubFragment sub = shownList(main);
        View x = ((ListViewHolder) row(sub, PINNED).getTag()).mix_delete_like_iv;
        assertNotNull(x);
        x.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is measured at the popup's width with unlimited height and laid out
        // by hand, so its tag views have sizes before they are searched.
        content.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        boolean tags = waitFor(() -> texts(popup.getContentView()).contains("秀屿区"));
        assertTrue(tags);
        ((View) shown(popup.getContentView(), v -> v instanceof TextView && "秀屿区".equals(((TextView) v).getText().toString())).getParent()).performClick();
        popup.getContentView().findViewById(com.zenbefen.android.facroty.mixliststyle1.R.id.mix_list_no_watch_tv).performClick();
        assertTrue(waitFor(() -> !news(sub).isEmpty() && news(sub).stream().noneMatch(b -> b.getKeywords().contains("秀屿区"))));
        // Still 20 rows: the page is refilled with rows of other tags rather than left short.
        assertEquals(20, news(sub).size());
    }

    /** The action-bar search box shows the hot word and opens the configured search link. */
    @Test
    public void searchBoxShowsTheHotWordAndOpensSearch() throws Exception {
        MainTabActivity main = startMain();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("仙游县：木兰溪治理最新进展（25）")));
        find(root, ActionbarSearchLayout.class).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.base.ModuleActivity", search.getComponent().getClassName());
        assertEquals("search", search.getBundleExtra("extra").getString("sign"));
    }

    /** The search bar's scan icon asks for the camera; a frame without a code keeps scanning, a QR code's module link is opened. */
    @Test
    public void scanIconOpensTheLinkOfAQrCodeInTheCamerasPreview() throws Exception {
        MainTabActivity main = startMain();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("仙游县：木兰溪治理最新进展（25）")));
        // The scan icon is the first displayed clickable ImageView inside the search layout.
        shown(find(root, ActionbarSearchLayout.class), v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()).performClick();
        // the user allows what it asks (the camera, and the storage with it)
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array holds zeros, which is PERMISSION_GRANTED for every permission asked.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(HogeCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // (before it, the system's permission dialog)
        shadowOf(main).getNextStartedActivity();

        // the device's back camera, and the preview's surface once the screen shows
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        HogeCaptureActivity scanner = Robolectric.buildActivity(HogeCaptureActivity.class, capture).setup().get();
        SurfaceView preview = scanner.findViewById(com.zenbefen.android.factory.compwidget.R.id.camera_preview_view);
        // Every callback registered on the preview's holder is told the surface was created, after
        // which the scanner's mCamera is read below.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        android.hardware.Camera device = (android.hardware.Camera) field(scanner, "mCamera");
        // Frames are built at the camera's preview size so their byte count matches what a real
        // preview would deliver.
        android.hardware.Camera.Size size = device.getParameters().getPreviewSize();

        shadowOf(device).invokePreviewCallback(frame(null, size.width, size.height));
        // A frame without a code leaves the scanner open and starts nothing.
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());

        shadowOf(device).invokePreviewCallback(frame("vod/ModVodStyle9Detail2?id=7", size.width, size.height));
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModVodStyle9Detail2Activity", opened.getComponent().getClassName());
        assertEquals("7", opened.getBundleExtra("extra").getString("id"));
        // Once a code is read, its module link is started and the scanner finishes.
        assertTrue(scanner.isFinishing());
    }

    /** a camera preview frame (NV21) showing the QR code of the text, or a blank wall */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the
        // pixels, two bytes each. For example, 640 by 480 gives 307200 luma bytes plus 153600
        // chroma bytes, 460800 in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Every luma byte is set to white first, giving the blank wall when text is null.
        java.util.Arrays.fill(nv21, (byte) 0xff);
        // Only the chroma part, from width*height to the end, is set to 0x80, so the picture has
        // no colour.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        if (text != null) {
            // The code is encoded at the whole frame size, so each matrix cell maps to one luma
            // pixel.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (code.get(x, y)) {
                        // A set module darkens its pixel in the luma plane, at row y times width
                        // plus column x.
                        nv21[y * width + x] = 0x10;
                    }
                }
            }
        }
        return nv21;
    }

    /** Tapping the picture of a video row (cssid 34) starts the list's own player over that row. */
    @Test
    public void videoRowPlaysInsideTheList() throws Exception {
        // Called before the app starts, so the Wi-Fi state is in place whenever the app reads it.
        onWifi();
        MainTabActivity main = startMain();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains(PINNED)));
        // Moves the column pager to its third page, the column with the video row.
        find(shownList(main).getParentFragment().getView(), android.support.v4.view.ViewPager.class).setCurrentItem(2);
        assertTrue(waitFor(() -> texts(root).contains("视频：荔城区街头见闻（1）")));
        // Looked up again because the visible list page changed with the pager.
        ModMixListStyle1SubFragment sub = shownList(main);
        ((ListViewHolder) row(sub, "视频：荔城区街头见闻（1）").getTag()).index_img.performClick();
        assertNotNull(field(sub, "listVideoPlayer"));
        // The player has been put into the row's container, which now has at least one child.
        assertTrue(((ViewGroup) field(sub, "parent")).getChildCount() > 0);
    }

    /** A row's "more" button fetches the item's detail and opens the share sheet with it. */
    @Test
    public void shareFromARowOpensTheShareSheet() throws Exception {
        MainTabActivity main = startMain();
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        ModMixListStyle1SubFragment sub = shownList(main);
        String title = news(sub).get(1).getTitle();
        ListView list = find(sub.getView(), ListView.class);
        // Scrolls so the second news row is the first visible one, past the list's headers. A row
        // off screen has no view to find, since the list recycles them.
        list.setSelection(list.getHeaderViewsCount() + 1);
        assertTrue(waitFor(() -> row(sub, title) != null));
        BaseItemView row = row(sub, title);
        ((ListViewHolder) row.getTag()).action_more.performClick();
        // Peeked and polled because the detail is fetched before the share sheet starts.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.CompShareStyle2Activity", share.getComponent().getClassName());
        assertEquals(title, share.getBundleExtra("extra").getString("title"));
    }

    /** Collect: a row's "more" opens the share sheet (shareStyle five) whose collect keeps the row in the list's favourites. */
    @Test
    public void collectFromARowKeepsItInTheFavourites() throws Exception {
        // The attrs override is applied between the welcome screen and the main screen, so the
        // main screen reads shareStyle five.
        MainTabActivity main = startMain("shareStyle", "five");
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        ListView list = find(shownList(main).getView(), ListView.class);
        // Scrolls two rows past the headers, which brings an ItemView10 row into view.
        list.setSelection(list.getHeaderViewsCount() + 2);
        Predicate<View> itemView10 = v -> v instanceof com.zenbefen.android.factory.views.mixlist.ItemView10;
        assertTrue(waitFor(() -> shown(list, itemView10) != null));
        View row = shown(list, itemView10);
        ((ListViewHolder) row.getTag()).action_more.performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent share = shadowOf(main).getNextStartedActivity();
        String id = share.getBundleExtra("extra").getString("id");
        // The share sheet is built from the very intent the row started, so it gets the same id.
        android.app.Activity sheet = Robolectric.buildActivity(com.zenbefen.android.factory.CompShareStyle5Activity.class, share).setup().get();
        View collect = shown(sheet.getWindow().getDecorView(), v -> v instanceof TextView && "收藏".equals(((TextView) v).getText().toString()));
        int[] at = new int[2];
        collect.getLocationInWindow(at);
        // The collect button must end inside the window's height, where a user can reach it.
        assertTrue(at[1] + collect.getHeight() <= sheet.getWindow().getDecorView().getHeight());
        ((View) collect.getParent()).performClick();
        // Polled because the toast comes after collecting, and the favourite is checked only once
        // it shows.
        assertTrue(waitFor(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(com.zenbefen.android.factory.util.FavoriteUtil.isFavor(Util.getFinalDb(), id, "news"));
    }

    /** Read-aloud (readNewsStyle 1 as shipped): the list binds the service, a row's listen button opens the floating control on its item. */
    @Test
    public void listenOnARowReadsItInTheFloatingControl() throws Exception {
        // the offline voice package is in place and the app may draw over others
        new java.io.File(BDTTsUtils.mSampleDirPath, "offline_femal+male").createNewFile();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        MainTabActivity main = startMain();
        String title = "荔城区：木兰溪治理最新进展（1）";
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        ModMixListStyle1SubFragment sub = shownList(main);
        ListView list = find(sub.getView(), ListView.class);
        list.setSelection(list.getHeaderViewsCount() + 1);
        assertTrue(waitFor(() -> row(sub, title) != null));
        // The read-aloud service is bound asynchronously by the list, so it is awaited before the
        // listen button is used.
        assertTrue(waitFor(() -> ReflectServices.mReadNewsService != null));
        // Waits until NewsHistoryBean rows for column 1 are saved, so the tap does not run ahead
        // of that save.
        assertTrue(waitFor(() -> !Util.getFinalDb().findAllByWhere(NewsHistoryBean.class, "columnname='1'").isEmpty()));
        View listen = ((ListViewHolder) row(sub, title).getTag()).mix_item_listen_mark;
        assertTrue(listen.isShown());
        listen.performClick();
        // The floating control is the service's private mSpreadView, and its title must be the
        // tapped row's.
        View menu = org.robolectric.util.ReflectionHelpers.getField(ReflectServices.mReadNewsService, "mSpreadView");
        assertEquals(title, ((TextView) menu.findViewById(com.zenbefen.android.factory.baiduspeech.R.id.menu_news_title_tv)).getText().toString());
    }

    /** Offline: with the server gone, the news tab shows the list saved from the last answer. */
    @Test
    public void offlineTheLastListIsShownFromTheCache() throws Exception {
        MainTabActivity main = startMain();
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        // the list's cache is written on a worker thread
        assertTrue(waitFor(() -> Util.getFinalDb().findAll(DBListBean.class).stream().anyMatch(b -> String.valueOf(b.getData()).contains("1004"))));
        // The same intent is reused so the second activity starts exactly like the first, only
        // without the server.
        Intent again = main.getIntent();
        ContentServer.stop();
        try {
            MainTabActivity offline = Robolectric.buildActivity(MainTabActivity.class, again).setup().get();
            assertTrue(waitFor(() -> texts(offline.getWindow().getDecorView()).contains(PINNED)));
        } finally {
            // Restarted in finally so a failed assertion does not leave the server down for the
            // next test.
            ContentServer.start(ContentServer.port());
        }
    }

    /** In the column sort page a column removed while editing leaves the tabs, and stays removed at the next start. */
    @Test
    public void removedColumnLeavesTheTabsAndStaysRemoved() throws Exception {
        MainTabActivity main = startMain();
        View root = main.getWindow().getDecorView();
        View sort = editColumns(main);
        // The chips are the displayed RecyclerView that lists 本地.
        View chips = shown(root, v -> v instanceof android.support.v7.widget.RecyclerView && texts(v).contains("本地"));
        // Matches the delete button of the chip whose texts include 本地, judged by the button's
        // parent.
        Predicate<View> deleteLocal = v -> v.getId() == com.zenbefen.android.factory.compbase.R.id.item_del && texts((View) v.getParent()).contains("本地");
        assertTrue(waitFor(() -> shown(chips, deleteLocal) != null));
        shown(chips, deleteLocal).performClick();
        // Tapping sort again closes the page, and the tabs take the edited columns.
        sort.performClick();
        assertTrue(waitFor(() -> !texts(root).contains("本地") && texts(root).containsAll(List.of("推荐", "视频"))));

        // A new main activity built from the same intent reads the columns again, so 本地 staying
        // absent shows the removal was saved.
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class, main.getIntent()).setup().get();
        View root2 = again.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root2).contains(PINNED) && texts(root2).contains("视频")));
        assertFalse(texts(root2).contains("本地"));
    }

    /** A column dragged onto another in the sort page takes its place; the tabs show the new order once the page is closed. */
    @Test
    public void reorderedColumnsShowInTheirNewOrder() throws Exception {
        MainTabActivity main = startMain();
        View root = main.getWindow().getDecorView();
        View sort = editColumns(main);
        ViewGroup chips = (ViewGroup) shown(root, v -> v instanceof android.support.v7.widget.RecyclerView && texts(v).contains("本地"));
        // Waits for layout so the chips' positions used below are real.
        assertTrue(waitFor(() -> !chips.isLayoutRequested()));
        View video = shown(chips, v -> v.getParent() == chips && texts(v).contains("视频"));
        View local = shown(chips, v -> v.getParent() == chips && texts(v).contains("本地"));
        // a finger put on 视频 and moved onto 本地 (just past 本地's left edge), then lifted
        float x = video.getLeft() + video.getWidth() / 2f, y = video.getTop() + video.getHeight() / 2f;
        // Moves left by the distance between the two chips' left edges, plus 4 pixels. For
        // example, with 视频 at left 200, width 100 and 本地 at left 100, x is 250 and toX is 250 -
        // 100 - 4 = 146.
        float toX = x - (video.getLeft() - local.getLeft()) - 4;
        long t = android.os.SystemClock.uptimeMillis();
        chips.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each a tenth of the way and 20 ms apart, so the drag is seen as a gradual
            // slide and not a jump.
            chips.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y, 0));
            // Called only for its pause between moves; its result is ignored.
            waitFor(() -> true);
        }
        chips.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, toX, y, 0));
        // Index 1 in the chips' texts, right after 推荐 at 0, means 视频 took 本地's place.
        assertTrue(waitFor(() -> texts(chips).indexOf("视频") == 1));
        sort.performClick();
        // The column bar is reached through two private fields of the page's parent fragment.
        View bar = (View) field(field(shownList(main).getParentFragment(), "mPagerView"), "mCompColumnBarBase");
        assertTrue(waitFor(() -> texts(bar).size() >= 3 && texts(bar).subList(0, 3).equals(List.of("推荐", "视频", "本地"))));
    }

    /** from a started app: the column sort page of the news tab opened and in editing; the sort button, which closes it */
    static View editColumns(MainTabActivity main) throws Exception {
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains(PINNED)));
        // The sort button is a private field of the column bar, reached through the same two
        // fields used in reorderedColumnsShowInTheirNewOrder.
        Object bar = field(field(shownList(main).getParentFragment(), "mPagerView"), "mCompColumnBarBase");
        View sort = (View) field(bar, "mTabSortView");
        // the sort button lies on the column bar, where a user can tap it
        assertTrue(sort.isShown() && sort.getHeight() > 0);
        sort.performClick();
        assertTrue(waitFor(() -> texts(root).contains("编辑")));
        // Taps the displayed 编辑 label, which puts the page into editing so delete buttons and
        // dragging are available.
        shown(root, v -> v instanceof TextView && "编辑".equals(((TextView) v).getText().toString())).performClick();
        return sort;
    }

    /** Scrolled down, the back-to-top button shows and brings the list back to its top. */
    @Test
    public void backToTopReturnsToTheFirstRow() throws Exception {
        // no cached list: a network answer coming in after the cached rows would stop the smooth scroll,
        Util.getFinalDb().deleteByWhere(DBListBean.class, null);
        MainTabActivity main = startMain();
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        // and the list's requests all answered, as a user sees the list done loading
        assertTrue(waitFor(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
        ModMixListStyle1SubFragment sub = shownList(main);
        ListView list = find(sub.getView(), ListView.class);
        // scrollToTopBtn starts hidden while the list is at its top.
        View top = (View) field(sub, "scrollToTopBtn");
        assertEquals(View.GONE, top.getVisibility());
        // Jumping to position 10 counts as scrolled down, and the button then shows.
        list.setSelection(10);
        assertTrue(waitFor(() -> top.getVisibility() == View.VISIBLE));
        top.performClick();
        // Polled because the return to the top is a scroll that takes time.
        assertTrue(waitFor(() -> list.getFirstVisiblePosition() == 0));
        assertTrue(waitFor(() -> top.getVisibility() == View.GONE));
    }

    /** With attrs/suspensionButtonOutLink (a config package in the config dir) the list's floating button always shows and opens that link. */
    @Test
    public void suspensionButtonOpensItsLink() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.io.File dir = new java.io.File(com.zenbefen.android.factory.util.file.WriteConfigures.getConfigDir(app));
        try {
            // Every asset under android/ is written into the config dir, so the app finds a whole
            // config package there and not just one file.
            for (String name : app.getAssets().list("android")) {
                String text = com.zenbefen.android.util.file.FileHelper.readAssetFile(app, "android/" + name);
                if (name.equals("module_news.json")) {
                    // module_news.json is decoded, given the attr, and re-encoded with DES3; every
                    // other file is written exactly as read.
                    org.json.JSONObject news = new org.json.JSONObject(ConfigureUtils.decodeJosn(text));
                    news.getJSONObject("attrs").put("suspensionButtonOutLink", "search");
                    text = com.zenbefen.android.util.security.DES3.encode(news.toString());
                }
                java.nio.file.Files.writeString(new java.io.File(dir, name).toPath(), text);
            }
            MainTabActivity main = startMain();
            assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
            // The same scrollToTopBtn field serves as the floating button, and here it shows
            // without any scrolling.
            View button = (View) field(shownList(main), "scrollToTopBtn");
            assertTrue(button.isShown());
            button.performClick();
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals("com.zenbefen.android.factory.base.ModuleActivity", link.getComponent().getClassName());
            assertEquals("search", link.getBundleExtra("extra").getString("sign"));
        } finally {
            // Every file in the config dir is deleted afterwards, so later tests read the config
            // from the assets again.
            for (java.io.File f : dir.listFiles()) {
                f.delete();
            }
        }
    }

    /** Back from the background (openInstantlyRefresh), the list loads again and shows what changed meanwhile. */
    @Test
    public void returningFromTheBackgroundRefreshesTheList() throws Exception {
        MainTabActivity main = startMain();
        assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
        ModMixListStyle1SubFragment sub = shownList(main);
        serveData("news_items.json", java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/data/news_items.json"))
                .replace(PINNED, "秀屿区：莆仙戏展演有了新消息"));
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) main.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.RunningAppProcessInfo app = new android.app.ActivityManager.RunningAppProcessInfo(main.getApplicationInfo().processName, 1, null);
            app.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            // The app's own process is reported as cached, a background importance, while the
            // activity is paused and stopped below.
            shadowOf(am).setProcesses(List.of(app));
            controller.pause().stop();
            // Uses the controller that startMain stored, so the lifecycle calls reach the activity
            // under test.
            controller.restart().start().resume();
            // sub is the page found before going to the background, so the same list page must
            // show the new title.
            assertTrue(waitFor(() -> news(sub).get(0).getTitle().equals("秀屿区：莆仙戏展演有了新消息")));
        } finally {
            System.clearProperty("content.data");
        }
    }

    /** With no columns from the server the tab bar goes and one list shows the items of every column. */
    @Test
    public void withoutColumnsOneListShowsEveryColumn() throws Exception {
        // An empty columns array is served in place of the columns file.
        serveData("news_columns.json", "{\"columns\": []}");
        try {
            MainTabActivity main = startMain();
            View root = main.getWindow().getDecorView();
            assertTrue(waitFor(() -> texts(root).contains(PINNED)));
            assertFalse(texts(root).contains("本地"));
            ModMixListStyle1SubFragment sub = shownList(main);
            // Rows of column 2 appear in the one list, so it holds more than the first column's
            // items.
            assertTrue(news(sub).stream().anyMatch(b -> "2".equals(b.getColumn_id())));
        } finally {
            System.clearProperty("content.data");
        }
    }

    /** A row whose style id (101) is above the list's view types shows, and scrolling recycles the rows. */
    @Test
    public void aRowOfAStyleIdAbove100ShowsAndTheListScrolls() throws Exception {
        String title = "荔城区：木兰溪治理最新进展（1）";
        serveData("news_items.json", java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/data/news_items.json"))
                .replaceFirst("\"cssid\": \"40\"", "\"cssid\": \"101\""));
        try {
            MainTabActivity main = startMain();
            assertTrue(waitFor(() -> texts(main.getWindow().getDecorView()).contains(PINNED)));
            ModMixListStyle1SubFragment sub = shownList(main);
            ListView list = find(sub.getView(), ListView.class);
            // Scrolling to 15 and back makes the list recycle row views across styles.
            list.setSelection(15);
            assertTrue(waitFor(() -> list.getFirstVisiblePosition() > 0));
            list.setSelection(0);
            // After scrolling back, the test expects this row shown again.
            assertTrue(waitFor(() -> row(sub, title) != null));
        } finally {
            System.clearProperty("content.data");
        }
    }

    /** A failed first load with nothing saved shows the failure page instead of an empty list. */
    @Test
    public void failedFirstLoadShowsTheFailurePage() throws Exception {
        MainTabActivity main = startMain();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).containsAll(List.of("推荐", "本地"))));
        // Stopped only after the first column loaded, so the second column's first load is the one
        // that fails.
        ContentServer.stop();
        // The second column has nothing saved, since the database was cleared before the test.
        find(shownList(main).getParentFragment().getView(), android.support.v4.view.ViewPager.class).setCurrentItem(1);
        // The failure page is a private view inside the list page's mListViewLayout.
        assertTrue(waitFor(() -> shownList(main) != null && ((View) field(field(shownList(main), "mListViewLayout"), "mFailureLayout")).isShown()));
    }

    /** the server answers from a copy of its data in which one file has the given text */
    public static void serveData(String file, String text) throws Exception {
        java.nio.file.Path data = java.nio.file.Files.createTempDirectory("news");
        // The stream from Files.list is closed by try-with-resources; every data file is copied
        // flat into the temp dir.
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(java.nio.file.Paths.get("stubs/server/data"))) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Files.copy(f, data.resolve(f.getFileName()));
            }
        }
        // The one file is then overwritten with the given text.
        java.nio.file.Files.writeString(data.resolve(file), text);
        // The property stays set until the calling test clears it.
        System.setProperty("content.data", data.toString());
    }

    /** the device is on a Wi-Fi network, and its networks have their type names (Robolectric's have none) */
    static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        // Registers Wi-Fi both as the network of its type and as the active network, so either
        // lookup returns it.
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        nameNetworks();
    }

    static MainTabActivity startMain() throws Exception {
        return startMain(null, null);
    }

    /** the app started with one of main.json's attrs set to the value (null: as shipped) */
    static MainTabActivity startMain(String attr, String value) throws Exception {
        // The version name is stored before the welcome screen is built, which reads it.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).put("APP_VERSION_NAME", "1.0.0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Applied after the welcome screen loaded ConfigureUtils.config_map and before the main
        // screen is built, so only the main screen and later code see the changed attr.
        if (attr != null) {
            com.alibaba.fastjson.JSONObject attrs = com.alibaba.fastjson.JSON.parseObject(ConfigureUtils.config_map.get("attrs"));
            attrs.put(attr, value);
            ConfigureUtils.config_map.put("attrs", attrs.toJSONString());
        }
        // Kept in the static controller for tests that drive the lifecycle later; each call
        // replaces it.
        controller = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        return controller.get();
    }

    /**
     * Holds the controller of the last main activity started by startMain.
     */
    static org.robolectric.android.controller.ActivityController<MainTabActivity> controller;

    /** the list page the user sees */
    static ModMixListStyle1SubFragment shownList(MainTabActivity main) {
        return shownList(main.getSupportFragmentManager());
    }

    private static ModMixListStyle1SubFragment shownList(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // A page counts as seen when its user-visible hint is set and it is resumed; pager
            // pages beside the current one fail the hint check.
            if (f instanceof ModMixListStyle1SubFragment && f.getUserVisibleHint() && f.isResumed()) {
                return (ModMixListStyle1SubFragment) f;
            }
            // Null entries and fragments not added are skipped. Otherwise the search goes depth
            // first into child fragments, and the first match wins.
            if (f != null && f.isAdded()) {
                ModMixListStyle1SubFragment sub = shownList(f.getChildFragmentManager());
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    /** the news rows (not ads) of a list page */
    static List<NewsBean> news(ModMixListStyle1SubFragment sub) {
        ListView list = find(sub.getView(), ListView.class);
        // The list's adapter wraps the real one because of its header and footer views, so it is
        // unwrapped before reading items.
        ModMixListStyle1Adapter adapter = (ModMixListStyle1Adapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<NewsBean> rows = new ArrayList<>();
        // Iterates a copy of the items, so rows added by a load during the loop do not disturb it.
        for (Object o : new ArrayList<Object>(adapter.getItems())) {
            if (!((NewsBean) o).isAd()) {
                rows.add((NewsBean) o);
            }
        }
        return rows;
    }

    static BaseItemView row(ModMixListStyle1SubFragment sub, String title) {
        // Returns null when no displayed row holds the title, for example a row scrolled away.
        return (BaseItemView) shown(sub.getView(), v -> v instanceof BaseItemView && texts(v).contains(title));
    }

    static <T> T find(View root, Class<T> type) {
        // Returns null when no displayed view of the type exists, and casting null succeeds.
        return type.cast(shown(root, type::isInstance));
    }

    static View shown(View view, Predicate<View> test) {
        // isShown fails for any view under a hidden ancestor, so a hidden subtree never matches.
        // The search is pre-order, so a matching parent is returned before its children.
        if (view.isShown() && test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = shown(((ViewGroup) view).getChildAt(i), test);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        // Walks up the superclasses until one declares the name. The field must exist somewhere in
        // the hierarchy.
        while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(x -> x.getName().equals(name))) {
            c = c.getSuperclass();
        }
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only displayed TextViews with text count, in layout order, which makes index checks such
        // as indexOf meaningful.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
