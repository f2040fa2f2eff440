package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the live danmaku room (WebSocket /danmaku?custom_appid&custom_appkey&device_token
 * &_member_id&access_tocken): each text frame a viewer sends is kept and passed to every viewer
 * connected, the sender too. Like StatsApi it listens on its own port on 127.0.0.1, as the content
 * server cannot take a WebSocket.
 */
public class DanmakuApi {

    /** the messages the viewers sent, in order */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    private static final List<OutputStream> VIEWERS = new CopyOnWriteArrayList<>();
    private static ServerSocket server;

    /** starts on a free port and returns the room's address, ready for the app's query parameters */
    public static synchronized String start() throws IOException {
        stop();
        RECEIVED.clear();
        server = WebSocketServer.start(ROOM);
        return "ws://127.0.0.1:" + server.getLocalPort() + "/danmaku?";
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
        VIEWERS.clear();
    }

    /** a danmaku of another viewer: sent to every viewer connected */
    public static void push(String text) {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        for (OutputStream out : VIEWERS) {
            try {
                synchronized (out) {
                    out.write(0x81);
                    if (payload.length < 126) {
                        out.write(payload.length);
                    } else {
                        out.write(126);
                        out.write(payload.length >> 8);
                        out.write(payload.length & 0xff);
                    }
                    out.write(payload);
                    out.flush();
                }
            } catch (IOException e) {
                VIEWERS.remove(out);
            }
        }
    }

    private static final WebSocketServer.Handler ROOM = new WebSocketServer.Handler() {
        @Override
        boolean accepts(String path) {
            return path.startsWith("/danmaku?") && path.contains("device_token=");
        }

        @Override
        void opened(OutputStream out) {
            VIEWERS.add(out);
        }

        @Override
        void text(String path, String text) {
            RECEIVED.add(text);
            push(text);
        }

        @Override
        void closed(OutputStream out) {
            VIEWERS.remove(out);
        }
    };
}
