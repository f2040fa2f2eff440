package com.zenbefen.android.factory.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.CompLoginStyle1Activity;
import com.zenbefen.android.factory.ModNewRoadStyle1PublishDetail1Activity;
import com.zenbefen.android.factory.ModNewRoadStyle1PublishDetail2Activity;
import com.zenbefen.android.factory.ModNewRoadStyle1ScenePublishDetailActivity;
import com.zenbefen.android.factory.ModNewRoadStyle1DetaillActivity;
import com.zenbefen.android.factory.ModNewRoadStyle1Fragment;
import com.zenbefen.android.factory.ModNewRoadStyle1ListActivity;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.images.AlbumHelper;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modnewroadstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import server.ContentServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Road reports: the 路况 module, opened from the "我的" tab's menu, against the stand-in server (data/road.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoadTest extends AppTest {

    /** Each test against a fresh server: no report posted or deleted by another. */
    @Before
    public void freshServer() throws Exception {
        ContentServer.start(ContentServer.port());
    }

    /** The device's position: the last fix the location service has, with the app allowed to read it. */
    static void locatedAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /** The device's address, as the app keeps it from a fix (Robolectric's geocoder answers only its test's own instance). */
    static void addressIs(String line) {
        Variable.LOCATION_ADDRESS = line;
    }

    /** Logs in on the login screen the app opened (members.json: putian). */
    static void logIn(Activity from) throws Exception {
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        intent = intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompLoginStyle1Activity.class.getName(), intent.getComponent().getClassName());
        CompLoginStyle1Activity login = Robolectric.buildActivity(CompLoginStyle1Activity.class, intent).setup().get();
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_name_et)).setText("putian");
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_pwd_et)).setText("123456");
        login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_btn).performClick();
        assertTrue(waitFor(() -> "token-putian-1".equals(Variable.SETTING_USER_TOKEN)));
    }

    /** What the stand-in server answers to a road request now. */
    static String ask(String api) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + ContentServer.port() + "/api/road/" + api).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The road module as a user opens it: 路况 in the "我的" tab's menu grid. */
    static ModuleActivity open() throws Exception {
        // logged out: no member kept from another test, whom the start would restore; the login
        // helper is the app's single one, made anew as in a new process
        Util.saveUserInfo(null);
        ReflectionHelpers.setStaticField(LoginUtil.class, "mInstance", null);
        MainTabActivity main = AppStart.main();
        View root = main.getWindow().getDecorView();
        AppStart.tap(root, "我的");
        assertTrue(waitFor(() -> AppStart.find(root, "路况") != null));
        tapItem(root, "路况");
        ModuleActivity road = (ModuleActivity) AppStart.next(main);
        assertTrue(road.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ModNewRoadStyle1Fragment);
        return road;
    }

    /** Taps the grid or list item that shows the text. */
    static void tapItem(View root, String text) {
        View item = AppStart.find(root, text);
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    static List<String> markers(BaiduMap map) {
        List<String> addresses = new ArrayList<>();
        for (Object o : (List<?>) ReflectionHelpers.getField(map, "overlays")) {
            addresses.add(((RoadTypeTwoBean) ((Marker) o).getExtraInfo().getSerializable("data")).getAddress());
        }
        return addresses;
    }

    /** The map opens on the device's position with live traffic on and a marker for each unexpired report. */
    @Test
    public void theMapShowsTheReportsAroundMe() throws Exception {
        locatedAt(25.44, 119.01);
        ModuleActivity road = open();
        MapView mapView = road.findViewById(R.id.road_condition_map);
        BaiduMap map = mapView.getMap();
        assertTrue(waitFor(() -> markers(map).size() == 3));
        // road.json: 204 has expired; newest first
        assertEquals(Arrays.asList("莆田市涵江区涵华西路", "莆田市荔城区荔华东大道", "莆田市城厢区文献路"), markers(map));
        assertTrue(map.isTrafficEnabled());
        assertTrue(waitFor(() -> ReflectionHelpers.getField(map, "center") != null));
        LatLng center = ReflectionHelpers.getField(map, "center");
        assertEquals(25.44, center.latitude, 1e-6);
        assertEquals(119.01, center.longitude, 1e-6);
    }

    /** The map's list button opens the reports by category; a report opens its detail. */
    @Test
    public void theListShowsReportsByCategoryAndOpensOne() throws Exception {
        ModuleActivity road = open();
        // the list button lies over the map, where a user can tap it
        assertTrue(road.findViewById(R.id.road_condition_turn).getHeight() > 0);
        road.findViewById(R.id.road_condition_turn).performClick();
        Activity list = AppStart.next(road);
        assertTrue(list instanceof ModNewRoadStyle1ListActivity);
        View root = list.getWindow().getDecorView();
        // the first category's reports (road.json: 畅行), each row its address and category; then those of a tapped one
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田市涵江区涵华西路 ——畅行")));
        assertEquals(Arrays.asList("莆田市涵江区涵华西路 ——畅行", "畅行", "拥堵", "事故"), AppStart.texts(root).subList(0, 4));
        AppStart.tap(root, "拥堵");
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田市城厢区文献路 ——拥堵")));
        assertTrue(!AppStart.texts(root).contains("莆田市荔城区荔华东大道 ——事故"));
        // the category in its colour (road.json: 拥堵 #e8871e)
        Spanned row = (Spanned) AppStart.find(root, "莆田市城厢区文献路 ——拥堵").getText();
        ForegroundColorSpan[] tag = row.getSpans(row.length() - 1, row.length(), ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#e8871e"), tag[0].getForegroundColor());

        AppStart.tap(root, "莆田市城厢区文献路 ——拥堵");
        Activity detail = AppStart.next(list);
        assertTrue(detail instanceof ModNewRoadStyle1DetaillActivity);
        View page = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(page).toString().contains("早高峰车多缓行")));
    }

    /**
     * The publish button asks a logged-out user to log in first, then opens the report screen;
     * the report (its category, text and the device's place) reaches the server and shows in the list.
     */
    @Test
    public void aReportSentAfterLoginShowsInTheList() throws Exception {
        locatedAt(25.43, 119.00);
        addressIs("莆田市城厢区梅园东路");
        ModuleActivity road = open();
        road.findViewById(R.id.road_publish_btn).performClick();
        logIn(road);
        Activity publish = AppStart.next(road);
        assertTrue(publish instanceof ModNewRoadStyle1PublishDetail1Activity);
        View page = publish.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(page).containsAll(Arrays.asList("畅行", "拥堵", "莆田市城厢区梅园东路"))));

        // an empty text is not sent
        AppStart.tap(page, "发布");
        assertTrue(ShadowToast.showedToast("说点什么吧!"));
        AppStart.tap(page, "拥堵");
        ((EditText) publish.findViewById(R.id.road_publish_et)).setText("梅园东路施工，请绕行");
        AppStart.tap(page, "发布");
        assertTrue(waitFor(publish::isFinishing));

        road.findViewById(R.id.road_condition_turn).performClick();
        Activity list = AppStart.next(road);
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.find(root, "拥堵") != null));
        AppStart.tap(root, "拥堵");
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田市城厢区梅园东路 ——拥堵")));
        AppStart.tap(root, "莆田市城厢区梅园东路 ——拥堵");
        View detail = AppStart.next(list).getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(detail).toString().contains("梅园东路施工，请绕行")));
        // the device's position went with it
        assertTrue(ask("road?sort_id=2").contains("\"baidu_latitude\":\"25.43\",\"baidu_longitude\":\"119.0\""));
    }

    /**
     * With pictures: the report screen's picture button opens the second step with the text and
     * category carried over; a photo picked from the album goes with the report, and both steps close.
     */
    @Test
    public void aReportWithAPicturePicked() throws Exception {
        locatedAt(25.43, 119.00);
        addressIs("莆田市城厢区梅园东路");
        ModuleActivity road = open();
        loggedIn("1", "putian", "token-putian-1");
        road.findViewById(R.id.road_publish_btn).performClick();
        Activity publish = AppStart.next(road);
        assertTrue(waitFor(() -> AppStart.texts(publish.getWindow().getDecorView()).contains("拥堵")));
        AppStart.tap(publish.getWindow().getDecorView(), "拥堵");
        ((EditText) publish.findViewById(R.id.road_publish_et)).setText("梅园东路积水");
        publish.findViewById(R.id.road_publish_img).performClick();
        ActivityController<?> second = Robolectric.buildActivity(ModNewRoadStyle1PublishDetail2Activity.class, AppStart.nextIntent(publish)).setup();
        Activity detail2 = (Activity) second.get();
        View page = detail2.getWindow().getDecorView();
        assertEquals("梅园东路积水", ((EditText) detail2.findViewById(R.id.road_publish_et)).getText().toString());
        assertEquals(Color.parseColor("#333333"), AppStart.find(page, "拥堵").getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), AppStart.find(page, "畅行").getCurrentTextColor());

        // a photo on the device, picked in the album
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ponding.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        LegacyMediaStore store = new LegacyMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // the album reader keeps the first resolver it saw
        ReflectionHelpers.setStaticField(AlbumHelper.class, "instance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail2.findViewById(R.id.road_publish_img).performClick();
        Activity albums = AppStart.next(detail2);
        GridView albumGrid = albums.findViewById(com.zenbefen.android.factory.compwidget.R.id.gridview);
        albumGrid.performItemClick(albumGrid.getAdapter().getView(0, null, albumGrid), 0, 0);
        Activity grid = AppStart.next(albums);
        ((GridView) grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.image_grid_view)).performItemClick(null, 0, 0);
        grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.image_grid_finish).performClick();
        second.pause().resume();
        assertEquals(1, ((ViewGroup) detail2.findViewById(R.id.road_publish_layout)).getChildCount());

        AppStart.tap(page, "发布");
        assertTrue(waitFor(detail2::isFinishing));
        assertTrue(publish.isFinishing());
        String reports = ask("road?sort_id=2");
        assertTrue(reports.contains("梅园东路积水"));
        assertTrue(reports.contains("\"filename\":\"ponding_640x480_888888.png\""));
    }

    /** Logs the member in, as the login screen leaves it (members.json). */
    static void loggedIn(String id, String name, String token) {
        Variable.SETTING_USER_ID = id;
        Variable.SETTING_USER_NAME = name;
        Variable.SETTING_USER_TOKEN = token;
    }

    /**
     * The 实景 tab shows the road photos; one opens with who liked it and its comments; a like
     * adds the member to them, the likers' list shows all, and a comment sent shows under the photo.
     */
    @Test
    public void livePhotosOpenTakeALikeAndAComment() throws Exception {
        ModuleActivity road = open();
        loggedIn("1", "putian", "token-putian-1");
        View root = road.getWindow().getDecorView();
        AppStart.tap(root, "实景");
        assertTrue(waitFor(() -> AppStart.texts(root).containsAll(Arrays.asList("莆田市涵江区", "莆田市木兰溪大桥"))));
        AppStart.tap(root, "莆田市木兰溪大桥");
        Activity detail = AppStart.next(road);
        View page = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(page).containsAll(Arrays.asList("木兰溪大桥上车流顺畅", "今天出行很顺利"))));
        assertTrue(!AppStart.texts(page).toString().contains("莆田网友"));

        detail.findViewById(R.id.roadlive_detail_footer_like).performClick();
        assertTrue(waitFor(() -> ask("scence_praise?id=301").contains("莆田网友")));
        assertTrue(waitFor(() -> AppStart.texts(page).toString().contains("莆田网友")));
        detail.findViewById(R.id.header_attention_ll).performClick();
        View likers = AppStart.next(detail).getWindow().getDecorView();
        // the one who liked last first
        assertTrue(waitFor(() -> AppStart.texts(likers).equals(Arrays.asList("莆田网友", "涵江人", "赞过的人"))));

        detail.findViewById(R.id.roadlive_detail_footer_comment).performClick();
        Activity editor = AppStart.next(detail);
        ((EditText) editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_edit_input)).setText("桥上风景真好");
        editor.findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_submit_to_layout).performClick();
        assertTrue(waitFor(() -> ask("road_comment?cid=301").contains("桥上风景真好")));
    }

    /**
     * The 我的 tab asks a logged-out user to log in; its 登录 gives way to the member's own
     * reports; checked ones are deleted on the server and leave the list.
     */
    @Test
    public void myReportsListAndDelete() throws Exception {
        ModuleActivity road = open();
        View root = road.getWindow().getDecorView();
        AppStart.tap(root, "我的");
        assertTrue(waitFor(() -> AppStart.find(root, "登录") != null));
        AppStart.tap(root, "登录");
        logIn(road);
        // road.json: putian's reports 203 and 204, newest first
        assertTrue(waitFor(() -> AppStart.texts(root).containsAll(Arrays.asList("道路通畅", "昨晚的拥堵已疏通"))));
        assertTrue(!AppStart.texts(root).contains("早高峰车多缓行"));
        assertTrue(AppStart.find(root, "登录") == null);
        // the list's refresh hint folds away once the rows are in
        assertTrue(waitFor(() -> AppStart.find(root, "正在刷新...").getHeight() == 0));
        AppStart.tap(root, "编辑");
        AppStart.tap(root, "道路通畅");
        assertTrue(waitFor(() -> AppStart.find(root, "删除") != null));
        AppStart.tap(root, "删除");
        assertTrue(waitFor(() -> !AppStart.texts(root).contains("道路通畅") && AppStart.texts(root).contains("昨晚的拥堵已疏通")));
        assertTrue(!ask("road?sort_id=1").contains("道路通畅"));
    }

    /**
     * The 实景 tab's camera takes a photo, which opens the publish screen with the device's place;
     * the photo, its text and place reach the server, whose live photos then list it.
     */
    @Test
    public void aPhotoTakenIsPublishedWithItsPlace() throws Exception {
        locatedAt(25.43, 119.00);
        addressIs("莆田市城厢区梅园东路");
        ModuleActivity road = open();
        loggedIn("1", "putian", "token-putian-1");
        View root = road.getWindow().getDecorView();
        AppStart.tap(root, "实景");
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田市木兰溪大桥")));
        root.findViewWithTag(25).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(road).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo to the address it was handed, then answers OK
        try (OutputStream out = road.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(road).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Activity publish = AppStart.next(road);
        assertTrue(publish instanceof ModNewRoadStyle1ScenePublishDetailActivity);
        View page = publish.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(page).contains("莆田市城厢区梅园东路")));
        ((EditText) publish.findViewById(R.id.road_live_publish_content)).setText("梅园东路雨后通畅");
        AppStart.tap(page, "发布");
        assertTrue(waitFor(publish::isFinishing));
        String photos = ask("scence");
        assertTrue(photos.contains("\"content\":\"梅园东路雨后通畅\",\"content_url\":\"\",\"address\":\"莆田市城厢区梅园东路\""));
    }

    /** With the server down the list shows its failure page; a tap on it loads the categories again. */
    @Test
    public void theListRetriesAfterAFailedAnswer() throws Exception {
        ModuleActivity road = open();
        ContentServer.stop();
        road.findViewById(R.id.road_condition_turn).performClick();
        Activity list = AppStart.next(road);
        View failure = list.findViewById(com.zenbefen.android.factory.compbase.R.id.loading_failure_layout);
        assertTrue(waitFor(failure::isShown));

        ContentServer.start(ContentServer.port());
        failure.performClick();
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(root).contains("莆田市涵江区涵华西路 ——畅行")));
        assertTrue(!failure.isShown());
    }

    /** A logged-in member goes straight to the report screen; a failed send keeps it open to send again. */
    @Test
    public void aFailedReportCanBeSentAgain() throws Exception {
        locatedAt(25.43, 119.00);
        addressIs("莆田市城厢区梅园东路");
        ModuleActivity road = open();
        loggedIn("1", "putian", "token-putian-1");
        road.findViewById(R.id.road_publish_btn).performClick();
        Activity publish = AppStart.next(road);
        View page = publish.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(page).contains("畅行")));
        ((EditText) publish.findViewById(R.id.road_publish_et)).setText("梅园东路畅通");

        ContentServer.stop();
        AppStart.tap(page, "发布");
        assertTrue(waitFor(() -> ShadowToast.showedToast("发布失败")));
        assertTrue(!publish.isFinishing());

        ContentServer.start(ContentServer.port());
        AppStart.tap(page, "发布");
        assertTrue(waitFor(publish::isFinishing));
        assertTrue(ask("road?sort_id=1").contains("梅园东路畅通"));
    }

    /**
     * The device's media store as the app (target SDK 28) sees it: an insert naming its own file is
     * taken (Robolectric's own store is that of a newer target, which refuses it), and the pictures
     * inserted are listed, all in the album "Camera".
     */
    static class LegacyMediaStore extends ContentProvider {
        private final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            pictures.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, pictures.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                c.addRow(new Object[]{i + 1, pictures.get(i), "1", "Camera"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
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
}
