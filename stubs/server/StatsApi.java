package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the cloud statistics collector (#106, WebSocket
 * /produce/pcontent/android/<customer_id>/<device_token>): takes the text frames the app sends and
 * keeps each JSON event, with the customer_id and device_token of its connection's path. The
 * content server cannot take a WebSocket, so this one listens on its own port on 127.0.0.1.
 */
public class StatsApi {

    private static final String PATH = "/produce/pcontent/android/";

    /** the events received, in order */
    public static final List<JSONObject> EVENTS = new CopyOnWriteArrayList<>();
    private static ServerSocket server;

    /** starts on a free port and returns the ws:// address the app is to use for this customer and device */
    public static synchronized String start(String customerId, String deviceToken) throws IOException {
        stop();
        EVENTS.clear();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return "ws://127.0.0.1:" + server.getLocalPort() + PATH + customerId + "/" + deviceToken;
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] request = line(in).split(" ");
            String key = null;
            for (String line = line(in); !line.isEmpty(); line = line(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            String path = request[1].split("\\?")[0];
            String[] ids = path.startsWith(PATH) ? path.substring(PATH.length()).split("/") : new String[0];
            if (key == null || ids.length != 2) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            while (true) {
                int opcode = in.readUnsignedByte() & 0x0f;
                int second = in.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 1) {
                    JSONObject event = JSON.parseObject(new String(payload, StandardCharsets.UTF_8));
                    event.put("path_customer_id", ids[0]);
                    event.put("path_device_token", ids[1]);
                    EVENTS.add(event);
                } else if (opcode == 8) {
                    out.write(new byte[]{(byte) 0x88, 0});
                    return;
                } else if (opcode == 9) {
                    out.write(0x8a);
                    out.write(payload.length);
                    out.write(payload);
                }
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    /** one line of the handshake, read byte by byte so that no frame byte is taken with it */
    private static String line(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
