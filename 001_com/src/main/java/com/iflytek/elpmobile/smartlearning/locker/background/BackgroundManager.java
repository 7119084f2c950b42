package com.iflytek.elpmobile.smartlearning.locker.background;

import android.content.Context;

public class BackgroundManager {
    public static BackgroundManager getInstance(Context arg0) {
        return null;
    }
    public void refresh() {
    }
}
