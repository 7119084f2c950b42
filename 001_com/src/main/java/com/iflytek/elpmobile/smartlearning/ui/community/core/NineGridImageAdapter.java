/*
 * Lets NineGridView load its images through Universal Image Loader with one options object per
 * adapter, using memory and disk caching and img_blank_default as the placeholder for loading,
 * empty URIs and failures.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.NineGridView;
import com.iflytek.elpmobile.smartlearning.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载九宫格图片
 */
public class NineGridImageAdapter implements NineGridView.ImageProvider {

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.img_blank_default)
            .showImageOnFail(R.drawable.img_blank_default)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.img_blank_default)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public void displayImage(Context context, ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    @Override
    public Bitmap getCachedBitmap(String s) {
        // Looks only in the loader's memory cache, with the string itself as the key; an empty or
        // null string, or a miss, returns null and starts no download.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(s)) {
            bitmap = ImageLoader.getInstance().getMemoryCache().get(s);
        }
        return bitmap;
    }
}
