package com.iflytek.elpmobile.smartlearning.storage;

import android.view.View;

public class PlayHandler implements View.OnClickListener {
    public static void putString(String arg0, String arg1) {
    }

    public static String getString(String arg0) {
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
