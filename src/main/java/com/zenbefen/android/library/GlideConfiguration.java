/*
 * Gives Glide a 100 MB disk cache in a folder named by CACHEDIR and registers no custom
 * components.
 */
package com.zenbefen.android.library;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide 配置：磁盘缓存放在应用缓存目录（有外部存储时用外部）下的 CACHEDIR 目录。
 * 以 manifest 的 meta-data（value 为 "GlideModule"）注册后生效
 */
public class GlideConfiguration implements GlideModule {

    public static final String CACHEDIR = "glide_cache";

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; Glide evicts older entries once the cache passes this
     * size.
     */
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ExternalPreferredCacheDiskCacheFactory uses the external cache directory when it is
        // available and the internal one otherwise.
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, CACHEDIR, DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
