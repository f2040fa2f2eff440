/*
 * Downloads detail-page images. startLoadImage walks a snapshot of the list; for each url the
 * cached file is checked, and only missing files are fetched with OkGo into the exact path
 * NewsDetailH5MarkUtil reports, so the page and the cache agree on the location. Every outcome is
 * reported through the listener with the url's md5.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 详情正文图片：逐张下载到 NewsDetailH5MarkUtil.getCacheFileName 指定的本地文件（已存在则直接用），
 * 完成后以图片地址和网页中图片元素的 id（地址的 md5）回调
 */
public class NewsDetailMediaUtil {

    private ArrayList<String> imageUrls = new ArrayList<String>();

    public void setImageUrls(ArrayList<String> imageUrls) {
        // null becomes an empty list, so startLoadImage never has to check.
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
    }

    public void startLoadImage(INewsDetailDisplayImgListener listener) {
        // Iterating a copy keeps the loop intact if the list changes while it runs, for example
        // from a success callback that fires synchronously.
        for (String url : new ArrayList<String>(imageUrls)) {
            startLoadSingleImage(url, listener);
        }
    }

    public void startLoadSingleImage(final String url, final INewsDetailDisplayImgListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String filename = EncodeUtils.md5(url);
        File target = new File(NewsDetailH5MarkUtil.getCacheFileName(url));
        // A zero-length file counts as missing and is downloaded again; a cached hit reports
        // success synchronously.
        if (target.exists() && target.length() > 0) {
            if (listener != null) {
                listener.loadimgSuccess(url, filename);
            }
            return;
        }
        File dir = target.getParentFile();
        if (dir == null) {
            if (listener != null) {
                listener.loadimgFailed(url, filename);
            }
            return;
        }
        // The url is the request tag, so OkGo can find or cancel this download by its url.
        OkGo.<File>get(url).tag(url).execute(new FileCallback(dir.getAbsolutePath(), target.getName()) {
            @Override
            public void onSuccess(Response<File> response) {
                if (listener != null) {
                    listener.loadimgSuccess(url, filename);
                }
            }

            @Override
            public void onError(Response<File> response) {
                if (listener != null) {
                    listener.loadimgFailed(url, filename);
                }
            }
        });
    }

    public interface INewsDetailDisplayImgListener {
        void loadimgSuccess(String url, String filename);

        void loadimgFailed(String url, String filename);
    }
}
