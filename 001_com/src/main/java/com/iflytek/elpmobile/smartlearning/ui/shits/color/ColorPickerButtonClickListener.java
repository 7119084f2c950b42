package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.view.View;

public class ColorPickerButtonClickListener implements View.OnClickListener {
    public ColorPickerButtonClickListener(ColorPickerView arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
