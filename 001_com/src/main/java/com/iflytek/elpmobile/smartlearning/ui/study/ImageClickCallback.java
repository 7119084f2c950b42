package com.iflytek.elpmobile.smartlearning.ui.study;

/** A tapped picture of an HtmlTextView opens large (PhotoViewActivity), cached. */
public class ImageClickCallback {
    private final HtmlTextView view;

    public ImageClickCallback(HtmlTextView view) {
        this.view = view;
    }

    public void onImageClick(String source) {
        HtmlTextView.showPhoto(view, source, true);
    }
}
