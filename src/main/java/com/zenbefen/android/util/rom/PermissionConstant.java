/*
 * Maps a permission request code to the text explaining the request to the user; any unlisted
 * code, such as 2, gets the generic text.
 */
package com.zenbefen.android.util.rom;

/**
 * 申请权限时向用户说明的文字，按 requestCode 区分：
 * 0 拍照/选图，1 录音，9 相机，17 定位，18 录像
 */
public class PermissionConstant {

    public static String getPermissionText(int requestCode) {
        switch (requestCode) {
            case 0:
                return "需要相机和存储权限，用于拍照和选择图片";
            case 1:
                return "需要录音和存储权限，用于录制音频";
            case 9:
                return "需要相机权限，用于拍摄照片";
            case 17:
                return "需要定位权限，用于获取您的位置";
            case 18:
                return "需要相机、录音和存储权限，用于录制视频";
            default:
                return "需要相关权限才能使用此功能";
        }
    }
}
