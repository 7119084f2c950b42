package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads a web picture into a viewer page: animated ones (".gif") as such, others by the image loader. */
public class HttpImageRunnable implements Runnable {
    private final ImagePagerActivity activity;
    private final String url;
    private final PhotoView imageView;

    public HttpImageRunnable(ImagePagerActivity activity, String url, PhotoView imageView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (url.endsWith(".gif")) {
            activity.loadingBar.setVisibility(View.VISIBLE);
            new com.loopj.android.http.b_2().b(url, new GifResponseHandler(activity, imageView));
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, new ImageDisplayListener(activity, imageView));
        }
    }
}
