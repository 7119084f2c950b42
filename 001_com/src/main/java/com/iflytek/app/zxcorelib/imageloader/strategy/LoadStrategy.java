package com.iflytek.app.zxcorelib.imageloader.strategy;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.app.zxcorelib.imageloader.callback.LoadCallback;
import com.iflytek.app.zxcorelib.imageloader.callback.SaveCallback;

/** How ImgLoader loads, caches and saves pictures. */
public interface LoadStrategy {
    void loadImage(String url, ImageView target);

    void loadImage(int resId, ImageView target);

    void loadImage(String url, ImageView target, LoadCallback callback);

    void loadImage(String url, int placeHolder, ImageView target);

    void loadImage(int resId, int placeHolder, ImageView target);

    void loadImage(String url, int placeHolder, int error, ImageView target);

    void loadImage(int resId, int placeHolder, int error, ImageView target);

    void loadImageAlt(String url, int placeHolder, int error, ImageView target);

    void loadCircleImage(String url, ImageView target);

    void loadCircleImage(int resId, ImageView target);

    void loadCircleImage(String url, int placeholder, ImageView target);

    void loadCircleImage(int resId, int placeholder, ImageView target);

    void loadCircleImage(String url, int placeholder, int error, ImageView target);

    void loadCircleImage(int resId, int placeholder, int error, ImageView target);

    void loadCircleBorderImage(String url, int placeholder, int error, ImageView target, float borderWidth, int borderColor);

    void loadCircleBorderImage(String url, int placeholder, int error, ImageView target, float borderWidth, int borderColor,
                               int size, int backgroundColor);

    void loadGifImage(String url, ImageView target);

    void loadGifImage(String url, int placeholder, ImageView target);

    void loadGifImage(int resId, ImageView target);

    void loadGifImage(int resId, int placeResId, int errorResId, ImageView target);

    void loadGifImage(String url, int placeResId, int errorResId, ImageView target);

    void saveImage(Context context, String fileName, String url, String saveDirectory, SaveCallback callback);

    void clearImageDiskCache(Context context);

    void clearImageMemoryCache(Context context);

    void trimMemory(Context context, int level);

    String getCacheSize(Context context);

    long getCacheSizeByte(Context context);
}
