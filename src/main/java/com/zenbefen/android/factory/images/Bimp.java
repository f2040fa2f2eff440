/*
 * Holds the shared static lists of an image-selection flow: album ticks in tempSelectBitmap,
 * confirmed paths in drr, camera paths in cameradrr, plus selectBitmap.
 */
package com.zenbefen.android.factory.images;

import java.util.ArrayList;

/**
 * 图片选择的全局容器：tempSelectBitmap 为相册中正在勾选的图片，cameradrr 为本次拍摄的照片路径，
 * drr 为已确定要发送的图片路径
 */
public class Bimp {

    /**
     * 选择完成后以事件发出 ImageItem 列表时使用的 action
     */
    public static final String imageSelectedItemAction = "image_selected_item_action";

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
    public static ArrayList<ImageItem> selectBitmap = new ArrayList<ImageItem>();
    public static ArrayList<String> drr = new ArrayList<String>();
    public static ArrayList<String> cameradrr = new ArrayList<String>();

    /**
     * Resets all four lists in one call; without it the static lists keep their items after the
     * activities that filled them have finished.
     */
    public static void clearContainer() {
        tempSelectBitmap.clear();
        selectBitmap.clear();
        drr.clear();
        cameradrr.clear();
    }
}
