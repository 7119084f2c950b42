package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

import android.graphics.Bitmap;

public class GraphPoint {
    public GraphPoint(int arg0, int arg1, String arg2, Bitmap arg3) {
    }
}
