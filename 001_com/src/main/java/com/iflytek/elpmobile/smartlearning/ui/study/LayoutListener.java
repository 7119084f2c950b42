package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public LayoutListener(HtmlTextView arg0, String arg1) {
    }

    @Override
    public void onGlobalLayout() {
    }
}
