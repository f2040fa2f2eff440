/*
 * Wraps Glide loading. Every ImageView overload goes through load into into, which builds
 * RequestOptions with getOptions and can attach a listener. In the map-based path, callers package
 * the url, placeholder, sizes and animation and crop flags with setImageLoadMap, and loadingImg
 * with a map later parses the sizes back. A separate path loads a bitmap without a view, and the
 * circle methods add a crop and rounded corners. A placeholder of 0 or a size of 0 means that
 * option is not set.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载（Glide）：网络地址、本地文件、资源 id；可设占位图、目标尺寸、圆角，以及加载结果回调
 */
public class ImageLoaderUtil {
    /**
     * 默认占位图：小图与大图
     */
    public static final int loading_50 = R.drawable.default_logo_50;
    public static final int loading_400 = R.drawable.default_logo_loading_400;

    /**
     * setImageLoadMap 生成的加载参数的键
     */
    public static final String IMAGE_URL = "image_url";
    public static final String PLEASE_HOLDER = "please_holder";
    /**
     * 显示尺寸 "w,h"
     */
    public static final String WIDTH_HEIGHT = "width_height";
    /**
     * 图片原始尺寸 "w,h"，显示高度未知时按它的比例计算
     */
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String WITH_ANIM = "with_anim";
    public static final String CENTER_CROP = "center_crop";

    // ---------- 加载到 ImageView ----------

