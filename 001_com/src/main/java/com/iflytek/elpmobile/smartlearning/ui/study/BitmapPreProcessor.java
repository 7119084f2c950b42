package com.iflytek.elpmobile.smartlearning.ui.study;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Shrinks an answer photo to the width of the question view (the screen when not yet laid out)
 * before it is shown, keeping its proportions.
 */
public class BitmapPreProcessor implements BitmapProcessor {
    private final SubjectiveQtContentView view;

    public BitmapPreProcessor(SubjectiveQtContentView view) {
        this.view = view;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int maxWidth = view.getWidth() > 0 ? view.getWidth()
                : view.getResources().getDisplayMetrics().widthPixels;
        if (bitmap.getWidth() <= maxWidth || maxWidth <= 0) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
