package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;

public class HttpImageRunnable {
    public HttpImageRunnable(ImagePagerActivity arg0, String arg1, PhotoView arg2) {
    }
}
