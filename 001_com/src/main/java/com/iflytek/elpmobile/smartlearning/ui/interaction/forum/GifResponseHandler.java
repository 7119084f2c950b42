package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.widget.ImageView;

public class GifResponseHandler {
    public GifResponseHandler(ImagePagerActivity arg0, ImageView arg1) {
    }
}
