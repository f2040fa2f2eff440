/*
 * Runs offline caching jobs one at a time. schedule moves records from waitQueue into
 * downloadQueue. start then takes either the playlist path (loadPlaylist, downloadSegment,
 * writeLocalPlaylist) or downloadFile, and every outcome ends in progress, succeed or fail. Each
 * step saves the record, updates the notification, calls the per-record callback and posts to
 * DataChanger. Network callbacks check isRunning first, so a job stopped or removed while a
 * request is in flight changes nothing afterwards.
 */
package com.zenbefen.android.factory.videocache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lidroid.xutils.http.HttpHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线缓存下载管理：记录存库，同一时间下载一条，其余排队。
 * m3u8 地址会下载播放列表及全部分片到保存目录，并写出引用本地分片的 m3u8File.m3u8（经 VideoServer 播放）；
 * 其他地址按文件名下载到保存目录。状态、进度变化通过 DataChanger 通知
 */
public class DownloadManager {

    /**
     * schedule's loop admits at most this many running jobs.
     */
    private static final int MAX_DOWNLOAD_COUNT = 1;
    private static final String CHANNEL_ID = "video_cache";

    private Context mContext;
    private DownloadDBHelper dbHelper;
    private int notificationIcon;

    /**
     * Holds every known record, finished or not; both queues hold subsets of the same objects.
     * DownloadInfo does not override equals, so contains and remove on these lists match by
     * identity.
     */
    private List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
    private List<DownloadInfo> downloadQueue = new ArrayList<DownloadInfo>();
    private List<DownloadInfo> waitQueue = new ArrayList<DownloadInfo>();
    /**
     * Keyed by record id. Only records added in this process with a callback have an entry, so
     * restored records report only through DataChanger.
     */
    private Map<String, DownloadRequestCallBack> callBackMap = new HashMap<String, DownloadRequestCallBack>();

    public DownloadManager(Context appContext, FinalDb fdb, int notificationIcon) {
        this.mContext = appContext;
        this.dbHelper = DownloadDBHelper.getInstance(fdb, appContext);
        this.notificationIcon = notificationIcon;
        for (DownloadInfo info : dbHelper.getAll()) {
            downloadInfoList.add(info);
            // FAILURE, CANCELLED and SUCCESS records keep their stored state and stay out of both
            // queues; restored records enter the wait queue in create_time order.
            HttpHandler.State state = info.getState();
            // 上次退出时未结束的：自动续传的重新排队，否则算暂停
            if (state == HttpHandler.State.WAITING || state == HttpHandler.State.STARTED || state == HttpHandler.State.LOADING) {
                if (info.isAutoResume()) {
                    info.setState(HttpHandler.State.WAITING);
                    waitQueue.add(info);
                } else {
                    info.setState(HttpHandler.State.CANCELLED);
                }
                dbHelper.update(info);
            }
        }
        schedule();
    }

