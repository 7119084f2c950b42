package com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener.ImageSaveListener;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.strategy.IImageLoaderStrategy;

/**
 * Single process-wide instance. Every call is passed straight to whichever strategy is currently
 * selected, so behaviour depends entirely on that strategy.
 */
public enum ImgLoader {

    INSTANCE;


    /**
     * Field initializers run before the constructor body, so the constructor sees this value when
     * it picks the first strategy. setLoadImgStrategy never updates this field.
     */
    @ImgLoaderManager.StrategyType
    private int strategy_type = 1;
    private IImageLoaderStrategy mStrategy;

    /**
     * The starting strategy is fixed here. It can be replaced only through setLoadImgStrategy.
     */
    ImgLoader() {
        this.mStrategy = ImgLoaderManager.getImgLoaderStrategy(strategy_type);
    }

    /**
     * 加载图片
     *
     * @param url
     * @param view
     */
    public void loadImage(String url, ImageView view) {
        mStrategy.loadImage(url, view);
    }

    public void loadImage(int resId, ImageView view) {
        mStrategy.loadImage(resId, view);
    }


    /**
     * 加载图片
     *
     * @param url
     * @param view
     */
    public void loadImage(String url, ImageView view, ImageLoadListener listener) {
        mStrategy.loadImage(url, view, listener);
    }

    public void loadImage(String url, int placeholder, ImageView imageView) {
        mStrategy.loadImage(url, placeholder, imageView);
    }

    /**
     * 加载图片
     *
     * @param resId
     * @param imageView
     */
    public void loadImage(int resId, int placeholder, ImageView imageView) {
        mStrategy.loadImage(resId, placeholder, imageView);
    }

    /**
     * 加载图片
     *
     * @param url         图片地址
     * @param placeholder 占位图
     * @param error
     * @param imageView
     */
    public void loadImage(String url, int placeholder, int error, ImageView imageView) {
        mStrategy.loadImage(url, placeholder, error, imageView);
    }


    /**
     * 加载资源文件里的图片
     *
     * @param resId
     * @param placeholder
     * @param error
     * @param imageView
     */
    public void loadImage(int resId, int placeholder, int error, ImageView imageView) {
        mStrategy.loadImage(resId, placeholder, error, imageView);
    }

    /**
     * When autoFit is false, this behaves the same as the four-argument loadImage with url,
     * placeholder and error.
     */
    public void loadImage(String url, int placeholder, int error, ImageView imageView, boolean autoFit) {
        if (autoFit) {
            mStrategy.loadImageAutoFit(url, placeholder, error, imageView);
        } else {
            mStrategy.loadImage(url, placeholder, error, imageView);
        }
    }

    /**
     * 加载圆形图片
     *
     * @param url
     * @param view
     */
    public void loadCircleImage(String url, ImageView view) {
        mStrategy.loadCircleImage(url, view);
    }

    public void loadCircleImage(int resId, ImageView view) {
        mStrategy.loadCircleImage(resId, view);
    }

    /**
     * 加载圆形图片
     *
     * @param url
     * @param imageView
     */
    public void loadCircleImage(String url, int placeholder, ImageView imageView) {
        mStrategy.loadCircleImage(url, placeholder, imageView);
    }

