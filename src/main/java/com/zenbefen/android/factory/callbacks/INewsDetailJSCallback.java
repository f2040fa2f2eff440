/*
 * Methods that a detail page's script calls to open video, image and audio, report playback
 * positions and follow links. Positions arrive as strings, except for openImageUrl's int index.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 新闻详情页网页调用的原生方法
 */
public interface INewsDetailJSCallback {
    void openVideoUrl(String link, String imgUrl, String videoUrl);

    void getPosition(String positionStr, String videoUrl);

    void openImageUrl(String imgUrl, int position);

    void openImageUrls(String imgUrl, String column);

    void openAudioUrl(String audioUrl, String imgUrl, String title, String duration);

    void getAudioPosition(String positionStr, String audioUrl);

    void goToLink(String link);
}
