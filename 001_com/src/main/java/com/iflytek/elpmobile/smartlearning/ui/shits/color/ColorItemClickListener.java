package com.iflytek.elpmobile.smartlearning.ui.shits.color;

import android.view.View;

import android.widget.AdapterView;

public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public ColorItemClickListener(ColorPicker arg0) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
