/*
 * Runs a small HTTP/1.1 file server on the loopback address that answers GET and HEAD with files
 * from the cache directory and honours one byte range per request. start binds the socket and
 * launches an accept thread, which spawns one thread per connection. handle parses the request
 * line and headers, maps the URL path directly to a file path, checks it, writes headers and
 * streams the bytes, and then closes the socket. stop closes the server socket, which makes accept
 * throw and ends the loop.
 */
package com.zenbefen.android.factory.cacheserver;

import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * 本地播放服务：在 127.0.0.1:12345 上提供离线缓存目录里的文件，请求路径即文件的绝对路径
 * （如 http://localhost:12345/data/.../videocache/包名/xxx/m3u8File.m3u8），支持单段 Range
 */
public class VideoServer {

    /**
     * Fixed port; start fails with an IOException from bind if another socket already holds it.
     */
    public static final int PORT = 12345;

    private ServerSocket serverSocket;
    private Thread acceptThread;

    public void start() throws IOException {
        // A second start while the server is running returns early; after stop nulls the field,
        // start can bind again.
        if (serverSocket != null) {
            return;
        }
        serverSocket = new ServerSocket();
        // Address reuse lets a restart bind the port while the previous socket still lingers in
        // TIME_WAIT.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once stop closes the socket: either accept throws and the catch
                // breaks, or this check fails on the next pass.
                while (serverSocket != null && !serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        // Each connection gets its own thread, so a long download does not hold up
                        // accepting the next request.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, "VideoServer");
        acceptThread.start();
    }

    public void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Nulling the field also fails the accept loop's check and lets start bind again.
            serverSocket = null;
        }
    }

    private void handle(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String range = null;
            String line;
            // Reads header lines up to the blank line that ends them. Only Range is kept, and if
            // it appears more than once the last one wins.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // Header names are compared case-insensitively; the six characters cut off are the
                // "range:" prefix.
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            // A request line such as "GET /a.ts HTTP/1.1" splits into method, target and version.
            // A null line from a closed connection gives an empty array and a 405.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
                writeStatus(out, "405 Method Not Allowed");
                return;
            }
            String path = parts[1];
            // The query string is dropped, so /a.ts?t=1 maps to the file /a.ts.
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            File file;
            try {
                // URL-decoding and canonicalising resolve escapes and ".." segments before the
                // cache directory check runs. A malformed escape makes decode throw
                // IllegalArgumentException, which is answered with 400.
                file = new File(URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
            } catch (IllegalArgumentException e) {
                writeStatus(out, "400 Bad Request");
                return;
            }
            // Only existing regular files under a cache directory are served; anything else,
            // including directories, gets 404.
            if (!isCacheFile(file)) {
                writeStatus(out, "404 Not Found");
                return;
            }
            long length = file.length();
            long start = 0;
            // For an empty file end is -1 and count is 0, so a plain request returns 200 with no
            // body.
            long end = length - 1;
            boolean partial = false;
            if (range != null && range.startsWith("bytes=")) {
                // Only a single range is parsed. For a 2000-byte file, "bytes=100-199" gives
                // 100..199, "bytes=100-" gives 100..1999, and the suffix form "bytes=-500" gives
                // 1500..1999.
                String[] se = range.substring(6).split("-", 2);
                try {
                    if (!se[0].isEmpty()) {
                        start = Long.parseLong(se[0]);
                        if (se.length > 1 && !se[1].isEmpty()) {
                            // An end beyond the file is clamped to the last byte; a start past the
                            // end is caught by the 416 check below.
                            end = Math.min(Long.parseLong(se[1]), length - 1);
                        }
                    } else if (se.length > 1 && !se[1].isEmpty()) {
                        // A suffix longer than the file is clamped to start at 0.
                        start = Math.max(0, length - Long.parseLong(se[1]));
                    }
                    // "bytes=-" with both parts empty still counts as partial and covers the whole
                    // file. That gives a 206 for 0..length-1, or a 416 when the file is empty.
                    partial = true;
                } catch (NumberFormatException e) {
                    // Unparsable numbers fall back to a full 200 response. This includes
                    // multi-range lists such as "0-1,5-6", because "1,5-6" fails parseLong.
                    partial = false;
                }
                // A start beyond the end, such as "bytes=5000-" on a 2000-byte file, is refused
                // with 416.
                if (partial && start > end) {
                    writeStatus(out, "416 Range Not Satisfiable");
                    return;
                }
            }
            // The range is inclusive, so bytes 100 to 199 give a count of 100.
            long count = end - start + 1;
            StringBuilder header = new StringBuilder();
            header.append("HTTP/1.1 ").append(partial ? "206 Partial Content" : "200 OK").append("\r\n");
            header.append("Content-Type: ").append(contentType(file.getName())).append("\r\n");
            header.append("Content-Length: ").append(count).append("\r\n");
            header.append("Accept-Ranges: bytes\r\n");
            if (partial) {
                // Reports the served span and the total size, as in "bytes 100-199/2000".
                header.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
            }
            // Every response closes the connection, so the handler never reads a second request on
            // the same socket.
            header.append("Connection: close\r\n\r\n");
            out.write(header.toString().getBytes("UTF-8"));
            // HEAD gets the same headers but no body.
            if ("GET".equals(parts[0])) {
                InputStream in = new FileInputStream(file);
                try {
                    in.skip(start);
                    byte[] buffer = new byte[8192];
                    long remain = count;
                    int read;
                    // Each read is capped at the bytes still owed, so no more than Content-Length
                    // bytes are sent even if the file has grown. Reading stops early at end of
                    // file.
                    while (remain > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remain))) != -1) {
                        out.write(buffer, 0, read);
                        remain -= read;
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The socket is closed on every path, including errors and early status replies.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 只提供缓存目录（路径中含 videocache 目录）下存在的文件
     */
    private boolean isCacheFile(File file) {
        // The test runs on the canonical path, so the cache directory name has to appear as a
        // whole path segment between separators.
        return file.isFile() && file.getPath().contains(File.separator + VideoCacheUtil.CACHE_DIR + File.separator);
    }

    private void writeStatus(OutputStream out, String status) throws IOException {
        // Error replies carry no body, so Content-Length is 0 and the connection closes after
        // them.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    private String contentType(String name) {
        String lower = name.toLowerCase(Locale.US);
        // Matching uses the lower-cased file name suffix, so .M3U8 and .m3u8 get the same type.
        // Unknown suffixes fall through to a generic binary type.
        if (lower.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (lower.endsWith(".ts")) {
            return "video/mp2t";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".aac") || lower.endsWith(".m4a")) {
            return "audio/mp4";
        }
        return "application/octet-stream";
    }
}
