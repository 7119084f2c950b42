package com.iflytek.elpmobile.smartlearning.ui.study;

public class ImageLoadTask {
    public ImageLoadTask(HtmlTextView arg0, String arg1, boolean arg2) {
    }
}
