package com.iflytek.elpmobile.smartlearning.guess.helper;

import android.widget.LinearLayout;

public class GuessViewHelper {
    public static Object captureView(LinearLayout arg0) {
        return null;
    }

    public static Object buildShareText(LinearLayout arg0) {
        return null;
    }
}
