package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.widget.ImageView;

public class ImageDisplayListener implements ImageLoadingListener {
    public ImageDisplayListener(ImagePagerActivity arg0, ImageView arg1) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
