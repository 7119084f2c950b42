package com.iflytek.elpmobile.smartlearning.guess.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class GuessViewHelper {
    public GuessViewHelper(ImageView arg0) {
    }

    public Object captureView(LinearLayout arg0) {
        return null;
    }
}
