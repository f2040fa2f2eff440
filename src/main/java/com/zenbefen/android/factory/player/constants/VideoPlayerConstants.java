/*
 * Holds shared string constants: the Android broadcast action for volume changes and three
 * player-type labels.
 */
package com.zenbefen.android.factory.player.constants;

public class VideoPlayerConstants {
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String NORMAL = "NORMAL";
    public static final String QINIU = "QINIU";
    public static final String TENCENT = "TENCENT";
}
