package com.iflytek.elpmobile.smartlearning.ui.component;

import android.view.View;

public class ScrollToTabRunnable implements Runnable {
    public ScrollToTabRunnable(TabScrollView arg0, View arg1) {
    }

    @Override
    public void run() {
    }
}
