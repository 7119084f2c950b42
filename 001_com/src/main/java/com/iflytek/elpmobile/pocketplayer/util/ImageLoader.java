/*
 * Shows remote images in ImageView widgets through one lazily created loader that keeps decoded
 * bitmaps in memory by URL. displayImage serves a cached bitmap at once; otherwise it tags the
 * view with the URL and hands a PhotosLoader to a two-thread pool, which downloads and decodes
 * with getBitmap and posts the result to the main thread. There the bitmap is cached, and it is
 * shown only if the view's tag still equals that URL.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载
 */

public class ImageLoader {
    private static ImageLoader sLoader = null;
    public static final String FOLDER = Environment.getExternalStorageDirectory() + File.separator + "cache";
    private Context mContext;
    private Map<String, Bitmap> mCache;
    private ExecutorService mExecutorService;
    private Handler mHandler;

    private ImageLoader(Context context) {
        // Access-ordered LinkedHashMap (third argument true), wrapped for synchronized access;
        // entries stay until cleanCache.
        mCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
        mHandler = new Handler(Looper.getMainLooper());
        // Keeps the application context, so the static loader does not hold on to whichever
        // Activity first asked for it.
        mContext = context.getApplicationContext();
        mExecutorService = Executors.newFixedThreadPool(2);
    }

    public static ImageLoader getInstance(Context context) {
        // Double-checked creation; only the first caller's context is used.
        if (sLoader == null) {
            synchronized (ImageLoader.class) {
                if (sLoader == null) sLoader = new ImageLoader(context);
            }
        }
        return sLoader;
    }

    public void displayImage(final String url, ImageView imageView) {
        Bitmap bitmap = mCache.get(url);
        if (bitmap != null) {
            // Setting the tag on a cache hit as well makes any pending load of an earlier URL for
            // this view leave the view alone.
            imageView.setTag(url);
            imageView.setImageBitmap(bitmap);
        } else {
            queuePhoto(url, imageView);
        }
    }

    public void cleanCache() {
        mCache.clear();
    }

    private void queuePhoto(String url, ImageView imageView) {
        imageView.setTag(url);
        PhotosLoader photosLoader = new PhotosLoader(url, imageView);
        mExecutorService.submit(photosLoader);
    }

    /**
     * Blocking download on the calling thread, which on Android must not be the main thread; both
     * timeouts are 50 seconds. Returns null when the request fails or the data does not decode.
     */
    public Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(50000);
            conn.setInstanceFollowRedirects(true);
            is = new BufferedInputStream(conn.getInputStream());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            // The stream is closed and the connection dropped whether decoding worked or not.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 从文件中获取图片并解析，防止OOM
     */
    private Bitmap decodeStream(File f) {
        Bitmap btp = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            // The first pass reads only the bounds; the sample size then shrinks the real second
            // decode toward the screen size. Throwable is caught, so an OutOfMemoryError also ends
            // in null.
            o.inSampleSize = calculateInSampleSize(o, Utils.getScreenWidthPixels(mContext), Utils.getScreenHeightPixels(mContext));
            o.inJustDecodeBounds = false;
            btp = BitmapFactory.decodeStream(new FileInputStream(f), null, o);
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return btp;
    }

    /**
     * Picks the largest power of two that keeps both halved sides at least the requested size. For
     * a 4000 by 6000 image against 1000 by 1500, the halves are 2000 and 3000; sample 1 and sample
     * 2 pass the check, and at 4 the check fails because 750 < 1500, so the result is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 将图片保存在本地
     */
    private static final void save(Bitmap bmp, File file) {
        // Writes only when the file does not exist yet, making parent folders first; PNG is
        // lossless, so the quality of 100 has no effect.
        if (file != null && !file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }


    /**
     * 图片加载任务
     */
    private class PhotosLoader implements Runnable {
        private String mUrl;
        private ImageView mImageView;

        private PhotosLoader(String url, ImageView imageView) {
            mUrl = url;
            mImageView = imageView;
        }

        @Override
        public void run() {
            final Bitmap bmp = getBitmap(mUrl);
            if (bmp != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mCache.put(mUrl, bmp);
                        // The bitmap is cached either way; it is only drawn into a view whose tag
                        // still matches this URL.
                        if (mUrl.equals(mImageView.getTag())) {
                            mImageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        }
    }
}
