package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.Context;

public class OrientationListener {
    public OrientationListener(VideoStudyActivity arg0, Context arg1) {
    }
}
