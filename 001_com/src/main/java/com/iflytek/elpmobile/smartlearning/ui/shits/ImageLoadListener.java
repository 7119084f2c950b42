package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.widget.ImageView;

public class ImageLoadListener {
    public ImageLoadListener(NineGridImageView arg0, ImageView arg1, ImageView arg2) {
    }
}
