package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;

public class HotThreadHeadView {
    public HotThreadHeadView(Context arg0) {
    }
}
