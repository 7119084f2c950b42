package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.content.Context;

public class ColorSwatch {
    public ColorSwatch(Context arg0, String arg1) {
    }

    public void deselect() {
    }

    public void select() {
    }
}
