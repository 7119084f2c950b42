package com.iflytek.elpmobile.smartlearning.ui.component;

import android.view.View;

public class ScrollToTabRunnable {
    public ScrollToTabRunnable(TabScrollView arg0, View arg1) {
    }
}
