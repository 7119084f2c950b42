package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.view.View;

public class ControlClickListener {
    public void onControlClick(int arg0) {
    }
}
