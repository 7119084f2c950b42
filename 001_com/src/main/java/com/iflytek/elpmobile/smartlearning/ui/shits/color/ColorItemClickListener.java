package com.iflytek.elpmobile.smartlearning.ui.shits.color;

public class ColorItemClickListener {
    public ColorItemClickListener(ColorPicker arg0) {
    }
}
