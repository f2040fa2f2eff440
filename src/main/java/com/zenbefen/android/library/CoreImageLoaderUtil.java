/*
 * Starts Glide requests tied to the lifecycle of the given context. The loadingImg overloads
 * decode a URL or a drawable resource into a Bitmap and hand it to a BitmapTarget. BitmapTarget
 * forwards success or failure to the caller's LoadingImageListener. The loadingGifImg overloads
 * load an animated resource straight into an ImageView. Every call returns at once, and the result
 * arrives later through the target.
 */
package com.zenbefen.android.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide 取图：取 Bitmap 回调给 LoadingImageListener，或把 GIF 显示到 ImageView
 */
public class CoreImageLoaderUtil {

    /**
     * 取图结果回调，onResourceReady 收到的是 Bitmap
     */
    public interface LoadingImageListener {
        <T> void onResourceReady(T t);

        /**
         * Called instead of onResourceReady when Glide cannot load the image; no error detail is
         * passed.
         */
        void onLoadFailed();
    }

    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        // Without a size, the target uses SimpleTarget's original-size default, so the bitmap
        // keeps its full decoded dimensions.
        Glide.with(context).asBitmap().load(url).into(new BitmapTarget(listener));
    }

    public static void loadingImg(Context context, String url, LoadingImageListener listener, int width, int height) {
        Glide.with(context).asBitmap().load(url).into(new BitmapTarget(listener, width, height));
    }

    public static void loadingImg(Context context, int resId, Integer placeHolder, LoadingImageListener listener,
                                  int width, int height) {
        RequestOptions options = new RequestOptions();
        // A null placeHolder leaves the options empty; a placeholder only shows while the request
        // is pending.
        if (placeHolder != null) {
            options = options.placeholder(placeHolder);
        }
        Glide.with(context).asBitmap().load(resId).apply(options).into(new BitmapTarget(listener, width, height));
    }

    public static void loadingGifImg(Context context, int resId, ImageView imageView) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }

    public static void loadingGifImg(Context context, int resId, ImageView imageView, Integer placeHolder) {
        RequestOptions options = new RequestOptions();
        if (placeHolder != null) {
            options = options.placeholder(placeHolder);
        }
        Glide.with(context).asGif().load(resId).apply(options).into(imageView);
    }

    /**
     * Adapts Glide's target callbacks to LoadingImageListener; a null listener turns both
     * callbacks into no-ops.
     */
    private static class BitmapTarget extends SimpleTarget<Bitmap> {

        private final LoadingImageListener listener;

        BitmapTarget(LoadingImageListener listener) {
            this.listener = listener;
        }

        BitmapTarget(LoadingImageListener listener, int width, int height) {
            // width and height tell Glide what size to decode for. For example, 200 and 200
            // request a bitmap sized for a 200 by 200 pixel target.
            super(width, height);
            this.listener = listener;
        }

        @Override
        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (listener != null) {
                // The generic method receives the Bitmap as T, so the listener has to cast it
                // back.
                listener.onResourceReady(resource);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }
}
