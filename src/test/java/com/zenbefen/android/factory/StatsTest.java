/*
 * Checks what the cloud statistics calls deliver to the local StatsApi collector. Before each test
 * the app is started with AppStart.main, nameNetworks runs and the collector starts; afterwards
 * CloudStatisticsUtil.disConnect runs and then the collector stops. Events are filtered by
 * data_title because StatsApi.EVENTS may also hold reports sent by pages from earlier tests. Sends
 * arrive asynchronously, so each test polls until the expected count is reached before checking
 * fields in arrival order.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import server.StatsApi;

/**
 * Usage statistics: the cloud statistics events reach the stand-in collector (server.StatsApi) at
 * the address of the shipped config, with the app's customer id and device token in its path.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** the events about this title: pages of earlier tests may still report to the collector */
    private static List<JSONObject> events(String title) {
        // Keeps the collector's order, so index 0 is the first event with that title to arrive.
        return StatsApi.EVENTS.stream().filter(e -> title.equals(e.getString("data_title"))).collect(Collectors.toList());
    }

    @Before
    public void startCollector() throws Exception {
        AppStart.main();
        nameNetworks();
        StatsApi.start();
    }

    @After
    public void stopCollector() throws Exception {
        // The app's statistics connection is closed before the collector stops, the reverse of the
        // setup order.
        CloudStatisticsUtil.disConnect(app);
        StatsApi.stop();
    }

    // A video page reports its opening and then the time played, as the video detail screens do
    @Test
    public void aVideoPageReportsItsClickAndPlayTime() throws Exception {
        VodBean vod = new VodBean();
        vod.setId("3");
        vod.setTitle("Harbour at dawn");
        vod.setColumn_id("12");
        vod.setColumn_name("Local");
        vod.setBundle_id("vod");
        // The share bean is derived from the video, and both calls below report against it.
        CloudStatisticsShareBean bean = VodUtil.getCloudBean(vod);
        VodUtil.vodPageFinished(app, bean);
        // 95 is the play time passed in; it comes back as the string data_num of the second,
        // duration event.
        VodUtil.onVodStatisticAction(app, bean, "95");

        assertTrue(waitFor(() -> events("Harbour at dawn").size() == 2));
        List<JSONObject> events = events("Harbour at dawn");
        JSONObject click = events.get(0);
        assertEquals("click", click.getString("op_type"));
        assertEquals("vod", click.getString("content_type"));
        assertEquals("3", click.getString("data_content_id"));
        assertEquals("Harbour at dawn", click.getString("data_title"));
        // Only the duration event carries data_num.
        assertFalse(click.containsKey("data_num"));
        assertEquals(Variable.CUSTOMER_ID, click.getString("customer_id"));
        assertEquals(Variable.CUSTOMER_ID, click.getString("path_customer_id"));
        // The values sent in the body must match those the collector read from the request path.
        assertEquals(click.getString("path_device_token"), click.getString("device_token"));
        assertEquals("android", click.getString("client_type"));
        JSONObject duration = events.get(1);
        assertEquals("duration", duration.getString("op_type"));
        assertEquals("95", duration.getString("data_num"));
    }

    // each kind of event carries its own fields: an article is always "content", a topic "default" with
    // its column name only beside a column id, leaving a live room "live" with data_con 0; no bean, nothing sent
    @Test
    public void eachKindOfEventCarriesItsOwnFields() throws Exception {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId("8");
        bean.setContent_id("80");
        bean.setTitle("Bridge opens");
        bean.setColumn_name("City");
        bean.setContent_type("vod");
        // With a null bean nothing is sent, so three events, not four, are awaited.
        CloudStatisticsUtil.sendContent(app, null, "share");
        CloudStatisticsUtil.sendContent(app, bean, "share");
        CloudStatisticsUtil.sendDefaultContent(app, bean, "comment");
        CloudStatisticsUtil.sendLiveOnDisContent(app, bean);

        assertTrue(waitFor(() -> events("Bridge opens").size() == 3));
        List<JSONObject> events = events("Bridge opens");
        // sendContent reports "content" even though the bean's content_type is "vod", and it uses
        // content_id 80.
        assertEquals("content", events.get(0).getString("content_type"));
        assertEquals("80", events.get(0).getString("data_content_id"));
        assertEquals("City", events.get(0).getString("data_column_name"));
        assertEquals("default", events.get(1).getString("content_type"));
        assertEquals("8", events.get(1).getString("data_content_id"));
        // sendDefaultContent uses id 8 and, with no column id on the bean, sends no column name.
        assertFalse(events.get(1).containsKey("data_column_name"));
        assertEquals("live", events.get(2).getString("content_type"));
        assertEquals("0", events.get(2).getString("data_con"));
        assertEquals("1", events.get(2).getString("online"));
        // After 300 ms the count is checked again, so a late event from the null call would fail
        // here.
        Thread.sleep(300);
        assertEquals(3, events("Bridge opens").size());
    }
}
