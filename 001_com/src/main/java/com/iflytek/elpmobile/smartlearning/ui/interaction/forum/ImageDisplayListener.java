package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.widget.ImageView;

public class ImageDisplayListener {
    public ImageDisplayListener(ImagePagerActivity arg0, ImageView arg1) {
    }
}
