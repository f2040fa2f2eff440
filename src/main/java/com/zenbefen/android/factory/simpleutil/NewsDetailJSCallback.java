/*
 * Native actions that the detail web page can call; the implementing class decides how each is
 * carried out. openApp is the only method that returns a value.
 */
package com.zenbefen.android.factory.simpleutil;

/**
 * 新闻/视频详情页网页调用的原生方法
 */
public interface NewsDetailJSCallback {
    void goToLink(String url);

    void goToShare(String plat_name);

    void goToCommentList();

    void openVideoUrl(String column);

    void openAudioUrl(String column);

    void openImageUrl(String url);

    void openImageUrls(String column);

    void goToMoreNews();

    boolean openApp(String packageName, String mainActivity, String params);

    void digg(String action);
}