    public void loadCircleImage(int resId, int placeholder, ImageView imageView) {
        mStrategy.loadCircleImage(resId, placeholder, imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param url         图片地址
     * @param placeholder 占位图片
     * @param error       加载错误时显示的图片
     * @param imageView   展示图片的ImageView
     */
    public void loadCircleImage(String url, int placeholder, int error, ImageView imageView) {
        mStrategy.loadCircleImage(url, placeholder, error, imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param resId
     * @param placeholder
     * @param error
     * @param imageView
     */
    public void loadCircleImage(int resId, int placeholder, int error, ImageView imageView) {
        mStrategy.loadCircleImage(resId, placeholder, error, imageView);
    }

    /**
     * 加载带边框的圆形图片
     *
     * @param url            图片地址
     * @param placeholder    占位图
     * @param error          加载错误
     * @param imageView      展示图片的imageView
     * @param borderWidth    边框宽度
     * @param borderColorRes 边框颜色
     */
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderWidth,
                                      int borderColorRes) {
        mStrategy.loadCircleBorderImage(url, placeholder, error, imageView, borderWidth, borderColorRes);
    }

    /**
     * 加载带边框有阴影的圆形图片
     *
     * @param url            图片地址
     * @param placeholder    占位图
     * @param error          加载错误
     * @param imageView      展示图片的imageView
     * @param borderWidth    边框宽度
     * @param borderColorRes 边框颜色
     * @param shadowRadius   阴影大小
     * @param shadowColor    阴影颜色
     */
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderWidth,
                                      int borderColorRes, int shadowRadius, int shadowColor) {
        mStrategy.loadCircleBorderImage(url, placeholder, error, imageView, borderWidth, borderColorRes, shadowRadius,
                shadowColor);
    }

    public void loadGifImage(String url, ImageView imageView) {
        mStrategy.loadGifImage(url, imageView);
    }

    public void loadGifImage(String url, int placeholder, ImageView imageView) {
        mStrategy.loadGifImage(url, placeholder, imageView);
    }

    public void loadGifImage(int resid, ImageView imageView) {
        mStrategy.loadGifImage(resid, imageView);
    }

    public void loadGifImage(int resId, int placeholder, int error, ImageView imageView) {
        mStrategy.loadGifImage(resId, placeholder, error, imageView);
    }

    public void loadGifImage(String url, int placeholder, int error, ImageView imageView) {
        mStrategy.loadGifImage(url, placeholder, error, imageView);
    }


    /**
     * 保存图片到指定的目录
     *
     * @param context  上下文对象
     * @param url      图片的url
     * @param dirName  指定的目录名
     * @param fileName 保存后的文件名
     * @param listener 状态的监听事件【见 ImageSaveListener 定义的相关接口】
     */
    public void saveImage(Context context, String url, String dirName, String fileName, ImageSaveListener listener) {
        // Success or failure is reported only through listener, not through a return value.
        mStrategy.saveImage(context, url, dirName, fileName, listener);
    }

    /**
     * 切换加载方式
     */
    public void setLoadImgStrategy(@ImgLoaderManager.StrategyType int strategyType) {
        // Replaces the strategy for every caller of INSTANCE. Loads already started under the
        // previous strategy are not redirected, and caches held by the old strategy are not
        // cleared here.
        mStrategy = ImgLoaderManager.getImgLoaderStrategy(strategyType);
    }

    /**
     * 清除图片的磁盘缓存
     *
     * @param context 上下文对象
     */
    public void clearImageDiskCache(Context context) {
        mStrategy.clearImageDiskCache(context);
    }

    /**
     * 清除图片的内存缓存
     *
     * @param context 上下文对象
     */
    public void clearImageMemoryCache(Context context) {
        mStrategy.clearImageMemoryCache(context);
    }

    /**
     * 根据不同的内存状态来释放图片占用的内存大小
     * 具体使用可参见：onTrimMemory(int level)方法中的注解
     *
     * @param context 上下文对象
     * @param level   内存紧张的程度
     */
    public void trimMemory(Context context, int level) {
        // level is passed on unchanged, so the strategy decides how much to release for each
        // value.
        mStrategy.trimMemory(context, level);
    }

    /**
     * 清除图在所有的缓存【包括：内存和磁盘】
     *
     * @param context 上下文对象
     */
    public void clearImageAllCache(Context context) {
        // Clears disk first, then memory. Both calls receive the application context instead of
        // the caller's context, even though each clear method used on its own passes its context
        // through as given.
        clearImageDiskCache(context.getApplicationContext());
        clearImageMemoryCache(context.getApplicationContext());
    }

    /**
     * 获取图片缓存大小
     *
     * @return 返回表示大小的字符串
     */
    public String getCacheSize(Context context) {
        // Gives a display string. Use getCacheSizeByte when the size is needed in bytes.
        return mStrategy.getCacheSize(context);
    }

    /**
     * 获取图片缓存大小 -- 单位：字节
     *
     * @return 表示大小的字节 Byte为单位
     */
    public long getCacheSizeByte(Context context) {
        return mStrategy.getCacheSizeByte(context);
    }
}
