// Stand-in for OkGo's FileCallback: writes the body to destDir/fileName, reporting download progress.
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long REFRESH_TIME = 300;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        // With no name given, the last URL path segment is used; OkGo's FileConvert first tries
        // the Content-Disposition header.
        if (name == null || name.length() == 0) {
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        if (file.exists()) file.delete();

        ResponseBody body = response.body();
        final long total = body.contentLength();
        long current = 0;
        long lastRefresh = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastRefresh >= REFRESH_TIME || current == total) {
                    lastRefresh = now;
                    postProgress(current, total);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(long current, long total) {
        // Only the two sizes are filled; OkGo's Progress also carries fraction and speed.
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
