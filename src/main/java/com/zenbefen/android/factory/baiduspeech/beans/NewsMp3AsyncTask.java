/*
 * Records a finished voice download in FinalDb on a background thread. It first deletes every
 * news_mp3 row with the same audio id and then saves a fresh row that points at the file, so each
 * id keeps one entry. Build it with the article id, cover, title and download directory, then
 * execute it.
 */
package com.zenbefen.android.factory.baiduspeech.beans;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 语音文件下载完成后，在后台把它记入本地音频缓存（同一内容只留一条）
 */
public class NewsMp3AsyncTask extends AsyncTask<Void, Void, Void> {
    public static final String COLUMN_MP3 = "news_mp3";

    private String id;
    private String indexpic;
    private String title;
    private String path;

    public NewsMp3AsyncTask(String id, String indexpic, String title, String path) {
        this.id = id;
        this.indexpic = indexpic;
        this.title = title;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FinalDb fdb = Util.getFinalDb();
        // Loads the whole table and filters in memory, so the cost grows with all stored rows, not
        // only mp3 rows.
        List<NewsHistoryBean> list = fdb.findAll(NewsHistoryBean.class);
        if (list != null) {
            for (NewsHistoryBean old : list) {
                if (TextUtils.equals(COLUMN_MP3, old.getColumnname()) && TextUtils.equals(id, old.getAudioid())) {
                    fdb.delete(old);
                }
            }
        }
        NewsHistoryBean bean = new NewsHistoryBean();
        bean.setCid(id);
        bean.setAudioid(id);
        bean.setIndexPic(indexpic);
        bean.setTitle(title);
        // Builds the file path, e.g. path /sdcard/x and title News give /sdcard/x/News.mp3.
        bean.setUrl(path + File.separator + title + ".mp3");
        bean.setColumnname(COLUMN_MP3);
        fdb.save(bean);
        return null;
    }
}
