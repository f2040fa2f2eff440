/*
 * Names the content kinds that statistics events send as their content_type value.
 */
package com.zenbefen.android.factory.util.statistics;

public enum CloudContentType {

    content,

    /**
     * 直播间
     */
    live,

    /**
     * 视频
     */
    vod

}
