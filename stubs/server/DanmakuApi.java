package server;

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

    private static void serve(Socket socket) {
        OutputStream out = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
            String[] request = line(in).split(" ");
            String key = null;
            for (String line = line(in); !line.isEmpty(); line = line(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            if (key == null || !request[1].startsWith("/danmaku?") || !request[1].contains("device_token=")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            VIEWERS.add(out);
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
                    String text = new String(payload, StandardCharsets.UTF_8);
                    RECEIVED.add(text);
                    push(text);
                } else if (opcode == 8) {
                    synchronized (out) {
                        out.write(new byte[]{(byte) 0x88, 0});
                    }
                    return;
                } else if (opcode == 9) {
                    synchronized (out) {
                        out.write(0x8a);
                        out.write(payload.length);
                        out.write(payload);
                    }
                }
            }
        } catch (Exception e) {
            // the viewer left
        } finally {
            VIEWERS.remove(out);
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
