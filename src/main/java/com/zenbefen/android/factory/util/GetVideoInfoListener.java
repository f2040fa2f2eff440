/*
 * Lets a caller read a video's bitrate, frame rate and position.
 */
package com.zenbefen.android.factory.util;

public interface GetVideoInfoListener {
    int getBitrate();

    int getFramesPerSecond();

    long getPosition();
}
