/*
 * Loads remote images through Universal Image Loader on a pool of five threads, scales and crops
 * them to a requested size, and keeps the results in a memory LRU cache keyed by size and URL.
 * display is the entry point: it shows a loading drawable, then loadBitmap either serves a cache
 * hit at once or queues a download whose result is posted back through a Handler. release shuts
 * the pool down and drops the singleton, so a later getInstance starts fresh.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 *
 * Android 图片缓存工具类
 *
 */

public class ImageCache {

    private static ImageCache instance;

    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * new Handler() binds to the Looper of the thread that builds the singleton, so the first
     * getInstance call must run on a thread with a Looper for the callbacks to land there.
     */
    private Handler handler = new Handler();
    private LruCache<String, Bitmap> bitmapCache;

    private ImageCache() {
        // 分配 1/8 的可用内存作为 Bitmap 内存缓存
        final int maxSize = (int) Runtime.getRuntime().maxMemory() / 8;
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

            protected int bitmapSize(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized(new Object()) {
                instance = new ImageCache();
            }
        }
        return instance;
    }

    /**
     * 获取位图
     */
    private Bitmap loadBitmap(final String url, final int size, final BitmapCallback callback) {
        Bitmap bitmap = null;
        // Because the size is part of the key, one URL at sizes 100 and 200 gives two entries,
        // 100#url and 200#url.
        final String key = size + "#" + url;
        // On a hit the callback runs synchronously on the calling thread and the bitmap is also
        // returned; on a miss null is returned and the callback runs later.
        if (bitmapCache.get(key) != null) {
            callback.onBitmapLoaded(bitmapCache.get(key));
            bitmap = bitmapCache.get(key);
        } else {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ImageLoader.getInstance().
                            loadImageSync(url, ImageLoader2.buildDisplayOptions(false, true));
                    final Bitmap bmp = scaleAndCrop(bitmap, size);

                    // If the download fails or scaling throws, bmp is null and the unscaled
                    // result, possibly null, is delivered without being cached.
                    if (bmp != null) {

                        bitmapCache.put(key, bmp);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(bmp);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(bitmap);
                            }
                        });
                    }
                }
            });
        }
        return bitmap;
    }


    /**
     * Scales so the shorter side equals size, then keeps size rows from the vertical middle. A 300
     * x 600 image at size 100 becomes 100 x 200, offset 50, result 100 x 100; a 400 x 300 image
     * becomes 133 x 100 and keeps width 133. A side at or below size returns the source unchanged;
     * null input, size 0 or less, or a failure returns null.
     */
    private Bitmap scaleAndCrop(Bitmap bitmap, int size) {
        Bitmap bmp = null;
        if (bitmap != null && size > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width <= size || height <= size)
                return bitmap;
            int w, h, offset;
            w = width > height? Math.max(width, height) * size / Math.min(width, height) : size;
            h = height > width? Math.max(width, height) * size / Math.min(width, height) : size;
            Bitmap scaled;
            try {
                scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            } catch (Exception e) {
                return null;
            }
            offset = (h - size) / 2;
            try {
                bmp = Bitmap.createBitmap(scaled, 0, offset, w, size);
                // createBitmap 可能直接返回原位图，此时不能回收
                if (bmp != scaled) {
                    scaled.recycle();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return bmp;
    }



    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * 向外提供的方法
     */
    public void display(final String url, final int size, final ImageView imageView) {
        // The view's tag must already hold url: the callback compares against it so that a result
        // arriving after the view was rebound is ignored, and a null tag would throw.
        imageView.setImageResource(R.drawable.community_img_loading);
        loadBitmap(url, size, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (imageView.getTag().equals(url) && bitmap != null)
                    imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 释放资源
     */
    public void release() {
        // The executor check makes repeat calls harmless; afterwards this object holds nulls and
        // must not be used, and getInstance builds a new one.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
            instance = null;
            handler = null;
            bitmapCache.evictAll();
            bitmapCache = null;
        }
    }
}
