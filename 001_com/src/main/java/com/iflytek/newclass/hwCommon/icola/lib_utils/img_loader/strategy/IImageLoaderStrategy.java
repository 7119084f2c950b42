package com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.strategy;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener.ImageSaveListener;

/**
 * 图片加载方式：ImgLoader 把每个调用原样交给当前的策略
 */
public interface IImageLoaderStrategy {

    void loadImage(String url, ImageView view);

    void loadImage(int resId, ImageView view);

    void loadImage(String url, ImageView view, ImageLoadListener listener);

    void loadImage(String url, int placeholder, ImageView imageView);

    void loadImage(int resId, int placeholder, ImageView imageView);

    void loadImage(String url, int placeholder, int error, ImageView imageView);

    void loadImage(int resId, int placeholder, int error, ImageView imageView);

    void loadImageAutoFit(String url, int placeholder, int error, ImageView imageView);

    void loadCircleImage(String url, ImageView view);

    void loadCircleImage(int resId, ImageView view);

    void loadCircleImage(String url, int placeholder, ImageView imageView);

    void loadCircleImage(int resId, int placeholder, ImageView imageView);

    void loadCircleImage(String url, int placeholder, int error, ImageView imageView);

    void loadCircleImage(int resId, int placeholder, int error, ImageView imageView);

    void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderWidth,
                               int borderColorRes);

    void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderWidth,
                               int borderColorRes, int shadowRadius, int shadowColor);

    void loadGifImage(String url, ImageView imageView);

    void loadGifImage(String url, int placeholder, ImageView imageView);

    void loadGifImage(int resId, ImageView imageView);

    void loadGifImage(int resId, int placeholder, int error, ImageView imageView);

    void loadGifImage(String url, int placeholder, int error, ImageView imageView);

    void saveImage(Context context, String url, String dirName, String fileName, ImageSaveListener listener);

    void clearImageDiskCache(Context context);

    void clearImageMemoryCache(Context context);

    void trimMemory(Context context, int level);

    String getCacheSize(Context context);

    long getCacheSizeByte(Context context);
}
