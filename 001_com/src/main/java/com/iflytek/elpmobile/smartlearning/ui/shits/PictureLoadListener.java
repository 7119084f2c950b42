package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.widget.ImageView;

public class PictureLoadListener {
    public PictureLoadListener(PlaygroundPicture arg0, ImageView arg1, ImageView arg2) {
    }
}
