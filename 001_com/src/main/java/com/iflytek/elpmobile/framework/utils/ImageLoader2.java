package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 图片加载：在 Universal Image Loader 之上建显示参数（占位图、内存/磁盘缓存）并显示网络或本地图片。
 * 参数里的两个 boolean 依次为：是否缓存到内存、是否缓存到磁盘。
 */
public class ImageLoader2 {

    protected ImageLoader2() {
    }

    /** 以 cacheDir 为磁盘缓存目录初始化（只在第一次调用时生效） */
    public static void init(Context context, String cacheDir) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            return;
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(createOptions(true, true));
        if (cacheDir != null) {
            File dir = new File(cacheDir);
            if (dir.exists() || dir.mkdirs()) {
                builder.diskCache(new UnlimitedDiskCache(dir));
            }
        }
        loader.init(builder.build());
    }

    public static void setCacheDir(Context context, String cacheDir) {
        init(context, cacheDir);
    }

    public static void clearMemoryCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /** 清掉内存和磁盘缓存 */
    public static void clearCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    /** 加载中、地址为空、加载失败都显示 defaultRes（为 0 时不显示占位图） */
    public static DisplayImageOptions createOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultRes != 0) {
            builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
        }
        return builder.build();
    }

    public static DisplayImageOptions createOptions(int defaultRes) {
        return createOptions(defaultRes, true, true);
    }

    public static DisplayImageOptions createOptions(boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(0, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions buildOptions(int defaultRes) {
        return createOptions(defaultRes);
    }

    public static DisplayImageOptions buildOptions(boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions buildOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(defaultRes, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions buildDisplayOptions(boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions buildDisplayOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(defaultRes, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions createDisplayOptions(int defaultRes) {
        return createOptions(defaultRes);
    }

    public static DisplayImageOptions createDisplayOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(defaultRes, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions getDisplayOptions(int defaultRes) {
        return createOptions(defaultRes);
    }

    public static DisplayImageOptions getDisplayOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(defaultRes, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions getDisplayImageOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return createOptions(defaultRes, cacheInMemory, cacheOnDisk);
    }

    public static DisplayImageOptions optionsFor(int defaultRes) {
        return createOptions(defaultRes);
    }

    public static DisplayImageOptions placeholder(int defaultRes) {
        return createOptions(defaultRes);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        if (!ImageLoader.getInstance().isInited()) {
            init(imageView.getContext(), null);
        }
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    public static void display(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options);
    }
}
