package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Shows the viewer's loading bar while a page's picture loads. */
public class ImageDisplayListener implements ImageLoadingListener {
    private final ImagePagerActivity activity;

    public ImageDisplayListener(ImagePagerActivity activity, ImageView imageView) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