    public static void loadingImg(Context context, String url, ImageView imageView) {
        // Passing 0 for placeholder, width and height means no placeholder and no size override,
        // and Glide's default animation is kept.
        load(context, url, imageView, 0, 0, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeHolder) {
        load(context, url, imageView, placeHolder, 0, 0, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        // The size is used only when both width and height are above 0; see getOptions.
        load(context, url, imageView, 0, width, height, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeHolder, int width, int height) {
        load(context, url, imageView, placeHolder, width, height, true, null);
    }

    /**
     * Files and resource ids go through the same Glide model path as URLs.
     */
    public static void loadingImg(Context context, File file, ImageView imageView, int placeHolder) {
        load(context, file, imageView, placeHolder, 0, 0, true, null);
    }

    public static void loadingImg(Context context, int resId, ImageView imageView, int placeHolder) {
        load(context, resId, imageView, placeHolder, 0, 0, true, null);
    }

    /**
     * The listener is told of success or failure, and the image is still placed in the view either
     * way.
     */
    public static void loadingImg(Context context, String url, ImageView imageView,
                                  CoreImageLoaderUtil.LoadingImageListener listener, int width, int height) {
        load(context, url, imageView, 0, width, height, true, listener);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeHolder,
                                  CoreImageLoaderUtil.LoadingImageListener listener, int width, int height) {
        load(context, url, imageView, placeHolder, width, height, true, listener);
    }

    /**
     * 按 setImageLoadMap 生成的参数加载
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> map,
                                  CoreImageLoaderUtil.LoadingImageListener listener) {
        // The map must hold IMAGE_URL as a String or null, otherwise the cast throws. Other
        // entries of the wrong type fall back to defaults.
        String url = (String) map.get(IMAGE_URL);
        int placeHolder = map.get(PLEASE_HOLDER) instanceof Integer ? (Integer) map.get(PLEASE_HOLDER) : 0;
        int[] size = parseSize(map.get(WIDTH_HEIGHT));
        int[] original = parseSize(map.get(ORIGINAL_WIDTH_HEIGHT));
        int width = size[0];
        int height = size[1];
        // A missing display height is derived from the original aspect ratio with integer
        // division. For example, width 300 with an original of 600,400 gives a height of
        // 300*400/600 = 200.
        if (width > 0 && height <= 0 && original[0] > 0 && original[1] > 0) {
            height = width * original[1] / original[0];
        }
        // WITH_ANIM defaults to true when it is absent or not a Boolean, while CENTER_CROP is
        // applied only when it is exactly TRUE.
        boolean withAnim = !(map.get(WITH_ANIM) instanceof Boolean) || (Boolean) map.get(WITH_ANIM);
        RequestOptions options = getOptions(placeHolder, width, height, withAnim);
        if (Boolean.TRUE.equals(map.get(CENTER_CROP))) {
            options = options.centerCrop();
        }
        into(context, url, imageView, options, listener);
    }

    // ---------- 无动画 ----------

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, 0, 0, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int placeHolder) {
        load(context, url, imageView, placeHolder, 0, 0, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        load(context, url, imageView, 0, width, height, false, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int placeHolder, int width, int height) {
        load(context, url, imageView, placeHolder, width, height, false, null);
    }

    // ---------- 圆角 / 圆形 ----------

    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height,
                                          int radius, int placeHolder) {
        loadingCircleImage(context, url, imageView, width, height, radius, placeHolder, null);
    }

    public static void loadingCircleImage(Context context, String url, ImageView imageView, int width, int height,
                                          int radius, int placeHolder, CoreImageLoaderUtil.LoadingImageListener listener) {
        RequestOptions options = getOptions(placeHolder, width, height, true);
        // A positive radius applies a center crop and then rounded corners, so the corners are cut
        // from the cropped image. A radius of 0 or less gives a plain center crop with no
        // rounding.
        if (radius > 0) {
            options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius)));
        } else {
            options = options.centerCrop();
        }
        into(context, url, imageView, options, listener);
    }

    // ---------- 只取图片（Bitmap） ----------

    /**
     * 加载为 Bitmap 并回调，不显示
     */
    public static void loadingImg(Context context, String url, final CoreImageLoaderUtil.LoadingImageListener listener) {
        // The bitmap is delivered only to the listener; if the listener is null, the load still
        // runs but its result is discarded.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    // ---------- 加载参数 ----------

    public static HashMap<String, Object> setImageLoadMap(String url, int placeHolder, int width, int height,
                                                         int originalWidth, int originalHeight) {
        return setImageLoadMap(url, placeHolder, true, false, width, height, originalWidth, originalHeight);
    }

    public static HashMap<String, Object> setImageLoadMap(String url, int placeHolder, boolean withAnim, boolean centerCrop,
                                                         int width, int height, int originalWidth, int originalHeight) {
        HashMap<String, Object> map = new HashMap<>();
        // A null url is stored as an empty string, so the later cast in loadingImg never meets
        // null from this map.
        map.put(IMAGE_URL, TextUtils.isEmpty(url) ? "" : url);
        map.put(PLEASE_HOLDER, placeHolder);
        map.put(WITH_ANIM, withAnim);
        map.put(CENTER_CROP, centerCrop);
        // Sizes are stored as "w,h" text. For example, 300 and 0 become "300,0", which parseSize
        // splits back into {300, 0}.
        map.put(WIDTH_HEIGHT, width + "," + height);
        map.put(ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        return map;
    }

    /**
     * 图片地址加上尺寸参数（见 Util.getImageUrlByWidthHeight）
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // Delegates to the shared Util method with the same arguments.
        return com.zenbefen.android.factory.util.Util.getImageUrlByWidthHeight(url, width, height);
    }

    private static int[] parseSize(Object value) {
        // Both slots start at 0, so anything that is not a String of exactly two comma-separated
        // parts means no size.
        int[] size = new int[2];
        if (value instanceof String) {
            String[] parts = ((String) value).split(",");
            if (parts.length == 2) {
                // How non-numeric parts are converted is left to ConvertUtils.toInt.
                size[0] = ConvertUtils.toInt(parts[0].trim());
                size[1] = ConvertUtils.toInt(parts[1].trim());
            }
        }
        return size;
    }

    private static RequestOptions getOptions(int placeHolder, int width, int height, boolean withAnim) {
        RequestOptions options = new RequestOptions();
        if (placeHolder != 0) {
            // The same placeholder is shown while loading and on error.
            options = options.placeholder(placeHolder).error(placeHolder);
        }
        if (width > 0 && height > 0) {
            // override is set only when both sides are positive, so a width with a zero height
            // loads at the view's own size.
            options = options.override(width, height);
        }
        if (!withAnim) {
            // dontAnimate turns off Glide's transition from the placeholder to the image.
            options = options.dontAnimate();
        }
        return options;
    }

    private static void load(Context context, Object model, ImageView imageView, int placeHolder, int width, int height,
                             boolean withAnim, CoreImageLoaderUtil.LoadingImageListener listener) {
        into(context, model, imageView, getOptions(placeHolder, width, height, withAnim), listener);
    }

    private static void into(Context context, Object model, ImageView imageView, RequestOptions options,
                             final CoreImageLoaderUtil.LoadingImageListener listener) {
        // Glide.with(context) ties the request to that context's lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(context).load(model).apply(options);
        if (listener != null) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.onLoadFailed();
                    // Returning false from both callbacks lets Glide go on to set the image or the
                    // error drawable on the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady(resource);
                    return false;
                }
            });
        }
        // The load into the view starts here, and a new load on the same ImageView replaces any
        // earlier request for it.
        builder.into(imageView);
    }
}
