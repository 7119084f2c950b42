package com.iflytek.elpmobile.smartlearning.ui.exam.graphview;

import android.graphics.Bitmap;

/** A point of a line graph: its place (x, the point's index; y, 0 to 100), its label and an optional mark. */
public class GraphPoint {
    final int x;
    final int y;
    final String label;
    final Bitmap mark;

    public GraphPoint(int x, int y, String label, Bitmap mark) {
        this.x = x;
        this.y = y;
        this.label = label;
        this.mark = mark;
    }
}
