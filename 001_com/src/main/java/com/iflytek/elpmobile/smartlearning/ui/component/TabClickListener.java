package com.iflytek.elpmobile.smartlearning.ui.component;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public TabClickListener(TabScrollView arg0) {
    }
}
