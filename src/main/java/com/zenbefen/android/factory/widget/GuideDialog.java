/*
 * Shows a one-time, full-screen guide image for a module. checkNeedGuide builds a preference key
 * from the guide name and the module's sign and returns early if that key is already set.
 * Otherwise it loads the image from assets through loadAsset, records the key and shows a
 * GuideDialog whose only view is that image. Tapping the image dismisses the dialog. A guide with
 * no matching asset is never recorded, so it is tried again on every call.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Map;

/**
 * 模块首次打开时的全屏引导图：图片取自 assets（名称加 .png 或 .jpg），每个模块只显示一次，点击关闭
 */
public class GuideDialog extends Dialog {
    private static final String PREFS = "guide_dialog";

    public GuideDialog(Context context, Bitmap bitmap) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to fill the whole screen, whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 有引导图且本模块没显示过时显示
     */
    public static void checkNeedGuide(Map<String, String> module_data, Context context, String guideName) {
        // A null map or a missing sign makes every such call share one key per guide name, so the
        // guide then shows once per name rather than once per module.
        String sign = module_data == null || module_data.get("sign") == null ? "" : module_data.get("sign");
        String key = guideName + "_" + sign;
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (preferences.getBoolean(key, false)) {
            return;
        }
        Bitmap bitmap = loadAsset(context, guideName);
        if (bitmap == null) {
            return;
        }
        // The key is written before show(), so the guide counts as seen as soon as it is built,
        // even if the user never taps it.
        preferences.edit().putBoolean(key, true).apply();
        new GuideDialog(context, bitmap).show();
    }

    private static Bitmap loadAsset(Context context, String guideName) {
        // The PNG is tried first; a PNG that is missing or fails to decode falls through to the
        // JPG.
        String[] names = {guideName + ".png", guideName + ".jpg"};
        for (String name : names) {
            InputStream in = null;
            try {
                in = context.getAssets().open(name);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                // 没有这张引导图
            } finally {
                // Closing in finally releases the asset stream whether decoding succeeded,
                // returned null or threw.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }
}
