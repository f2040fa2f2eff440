// Stand-in for the Weibo SDK's ImageObject (outside service, not run here): the image part of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        // Keeps the Bitmap itself, while the SDK compresses it into imageData bytes.
        this.bitmap = bitmap;
    }
}
