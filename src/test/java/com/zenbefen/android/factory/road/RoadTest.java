package com.zenbefen.android.factory.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.AppStart;
import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModNewRoadStyle1DetaillActivity;
import com.zenbefen.android.factory.ModNewRoadStyle1Fragment;
import com.zenbefen.android.factory.ModNewRoadStyle1ListActivity;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modnewroadstyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Road reports (J76-J81): the 路况 module, opened from the "我的" tab's menu, against the stand-in server (data/road.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RoadTest extends AppTest {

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

    /** The road module as a user opens it: 路况 in the "我的" tab's menu grid. */
    static ModuleActivity open() throws Exception {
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

    /** J76: the map opens on the device's position with live traffic on and a marker for each unexpired report. */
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

    /** J77: the map's list button opens the reports by category; a report opens its detail. */
    @Test
    public void theListShowsReportsByCategoryAndOpensOne() throws Exception {
        ModuleActivity road = open();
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

        AppStart.tap(root, "莆田市城厢区文献路 ——拥堵");
        Activity detail = AppStart.next(list);
        assertTrue(detail instanceof ModNewRoadStyle1DetaillActivity);
        View page = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> AppStart.texts(page).toString().contains("早高峰车多缓行")));
    }
}
