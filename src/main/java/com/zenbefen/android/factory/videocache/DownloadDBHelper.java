/*
 * Stores cache records in the FinalDb DownloadInfo table and returns them sorted by create_time.
 * DownloadManager saves every state change through this helper. Playback code records the watch
 * position with updateWatchTime, which maps a local playback URL back to a record through its save
 * folder.
 */
package com.zenbefen.android.factory.videocache;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * 缓存记录的存取（FinalDb 的 DownloadInfo 表）
 */
public class DownloadDBHelper {

    /**
     * 本地播放地址的前缀，后接保存目录和 LOCAL_PLAYLIST
     */
    public static final String LOCAL_HOST = "http://localhost:12345";
    public static final String LOCAL_PLAYLIST = "m3u8File.m3u8";

    private static DownloadDBHelper instance;
    private FinalDb fdb;

    private DownloadDBHelper(FinalDb fdb) {
        this.fdb = fdb;
    }

    public static synchronized DownloadDBHelper getInstance(FinalDb fdb, Context context) {
        // A call with a different FinalDb replaces the shared helper, so the database passed last
        // wins.
        if (instance == null || instance.fdb != fdb) {
            instance = new DownloadDBHelper(fdb);
        }
        return instance;
    }

    /**
     * 全部记录，按加入时间排序
     */
    public List<DownloadInfo> getAll() {
        List<DownloadInfo> list = fdb.findAll(DownloadInfo.class);
        Collections.sort(list, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo a, DownloadInfo b) {
                // create_time is a String, so both values go through ConvertUtils.toLong before
                // comparing; the order is ascending, oldest first.
                return Long.compare(ConvertUtils.toLong(a.getCreate_time()), ConvertUtils.toLong(b.getCreate_time()));
            }
        });
        return list;
    }

    /**
     * 已缓存完成的
     */
    public List<DownloadInfo> getListOfDownloadFinish() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : getAll()) {
            if (info.getState() == HttpHandler.State.SUCCESS) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 未完成的（等待、下载中、暂停、失败）
     */
    public List<DownloadInfo> getListOfDownloading() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : getAll()) {
            if (info.getState() != HttpHandler.State.SUCCESS) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 新记录入库，主键为新生成的 UUID
     */
    public DownloadInfo save(DownloadInfo info) {
        // An id that is already set is kept, so the record stays under the same key.
        if (TextUtils.isEmpty(info.getId())) {
            info.setId(UUID.randomUUID().toString());
        }
        fdb.save(info);
        return info;
    }

    /**
     * 按主键整行替换
     */
    public void update(DownloadInfo info) {
        // Deleting and then saving rewrites every column of the row keyed by the record's id.
        fdb.delete(info);
        fdb.save(info);
    }

    public void delete(DownloadInfo info) {
        fdb.delete(info);
    }

    /**
     * 记下本地播放到的位置；videoUrl 为 LOCAL_HOST + 保存目录 + LOCAL_PLAYLIST
     */
    public void updateWatchTime(String videoUrl, long watchTime, Context context, String packageName) {
        if (videoUrl == null || !videoUrl.startsWith(LOCAL_HOST)) {
            return;
        }
        String path = videoUrl.substring(LOCAL_HOST.length());
        if (path.endsWith(LOCAL_PLAYLIST)) {
            path = path.substring(0, path.length() - LOCAL_PLAYLIST.length());
        }
        // Every record with that folder is updated; a URL that matches none changes nothing.
        for (DownloadInfo info : getAll()) {
            if (TextUtils.equals(path, info.getFileSavePath())) {
                info.setWatched_time(watchTime);
                update(info);
            }
        }
    }
}
