package com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.iflytek.app.zxcorelib.imageloader.transformation.GlideCircleTransform;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener.ImageSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 用 Glide 3 加载图片：普通、圆形（可带边框）、GIF；保存图片到目录；缓存的清理与大小统计
 */
public class GlideImageLoaderStrategy implements IImageLoaderStrategy {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    @Override
    public void loadImage(int resId, ImageView view) {
        Glide.with(view.getContext()).load(resId).into(view);
    }

    @Override
    public void loadImage(String url, ImageView view, final ImageLoadListener listener) {
        if (listener != null) {
            listener.onLoadingStarted();
        }
        Glide.with(view.getContext()).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed(e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(resource);
                }
                return false;
            }
        }).into(view);
    }

    @Override
    public void loadImage(String url, int placeholder, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }

    @Override
    public void loadImage(int resId, int placeholder, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).placeholder(placeholder).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeholder, int error, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    @Override
    public void loadImage(int resId, int placeholder, int error, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).placeholder(placeholder).error(error).into(imageView);
    }

    @Override
    public void loadImageAutoFit(String url, int placeholder, int error, ImageView imageView) {
        // The view takes the picture's aspect ratio: its bounds follow the loaded image.
        imageView.setAdjustViewBounds(true);
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).fitCenter()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
    }

    @Override
    public void loadCircleImage(String url, ImageView view) {
        Context context = view.getContext();
        Glide.with(context).load(url).transform(new GlideCircleTransform(context)).into(view);
    }

    @Override
    public void loadCircleImage(int resId, ImageView view) {
        Context context = view.getContext();
        Glide.with(context).load(resId).transform(new GlideCircleTransform(context)).into(view);
    }

    @Override
    public void loadCircleImage(String url, int placeholder, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(placeholder).transform(new GlideCircleTransform(context)).into(imageView);
    }

    @Override
    public void loadCircleImage(int resId, int placeholder, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(resId).placeholder(placeholder).transform(new GlideCircleTransform(context)).into(imageView);
    }

    @Override
    public void loadCircleImage(String url, int placeholder, int error, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new GlideCircleTransform(context)).into(imageView);
    }

    @Override
    public void loadCircleImage(int resId, int placeholder, int error, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(resId).placeholder(placeholder).error(error)
                .transform(new GlideCircleTransform(context)).into(imageView);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderWidth,
                                      int borderColorRes) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new GlideCircleTransform(context, borderWidth, ContextCompat.getColor(context, borderColorRes)))
                .into(imageView);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderWidth,
                                      int borderColorRes, int shadowRadius, int shadowColor) {
        // The shadow is the view's elevation; its colour is applied where the platform allows it.
        ViewCompat.setElevation(imageView, shadowRadius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            imageView.setOutlineSpotShadowColor(shadowColor);
            imageView.setOutlineAmbientShadowColor(shadowColor);
        }
        loadCircleBorderImage(url, placeholder, error, imageView, borderWidth, borderColorRes);
    }

    @Override
    public void loadGifImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    public void loadGifImage(String url, int placeholder, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asGif().placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    public void loadGifImage(int resId, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).asGif().into(imageView);
    }

    @Override
    public void loadGifImage(int resId, int placeholder, int error, ImageView imageView) {
        Glide.with(imageView.getContext()).load(resId).asGif().placeholder(placeholder).error(error).into(imageView);
    }

    @Override
    public void loadGifImage(String url, int placeholder, int error, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).asGif().placeholder(placeholder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    public void saveImage(Context context, String url, final String dirName, final String fileName,
                          final ImageSaveListener listener) {
        Glide.with(context.getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OutputStream out = null;
                        try {
                            File dir = new File(dirName);
                            if (!dir.exists() && !dir.mkdirs()) {
                                throw new IllegalStateException("cannot create " + dir);
                            }
                            final File file = new File(dir, fileName);
                            out = new FileOutputStream(file);
                            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                            resource.compress(format, 100, out);
                            out.flush();
                            postSaveResult(listener, file.getAbsolutePath(), null);
                        } catch (Exception e) {
                            postSaveResult(listener, null, e);
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                postSaveResult(listener, null, e != null ? e : new IllegalStateException("load failed"));
            }
        });
    }

    private void postSaveResult(final ImageSaveListener listener, final String path, final Exception e) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    listener.onSaveSuccess(path);
                } else {
                    listener.onSaveFail(e);
                }
            }
        });
    }

    @Override
    public void clearImageDiskCache(final Context context) {
        // Glide clears its disk cache only off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    @Override
    public void clearImageMemoryCache(final Context context) {
        // Glide clears its memory cache only on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearMemory();
                }
            });
        }
    }

    @Override
    public void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    @Override
    public String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, getCacheSizeByte(context));
    }

    @Override
    public long getCacheSizeByte(Context context) {
        return folderSize(Glide.getPhotoCacheDir(context));
    }

    private static long folderSize(File file) {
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
                size += folderSize(child);
            }
        }
        return size;
    }
}
