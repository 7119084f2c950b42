package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.graphics.Color;

import com.iflytek.elpmobile.smartlearning.ui.shits.color.ColorPickerView;

/** A text colour was picked for the post: the editor shows it and the post is sent with it. */
public class ColorSelectHandler implements ColorPickerView.ColorPickerViewListener {

    private final ShitsActivity activity;

    public ColorSelectHandler(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
        activity.inputMode = ShitsActivity.InputMode.COLOR_PICKER;
    }

    @Override
    public void onColorPicked(String color) {
        try {
            activity.contentEditText.setTextColor(Color.parseColor(color));
            activity.fontColor = color;
        } catch (IllegalArgumentException e) {
            // an unknown colour text keeps the colour chosen before
        }
    }

    @Override
    public void onClosed() {
        if (activity.inputMode == ShitsActivity.InputMode.COLOR_PICKER) {
            activity.inputMode = ShitsActivity.InputMode.NONE;
        }
    }
}
