package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.widget.ImageView;

/**
 * The single picture got loaded: it shows, with the overlay (the gif flag) when the address ends in
 * ".gif", and the whole frame becomes visible, as the community's picture does.
 */
public class PictureLoadListener implements ImageLoadingListener {

    private final PlaygroundPicture picture;
    private final ImageView imageView;
    private final ImageView overlayView;

    public PictureLoadListener(PlaygroundPicture picture, ImageView imageView, ImageView overlayView) {
        this.picture = picture;
        this.imageView = imageView;
        this.overlayView = overlayView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setVisibility(View.VISIBLE);
        if (imageUri != null && imageUri.endsWith(".gif")) {
            overlayView.setVisibility(View.VISIBLE);
        }
        picture.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
