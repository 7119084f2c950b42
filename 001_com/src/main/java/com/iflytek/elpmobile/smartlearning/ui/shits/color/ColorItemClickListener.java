package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.view.View;

import android.widget.AdapterView;

/** A tap on a colour cell selects that colour (the picker marks it and tells its listener). */
public class ColorItemClickListener implements AdapterView.OnItemClickListener {

    private final ColorPicker picker;

    public ColorItemClickListener(ColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picker.selectColor((String) parent.getItemAtPosition(position));
    }
}
