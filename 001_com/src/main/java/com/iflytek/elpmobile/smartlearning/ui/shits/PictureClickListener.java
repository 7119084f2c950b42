package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;

public class PictureClickListener implements View.OnClickListener {
    public PictureClickListener(PlaygroundPicture arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
