/*
 * Defines the extra keys passed to the capture and media-picking screens, and also keeps mutable
 * static state for the chosen pictures, the video URL, the audio URL and the audio length. That
 * state lives in static fields shared by every caller in the process. cleanContainer resets all of
 * it to empty strings, zero and an empty list.
 */
package com.zenbefen.android.factory.constants;

import java.util.ArrayList;
import java.util.List;

public class CameraConfig {

    /**
     * These key fields are not final, so any code can reassign them, and every later reader then
     * sees the new key.
     */
    public static String video_path = "camera_wx_video_path";
    public static String video_thumbnail = "camera_wx_video_thumbnail";
    public static String picture_path = "camera_wx_picture_path";

    /**
     * ISLANDSCAPE is the only final field in this class; its value is inlined into readers at
     * compile time.
     */
    public static final String ISLANDSCAPE = "isLandScape";

    public static String camera_broadcast_action = "com.zenbefen.android.factory.images.camera_broadcast_action";

    /**
     * 是否显示视频
     */
    public static String camera_show_video = "show_video";
    /**
     * 是否显示图片
     */
    public static String camera_show_picture = "show_picture";
    /**
     * 是否显示音频
     */
    public static String camera_show_audio = "show_audio";

    /**
     * 最多选择的图片数量
     * int
     */
    public static String camera_image_max_num = "images_max_num";
    /**
     * 默认选中的图片，传一个选中图片的集合
     * ArrayList<ImageItems>
     */
    public static String camera_default_selected = "default_selected";

    /**
     * 录制视频最大时间
     */
    public static String camera_video_max_time = "video_max_time";

    /**
     * 录制音频最大时间
     */
    public static String camera_audio_max_time = "audio_max_time";

    public static String camera_with_filter = "with_filter";

    public static String camera_next_className = "next_class_name";

    public static String camera_only_attachment = "only_attachment";

    public static String camera_only_streamingMedia = "only_streamingMedia";

    public static String camera_is_from_groupbuy = "isFromGroupBuy";

    public static String camera_is_callback_item = "isCallImageItem";

    public static String camera_current_position = "current_position";

    public static String camera_button_color = "button_color";

    /**
     * 保存当前的图片和视频
     */
    public static List<String> allPictures = new ArrayList<>();

    /**
     * Starts as an empty string, not null, and cleanContainer restores that same empty value.
     */
    public static String video_url = "";

    public static String audio_url = "";
    public static int audio_time = 0;

    //清除容器里的所有资源
    public static void cleanContainer() {
        video_url = "";
        audio_url = "";
        audio_time = 0;
        // The size check only skips a call that would do nothing, because clearing an empty list
        // leaves it empty either way.
        if (allPictures.size() > 0) {
            allPictures.clear();
        }
    }
}
