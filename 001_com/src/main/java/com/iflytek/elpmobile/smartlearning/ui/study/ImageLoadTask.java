package com.iflytek.elpmobile.smartlearning.ui.study;

public class ImageLoadTask implements Runnable {
    public ImageLoadTask(HtmlTextView arg0, String arg1, boolean arg2) {
    }

    @Override
    public void run() {
    }
}