    /**
     * 未完成的缓存（含等待、暂停、失败）
     */
    public List<DownloadInfo> getDownloadingInfos() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : downloadInfoList) {
            if (info.getState() != HttpHandler.State.SUCCESS) {
                list.add(info);
            }
        }
        return list;
    }

    public int getDownloadingInfosCount() {
        return getDownloadingInfos().size();
    }

    /**
     * 正在下载的
     */
    public List<DownloadInfo> getDownloadQueue() {
        return downloadQueue;
    }

    /**
     * 排队等待的
     */
    public List<DownloadInfo> getWaitQueue() {
        return waitQueue;
    }

    public void addNewDownload(Context context, DownloadInfo info, DownloadRequestCallBack callBack) {
        // The record is saved before the callback is mapped, because save is what assigns the id
        // used as the key.
        info.setState(HttpHandler.State.WAITING);
        dbHelper.save(info);
        downloadInfoList.add(info);
        if (callBack != null) {
            callBackMap.put(info.getId(), callBack);
        }
        waitQueue.add(info);
        notifyChange(info);
        schedule();
    }

    /**
     * 继续一条暂停或失败的缓存
     */
    public void resumeDownload(DownloadInfo info) {
        // Finished or already queued records are ignored, so a second call never queues a record
        // twice.
        if (info.getState() == HttpHandler.State.SUCCESS || downloadQueue.contains(info) || waitQueue.contains(info)) {
            return;
        }
        info.setState(HttpHandler.State.WAITING);
        dbHelper.update(info);
        waitQueue.add(info);
        notifyChange(info);
        schedule();
    }

    /**
     * 暂停一条缓存
     */
    public void stopDownload(DownloadInfo info) {
        // Removing from both lists shows whether the record was active; a record in neither is
        // already stopped and nothing changes.
        boolean running = downloadQueue.remove(info);
        boolean waiting = waitQueue.remove(info);
        if (!running && !waiting) {
            return;
        }
        if (running) {
            // Cancelling by tag drops the in-flight request; any late reply is ignored because
            // isRunning is now false.
            OkGo.getInstance().cancelTag(info.getId());
        }
        info.setState(HttpHandler.State.CANCELLED);
        dbHelper.update(info);
        cancelNotification(info);
        DownloadRequestCallBack callBack = callBackMap.get(info.getId());
        if (callBack != null) {
            callBack.onCancelled(info);
        }
        notifyChange(info);
        schedule();
    }

    public void stopAllDownload() {
        // Waiting records are stopped before the running one, so when the running job stops, its
        // schedule call finds the wait queue empty and starts nothing. The copy keeps the loop
        // apart from these queue changes.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>(waitQueue);
        list.addAll(downloadQueue);
        for (DownloadInfo info : list) {
            stopDownload(info);
        }
    }

    public void resumeAllDownload() {
        // getDownloadingInfos builds a new list, so resumeDownload can change the queues during
        // the loop; FAILURE and CANCELLED records are queued in list order.
        for (DownloadInfo info : getDownloadingInfos()) {
            resumeDownload(info);
        }
    }

    /**
     * 删除缓存记录和已下载的文件
     */
    public void removeDownload(DownloadInfo info) {
        // Only a running record has a request to cancel and a notification to clear.
        if (downloadQueue.remove(info)) {
            OkGo.getInstance().cancelTag(info.getId());
            cancelNotification(info);
        }
        waitQueue.remove(info);
        downloadInfoList.remove(info);
        callBackMap.remove(info.getId());
        dbHelper.delete(info);
        if (!TextUtils.isEmpty(info.getFileSavePath())) {
            // deleteDir removes the folder and everything in it, including leftover .tmp segment
            // files.
            deleteDir(new File(info.getFileSavePath()));
        }
        notifyChange(info);
        schedule();
    }

    private void schedule() {
        // With a limit of one, the oldest waiting record starts only when nothing is running. This
        // runs after every add, resume, stop, remove, success and failure.
        while (downloadQueue.size() < MAX_DOWNLOAD_COUNT && !waitQueue.isEmpty()) {
            DownloadInfo info = waitQueue.remove(0);
            downloadQueue.add(info);
            start(info);
        }
    }

    private void start(final DownloadInfo info) {
        info.setState(HttpHandler.State.STARTED);
        dbHelper.update(info);
        DownloadRequestCallBack callBack = callBackMap.get(info.getId());
        if (callBack != null) {
            callBack.onStart(info);
        }
        notifyChange(info);
        // The save folder has to exist before FileCallback writes into it.
        new File(info.getFileSavePath()).mkdirs();
        String url = info.getDownloadUrl();
        if (isPlaylist(url)) {
            loadPlaylist(info, url);
        } else {
            downloadFile(info, url);
        }
    }

    private boolean isPlaylist(String url) {
        return url != null && Uri.parse(url).getPath() != null && Uri.parse(url).getPath().toLowerCase().endsWith(".m3u8");
    }

    private boolean isRunning(DownloadInfo info) {
        return downloadQueue.contains(info);
    }

    private void loadPlaylist(final DownloadInfo info, final String playlistUrl) {
        OkGo.<String>get(playlistUrl).tag(info.getId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!isRunning(info)) {
                    return;
                }
                String body = response.body();
                String variant = null;
                List<String> segments = new ArrayList<String>();
                // Lines are split on LF or CRLF; a null body gives no lines and ends in fail with
                // "empty playlist".
                String[] lines = body == null ? new String[0] : body.split("\r?\n");
                boolean nextIsVariant = false;
                for (String raw : lines) {
                    String line = raw.trim();
                    // In a master playlist, variant stream URIs follow #EXT-X-STREAM-INF tags. The
                    // first URI after the first such tag is loaded as a new playlist, and segments
                    // read so far are dropped.
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        nextIsVariant = true;
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        if (nextIsVariant) {
                            variant = resolve(playlistUrl, line);
                            break;
                        }
                        // Any other non-comment line is a media segment, resolved against the
                        // playlist URL so that relative entries work.
                        segments.add(resolve(playlistUrl, line));
                    }
                }
                if (variant != null) {
                    loadPlaylist(info, variant);
                    return;
                }
                if (segments.isEmpty()) {
                    fail(info, "empty playlist");
                    return;
                }
                // The raw lines are kept for writeLocalPlaylist, which walks them in the same
                // order as the segments list.
                downloadSegment(info, lines, segments, 0);
            }

            @Override
            public void onError(Response<String> response) {
                fail(info, response.message());
            }
        });
    }

    /**
     * Fetches segments strictly one after another; each success calls this again with index + 1,
     * and reaching the end writes the local playlist.
     */
    private void downloadSegment(final DownloadInfo info, final String[] lines, final List<String> segments, final int index) {
        if (!isRunning(info)) {
            return;
        }
        if (index >= segments.size()) {
            try {
                writeLocalPlaylist(info, lines);
                succeed(info);
            } catch (IOException e) {
                fail(info, e.getMessage());
            }
            return;
        }
        final File segment = new File(info.getFileSavePath(), segmentName(segments.get(index), index));
        // A non-empty file from an earlier run counts as done, so a resumed job skips to the
        // missing segments. Skipped files add nothing to fileLength.
        if (segment.exists() && segment.length() > 0) {
            downloadSegment(info, lines, segments, index + 1);
            return;
        }
        // Writing to a .tmp name and renaming only on success keeps a half-written file from
        // passing the existence check above.
        OkGo.<File>get(segments.get(index)).tag(info.getId()).execute(new FileCallback(info.getFileSavePath(), segment.getName() + ".tmp") {
            @Override
            public void onSuccess(Response<File> response) {
                if (!isRunning(info)) {
                    return;
                }
                if (!response.body().renameTo(segment)) {
                    fail(info, "rename segment failed");
                    return;
                }
                info.setFileLength(info.getFileLength() + segment.length());
                // Progress is completed segments over the total, by integer division: the third of
                // eight segments gives 37.
                progress(info, (index + 1) * 100 / segments.size(), segments.size(), index + 1);
                downloadSegment(info, lines, segments, index + 1);
            }

            @Override
            public void onError(Response<File> response) {
                fail(info, response.message());
            }
        });
    }

    /**
     * 本地播放列表：分片地址换成保存目录下的文件名
     */
    private void writeLocalPlaylist(DownloadInfo info, String[] lines) throws IOException {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String raw : lines) {
            String line = raw.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                // Each segment URI is replaced by its local name, counted with the same index as
                // the downloaded files (segment0.ts, segment1.ts and so on); tag lines are copied
                // unchanged.
                sb.append(segmentName(line, index++));
            } else {
                sb.append(line);
            }
            sb.append('\n');
        }
        // The file is named m3u8File.m3u8, the same name DownloadDBHelper.updateWatchTime strips
        // from local playback URLs.
        FileOutputStream out = new FileOutputStream(new File(info.getFileSavePath(), DownloadDBHelper.LOCAL_PLAYLIST));
        try {
            out.write(sb.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private String segmentName(String uri, int index) {
        String path = Uri.parse(uri).getLastPathSegment();
        String ext = ".ts";
        // Example: ".../seg-3.aac?x=1" with index 2 gives "segment2.aac". A last segment with no
        // dot, or with only a leading dot, falls back to ".ts".
        if (path != null && path.lastIndexOf('.') > 0) {
            ext = path.substring(path.lastIndexOf('.'));
        }
        return "segment" + index + ext;
    }

    private String resolve(String base, String uri) {
        try {
            return new java.net.URL(new java.net.URL(base), uri).toString();
        } catch (Exception e) {
            return uri;
        }
    }

    private void downloadFile(final DownloadInfo info, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A URL with no path segment is saved under the name "media".
        if (TextUtils.isEmpty(name)) {
            name = "media";
        }
        OkGo.<File>get(url).tag(info.getId()).execute(new FileCallback(info.getFileSavePath(), name) {
            @Override
            public void downloadProgress(Progress p) {
                if (isRunning(info) && p.totalSize > 0) {
                    info.setFileLength(p.currentSize);
                    // Example: 5 MB of 20 MB gives 25; when the total is unknown (0 or less), no
                    // progress is reported.
                    progress(info, (int) (p.currentSize * 100 / p.totalSize), p.totalSize, p.currentSize);
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                if (!isRunning(info)) {
                    return;
                }
                info.setFileLength(response.body().length());
                succeed(info);
            }

            @Override
            public void onError(Response<File> response) {
                fail(info, response.message());
            }
        });
    }

    private void progress(DownloadInfo info, int progress, long total, long current) {
        // Every progress call sets LOADING and rewrites the whole row, so a playlist causes one
        // database write per segment.
        info.setState(HttpHandler.State.LOADING);
        info.setProgress(progress);
        dbHelper.update(info);
        showNotification(info);
        DownloadRequestCallBack callBack = callBackMap.get(info.getId());
        if (callBack != null) {
            callBack.onLoading(info, total, current);
        }
        notifyChange(info);
    }

    private void succeed(DownloadInfo info) {
        downloadQueue.remove(info);
        info.setState(HttpHandler.State.SUCCESS);
        info.setProgress(100);
        dbHelper.update(info);
        cancelNotification(info);
        // The callback is dropped on success because nothing more is reported for this record;
        // after a failure or stop it stays, so a later resume still reaches it.
        DownloadRequestCallBack callBack = callBackMap.remove(info.getId());
        if (callBack != null) {
            callBack.onSuccess(info);
        }
        notifyChange(info);
        schedule();
    }

    private void fail(DownloadInfo info, String msg) {
        // Returning when the record has already left downloadQueue keeps late errors from
        // cancelled requests from overwriting CANCELLED.
        if (!downloadQueue.remove(info)) {
            return;
        }
        info.setState(HttpHandler.State.FAILURE);
        dbHelper.update(info);
        cancelNotification(info);
        DownloadRequestCallBack callBack = callBackMap.get(info.getId());
        if (callBack != null) {
            callBack.onFailure(info, msg);
        }
        notifyChange(info);
        schedule();
    }

    private void notifyChange(DownloadInfo info) {
        DataChanger.getInstance().postStatus(info);
    }

    private void showNotification(DownloadInfo info) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // On Android O and later, the low-importance channel is created once, before the first
        // progress notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "缓存", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(notificationIcon)
                .setContentTitle(info.getFileName())
                .setContentText(info.getProgress() + "%")
                .setProgress(100, info.getProgress(), false)
                .setOngoing(true)
                .build();
        // The notification is keyed by the hash of the id, so each record has one entry that later
        // updates replace and cancelNotification clears.
        manager.notify(info.getId().hashCode(), notification);
    }

    private void cancelNotification(DownloadInfo info) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(info.getId().hashCode());
        }
    }

    /**
     * Children are deleted depth first, because File.delete fails on a non-empty directory.
     */
    private static void deleteDir(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        file.delete();
    }
}
