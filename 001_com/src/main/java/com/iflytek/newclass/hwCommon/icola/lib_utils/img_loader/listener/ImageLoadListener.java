package com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener;

import android.graphics.Bitmap;

/**
 * 图片加载过程的回调
 */
public interface ImageLoadListener {

    void onLoadingStarted();

    void onLoadingFailed(Exception e);

    void onLoadingComplete(Bitmap loadedImage);
}
