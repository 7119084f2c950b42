package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.widget.ImageView;

public class PictureLoadListener implements ImageLoadingListener {
    public PictureLoadListener(PlaygroundPicture arg0, ImageView arg1, ImageView arg2) {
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
