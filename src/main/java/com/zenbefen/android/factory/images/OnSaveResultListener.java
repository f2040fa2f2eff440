package com.zenbefen.android.factory.images;

/**
 * 拍照保存完成的回调
 */
public interface OnSaveResultListener {
    /** @param filepath 保存后的图片路径，保存失败为 null */
    void onSaveImageResult(String filepath);
}
