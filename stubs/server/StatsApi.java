package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the cloud statistics collector (#106, WebSocket
 * /produce/pcontent/android/<customer_id>/<device_token>): takes the text frames the app sends and
 * keeps each JSON event, with the customer_id and device_token of its connection's path. The
 * content server cannot take a WebSocket, so this one listens on its own port on 127.0.0.1, and the
 * content server sends the app's connection (config baseset/cloudStatisticsUrl) on to it.
 */
public class StatsApi {

    private static final String PATH = "/produce/pcontent/android/";

    /** the events received, in order */
    public static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    private static ServerSocket server;

    /** starts on a free port */
    public static synchronized void start() throws IOException {
        stop();
        EVENTS.clear();
        server = WebSocketServer.start(COLLECTOR);
    }

    /** the port it listens on, 0 when it is stopped */
    static synchronized int port() {
        return server != null ? server.getLocalPort() : 0;
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    /** the customer_id and device_token of a connection's path */
    private static String[] ids(String request) {
        String path = request.split("\\?")[0];
        return path.startsWith(PATH) ? path.substring(PATH.length()).split("/") : new String[0];
    }

    private static final WebSocketServer.Handler COLLECTOR = new WebSocketServer.Handler() {
        @Override
        boolean accepts(String path) {
            return ids(path).length == 2;
        }

        @Override
        void text(String path, String text) {
            JSONObject event = JSON.parseObject(text);
            event.put("path_customer_id", ids(path)[0]);
            event.put("path_device_token", ids(path)[1]);
            EVENTS.add(event);
        }
    };
}
