package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View.OnClickListener;

public class ImproveItem {
    public ImproveItem(ImproveScoreFragment arg0, Integer arg1, String arg2, String arg3, String arg4, String arg5, OnClickListener arg6) {
    }
}
