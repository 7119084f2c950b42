package com.iflytek.elpmobile.smartlearning.ui.shits.color;

public class ColorPickerButtonClickListener {
    public ColorPickerButtonClickListener(ColorPickerView arg0) {
    }
}
