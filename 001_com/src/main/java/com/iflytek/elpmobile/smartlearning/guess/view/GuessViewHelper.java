package com.iflytek.elpmobile.smartlearning.guess.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/** The share helper of the exam and question screens (see guess.util.GuessViewHelper). */
public class GuessViewHelper {

    /** The head icon of the screen that pictures are taken for. */
    private final ImageView headIcon;

    public GuessViewHelper(ImageView headIcon) {
        this.headIcon = headIcon;
    }

    public static Bitmap captureView(View view) {
        return com.iflytek.elpmobile.smartlearning.guess.util.GuessViewHelper.captureView(view);
    }
}
