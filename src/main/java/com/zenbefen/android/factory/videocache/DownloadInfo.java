/*
 * One cached video or audio entry as stored in FinalDb: download source, target folder, progress,
 * bytes, cover and playback position. DownloadManager changes it and saves it through
 * DownloadDBHelper at each step, and DataChanger hands the same object to observers.
 */
package com.zenbefen.android.factory.videocache;

import com.lidroid.xutils.http.HttpHandler;

/**
 * 一条离线缓存，存于本地库（FinalDb）；state 为 HttpHandler.State 的值
 */
public class DownloadInfo {

    private String id;//本地库主键
    private int video_id;//内容 id
    private String downloadUrl;//下载地址（m3u8 或单个文件）
    private String fileName;//显示的标题
    private String fileSavePath;//保存目录，以 / 结尾
    private boolean autoRename;
    /**
     * When true, a record left waiting, started or loading is queued again the next time
     * DownloadManager is built; otherwise it is marked cancelled.
     */
    private boolean autoResume;
    private int state;//HttpHandler.State 的值
    private int progress;//进度百分比
    /**
     * For playlists this is the sum of completed segment sizes; for a single file it is the number
     * of bytes written so far.
     */
    private long fileLength;//已下载字节数
    private String indexpic;//封面
    private String create_time;//加入时间（毫秒）
    private long duration;//时长（毫秒）
    private long watched_time;//已看到的位置（毫秒）
    private String is_audio;//1 为音频

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getWatched_time() {
        return watched_time;
    }

    public void setWatched_time(long watched_time) {
        this.watched_time = watched_time;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    /**
     * Returns the raw stored int, for code that needs the column value rather than the enum.
     */
    public int getState_int() {
        return state;
    }

    /**
     * The enum is rebuilt from the stored int on every call, and the result is compared with ==
     * against State constants elsewhere.
     */
    public HttpHandler.State getState() {
        return HttpHandler.State.valueOf(state);
    }

    /**
     * Only the enum's int value is kept, since that is the field FinalDb persists.
     */
    public void setState(HttpHandler.State state) {
        this.state = state.value();
    }
}
