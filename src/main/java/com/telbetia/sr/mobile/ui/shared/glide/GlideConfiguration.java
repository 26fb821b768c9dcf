/*
 * Configures Glide at startup: applyOptions enlarges the memory cache and bitmap pool beyond the
 * device-based defaults and sets a disk cache, and registerComponents adds a loader that turns
 * MsgInfo models into InputStreams, so MsgInfo objects can be passed to Glide directly as load
 * sources.
 */
package com.telbetia.sr.mobile.ui.shared.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.telbetia.sr.mobile.controller.group.MsgInfo;

import msg.stream.MsgStreamLoader;

import java.io.InputStream;

/**
 * The app's Glide module: cache sizes and the MsgInfo loader. Glide's annotation processor does
 * not run in this build, so AppManager.init applies it by calling applyOptions and
 * registerComponents around Glide's initialisation.
 */
@GlideModule
public class GlideConfiguration extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // Four times the sizes Glide computes for the device; for example a default memory cache
        // of 20 MB becomes 80 MB, and the bitmap pool scales the same way.
        int customMemoryCacheSize = defaultMemoryCacheSize * 4;
        int customBitmapPoolSize = defaultBitmapPoolSize * 4;

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize))
                .setBitmapPool(new LruBitmapPool(customBitmapPoolSize))
                .setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, 100*1024*1024));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,@NonNull Registry registry) {
        // append places this loader after any already registered for the same model and data
        // types, so loaders added earlier for MsgInfo are tried first.
        registry.append(MsgInfo.class, InputStream.class,
                new MsgStreamLoader.MsgStreamLoaderFactory());
    }
}
