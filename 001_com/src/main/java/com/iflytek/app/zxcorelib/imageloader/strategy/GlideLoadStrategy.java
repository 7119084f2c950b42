package com.iflytek.app.zxcorelib.imageloader.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.iflytek.app.zxcorelib.imageloader.callback.LoadCallback;
import com.iflytek.app.zxcorelib.imageloader.callback.SaveCallback;
import com.iflytek.app.zxcorelib.imageloader.transformation.GlideCircleTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/** Loads pictures with Glide; 0 as a place holder or error picture means none. */
public class GlideLoadStrategy implements LoadStrategy {

    private static <T> DrawableRequestBuilder<T> decorate(DrawableRequestBuilder<T> builder, int placeHolder, int error) {
        if (placeHolder != 0) {
            builder = builder.placeholder(placeHolder);
        }
        if (error != 0) {
            builder = builder.error(error);
        }
        return builder;
    }

    @Override
    public void loadImage(String url, ImageView target) {
        loadImage(url, 0, 0, target);
    }

    @Override
    public void loadImage(int resId, ImageView target) {
        loadImage(resId, 0, 0, target);
    }

    @Override
    public void loadImage(String url, ImageView target, final LoadCallback callback) {
        Glide.with(target.getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> t, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> t,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadSuccess(resource);
                }
                return false;
            }
        }).into(target);
    }

    @Override
    public void loadImage(String url, int placeHolder, ImageView target) {
        loadImage(url, placeHolder, 0, target);
    }

    @Override
    public void loadImage(int resId, int placeHolder, ImageView target) {
        loadImage(resId, placeHolder, 0, target);
    }

    @Override
    public void loadImage(String url, int placeHolder, int error, ImageView target) {
        decorate(Glide.with(target.getContext()).load(url), placeHolder, error).into(target);
    }

    @Override
    public void loadImage(int resId, int placeHolder, int error, ImageView target) {
        decorate(Glide.with(target.getContext()).load(resId), placeHolder, error).into(target);
    }

    /** Loads without the cross-fade, so the picture replaces the place holder at once. */
    @Override
    public void loadImageAlt(String url, int placeHolder, int error, ImageView target) {
        decorate(Glide.with(target.getContext()).load(url), placeHolder, error).dontAnimate().into(target);
    }

    @Override
    public void loadCircleImage(String url, ImageView target) {
        loadCircleImage(url, 0, 0, target);
    }

    @Override
    public void loadCircleImage(int resId, ImageView target) {
        loadCircleImage(resId, 0, 0, target);
    }

    @Override
    public void loadCircleImage(String url, int placeholder, ImageView target) {
        loadCircleImage(url, placeholder, 0, target);
    }

    @Override
    public void loadCircleImage(int resId, int placeholder, ImageView target) {
        loadCircleImage(resId, placeholder, 0, target);
    }

    @Override
    public void loadCircleImage(String url, int placeholder, int error, ImageView target) {
        Context context = target.getContext();
        decorate(Glide.with(context).load(url), placeholder, error).transform(new GlideCircleTransform(context)).into(target);
    }

    @Override
    public void loadCircleImage(int resId, int placeholder, int error, ImageView target) {
        Context context = target.getContext();
        decorate(Glide.with(context).load(resId), placeholder, error).transform(new GlideCircleTransform(context)).into(target);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView target, float borderWidth,
                                      int borderColor) {
        Context context = target.getContext();
        decorate(Glide.with(context).load(url), placeholder, error)
                .transform(new GlideCircleTransform(context, borderWidth, borderColor)).into(target);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView target, float borderWidth,
                                      int borderColor, int size, int backgroundColor) {
        Context context = target.getContext();
        decorate(Glide.with(context).load(url), placeholder, error)
                .transform(new GlideCircleTransform(context, borderWidth, borderColor, backgroundColor, size)).into(target);
    }

    @Override
    public void loadGifImage(String url, ImageView target) {
        Glide.with(target.getContext()).load(url).asGif().into(target);
    }

    @Override
    public void loadGifImage(String url, int placeholder, ImageView target) {
        Glide.with(target.getContext()).load(url).asGif().placeholder(placeholder).into(target);
    }

    @Override
    public void loadGifImage(int resId, ImageView target) {
        Glide.with(target.getContext()).load(resId).asGif().into(target);
    }

    @Override
    public void loadGifImage(int resId, int placeResId, int errorResId, ImageView target) {
        Glide.with(target.getContext()).load(resId).asGif().placeholder(placeResId).error(errorResId).into(target);
    }

    @Override
    public void loadGifImage(String url, int placeResId, int errorResId, ImageView target) {
        Glide.with(target.getContext()).load(url).asGif().placeholder(placeResId).error(errorResId).into(target);
    }

    /** Downloads the picture and writes it as a JPEG to saveDirectory/fileName. */
    @Override
    public void saveImage(Context context, final String fileName, String url, final String saveDirectory,
                          final SaveCallback callback) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                File dir = new File(saveDirectory);
                File file = new File(dir, fileName);
                FileOutputStream out = null;
                try {
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    if (callback != null) {
                        callback.onSaveSuccess(file.getPath());
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onSaveFailed(e);
                    }
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onSaveFailed(e);
                }
            }
        });
    }

    /** Glide clears its disk cache off the main thread. */
    @Override
    public void clearImageDiskCache(final Context context) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        });
    }

    @Override
    public void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    @Override
    public String getCacheSize(Context context) {
        long bytes = getCacheSizeByte(context);
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
    }

    @Override
    public long getCacheSizeByte(Context context) {
        return sizeOf(Glide.getPhotoCacheDir(context));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
