/*
 * start binds port 0 so that the system picks the port, and its accept loop ends when the returned
 * socket is closed. Each connection gets its own thread, which answers the handshake and then
 * reads frames until a close frame or a read error.
 */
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

/**
 * The WebSocket side DanmakuApi and StatsApi share: listens on a free port on 127.0.0.1, answers the
 * handshake and reads the frames, handing each text frame to its Handler.
 */
final class WebSocketServer {

    /** what one server does with its connections; path is the request's path with its query */
    abstract static class Handler {
        /** false answers 404 */
        abstract boolean accepts(String path);

        /** after the handshake */
        void opened(OutputStream out) {
        }

        abstract void text(String path, String text);

        void closed(OutputStream out) {
        }
    }

    static ServerSocket start(Handler handler) throws IOException {
        final ServerSocket listening = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    new Thread(() -> serve(socket, handler)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return listening;
    }

    private static void serve(Socket socket, Handler handler) {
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
            if (key == null || !handler.accepts(request[1])) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            handler.opened(out);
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
                // Only text, close and ping opcodes are acted on, and the FIN bit is never read. A
                // fragmented message reaches text() as its first part alone and continuation
                // frames are dropped, whereas RFC 6455 joins fragments into one message.
                if (opcode == 1) {
                    handler.text(request[1], new String(payload, StandardCharsets.UTF_8));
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
            // the client left
        } finally {
            handler.closed(out);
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
