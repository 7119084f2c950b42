package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.widget.ImageView;

/**
 * One cell of the nine-picture grid got its picture: the gif flag shows when the picture is a gif
 * (its address ends in ".gif"), as the community's picture does.
 */
public class ImageLoadListener implements ImageLoadingListener {

    private final NineGridImageView grid;
    private final ImageView imageView;
    private final ImageView gifFlag;

    public ImageLoadListener(NineGridImageView grid, ImageView imageView, ImageView gifFlag) {
        this.grid = grid;
        this.imageView = imageView;
        this.gifFlag = gifFlag;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setVisibility(View.VISIBLE);
        gifFlag.setVisibility(imageUri != null && imageUri.endsWith(".gif") ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
