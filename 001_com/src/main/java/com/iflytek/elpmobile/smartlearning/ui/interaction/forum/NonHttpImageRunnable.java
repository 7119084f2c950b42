package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads a local picture (a file path or a content/file/drawable URI) into a viewer page. */
public class NonHttpImageRunnable implements Runnable {
    private final ImagePagerActivity activity;
    private final String url;
    private final PhotoView imageView;

    public NonHttpImageRunnable(ImagePagerActivity activity, String url, PhotoView imageView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        String uri = url.contains("://") ? url : "file://" + url;
        ImageLoader.getInstance().displayImage(uri, imageView, new ImageDisplayListener(activity, imageView));
    }
}
