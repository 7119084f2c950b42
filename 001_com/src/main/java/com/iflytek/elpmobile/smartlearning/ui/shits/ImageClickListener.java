package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;

import java.util.List;

public class ImageClickListener implements View.OnClickListener {
    public ImageClickListener(NineGridImageView arg0, List<String> arg1, int arg2) {
    }

    @Override
    public void onClick(View v) {
    }
}
