package com.iflytek.elpmobile.smartlearning.guess.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.iflytek.elpmobile.smartlearning.guess.GuessGradeActivity;

public class GuessViewHelper {
    public static Object captureView(LinearLayout arg0) {
        return null;
    }

    public static void setViewBackground(Context arg0, View arg1, int arg2) {
    }

    public static void applyDrawable(GuessGradeActivity arg0, View arg1, int arg2) {
    }

    public static void applyDrawable(GuessGradeActivity arg0, ImageView arg1, int arg2) {
    }

    public static Object captureView(RelativeLayout arg0) {
        return null;
    }
}
