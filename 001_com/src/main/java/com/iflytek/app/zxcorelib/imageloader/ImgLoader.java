/*
 * Routes every image request through one shared LoadStrategy held by an enum singleton, so callers
 * use ImgLoader.INSTANCE and never touch the loader behind it. The strategy is picked through
 * StrategyFactory when INSTANCE is built and can be replaced later with setLoadImgStrategy. Each
 * public method then forwards its arguments unchanged to the matching method on the current
 * strategy. Loading, circular and bordered variants, GIFs, saving and cache upkeep all go through
 * the one mStrategy field, so a swap affects every later call from any caller.
 */
package com.iflytek.app.zxcorelib.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.app.zxcorelib.imageloader.callback.LoadCallback;
import com.iflytek.app.zxcorelib.imageloader.callback.SaveCallback;
import com.iflytek.app.zxcorelib.imageloader.strategy.LoadStrategy;

/**
 * A single-constant enum gives exactly one instance, built the first time ImgLoader is used, and
 * the language blocks making a second one by reflection or deserialization.
 */
public enum ImgLoader {
    INSTANCE;

    @StrategyFactory.StrategyType
    private int strategyType = 1;
    /**
     * Every public method dereferences this without a check, so it stays usable only while
     * StrategyFactory hands back a strategy for the type given.
     */
    private LoadStrategy mStrategy;

    {
        // Field initializers and initializer blocks run in source order, so strategyType already
        // holds 1 here; placing this block above the field declaration would be an illegal forward
        // reference and not compile.
        mStrategy = StrategyFactory.getStrategy(strategyType);
    }

    public void loadImage(String url, ImageView target) {
        mStrategy.loadImage(url, target);
    }

    public void loadImage(int resId, ImageView target) {
        mStrategy.loadImage(resId, target);
    }

    public void loadImage(String url, ImageView target, LoadCallback callback) {
        mStrategy.loadImage(url, target, callback);
    }

    public void loadImage(String url, int placeHolder, ImageView target) {
        mStrategy.loadImage(url, placeHolder, target);
    }

    public void loadImage(int resId, int placeHolder, ImageView target) {
        mStrategy.loadImage(resId, placeHolder, target);
    }

    public void loadImage(String url, int placeHolder, int error, ImageView target) {
        mStrategy.loadImage(url, placeHolder, error, target);
    }

    public void loadImage(int resId, int placeHolder, int error, ImageView target) {
        mStrategy.loadImage(resId, placeHolder, error, target);
    }

    /**
     * isAlt true sends the same four arguments to loadImageAlt on the strategy; false behaves
     * exactly like the four-argument loadImage above.
     */
    public void loadImage(String url, int placeHolder, int error, ImageView target, boolean isAlt) {

        if (isAlt) {
            mStrategy.loadImageAlt(url, placeHolder, error, target);
        } else {
            mStrategy.loadImage(url, placeHolder, error, target);
        }
    }

    public void loadCircleImage(String url, ImageView target) {
        mStrategy.loadCircleImage(url, target);
    }

    public void loadCircleImage(int resId, ImageView target) {
        mStrategy.loadCircleImage(resId, target);
    }

    public void loadCircleImage(String url, int placeholder, ImageView target) {
        mStrategy.loadCircleImage(url, placeholder, target);
    }

    public void loadCircleImage(int resId, int placeholder, ImageView target) {
        mStrategy.loadCircleImage(resId, placeholder, target);
    }

    public void loadCircleImage(String url, int placeholder, int error, ImageView target) {
        mStrategy.loadCircleImage(url, placeholder, error, target);
    }

    public void loadCircleImage(int resId, int placeholder, int error, ImageView target) {
        mStrategy.loadCircleImage(resId, placeholder, error, target);
    }

    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView target, float borderWidth, int borderColor) {
        mStrategy.loadCircleBorderImage(url, placeholder, error, target, borderWidth, borderColor);
    }

    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView target, float borderWidth, int borderColor, int size, int backgroundColor) {
        mStrategy.loadCircleBorderImage(url, placeholder, error, target, borderWidth, borderColor, size, backgroundColor);
    }

    public void loadGifImage(String url, ImageView target) {
        mStrategy.loadGifImage(url, target);
    }

    public void loadGifImage(String url, int placeholder, ImageView target) {
        mStrategy.loadGifImage(url, placeholder, target);
    }

    public void loadGifImage(int resId, ImageView target) {
        mStrategy.loadGifImage(resId, target);
    }

    public void loadGifImage(int resId, int placeResId, int errorResId, ImageView target) {
        mStrategy.loadGifImage(resId, placeResId, errorResId, target);
    }

    public void loadGifImage(String url, int placeResId, int errorResId, ImageView target) {
        mStrategy.loadGifImage(url, placeResId, errorResId, target);
    }

    public void saveImage(Context context, String fileName, String url, String saveDirectory, SaveCallback callback) {
        mStrategy.saveImage(context, fileName, url, saveDirectory, callback);
    }

    /**
     * Because INSTANCE is shared, this changes the strategy for every caller from now on;
     * ImgLoader does nothing with requests already passed to the old strategy.
     */
    public void setLoadImgStrategy(@StrategyFactory.StrategyType int strategyType) {
        mStrategy = StrategyFactory.getStrategy(strategyType);
    }

    public void clearImageDiskCache(Context context) {
        mStrategy.clearImageDiskCache(context);
    }

    public void clearImageMemoryCache(Context context) {
        mStrategy.clearImageMemoryCache(context);
    }

    /**
     * Context and level pass through untouched; ImgLoader keeps no cache of its own to trim.
     */
    public void trimMemory(Context context, int level){
        mStrategy.trimMemory(context,level);
    }

    /**
     * The disk cache is cleared before the memory cache, and both calls receive the application
     * context instead of the caller's. A null context throws NullPointerException at the first
     * getApplicationContext call, before anything is cleared.
     */
    public void clearImageAllCache(Context context) {
        clearImageDiskCache(context.getApplicationContext());
        clearImageMemoryCache(context.getApplicationContext());
    }

    public String getCacheSize(Context context) {
        return mStrategy.getCacheSize(context);
    }

    public long getCacheSizeByte(Context context) {
        return mStrategy.getCacheSizeByte(context);
    }


}
