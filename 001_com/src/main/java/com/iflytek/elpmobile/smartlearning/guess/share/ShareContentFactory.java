package com.iflytek.elpmobile.smartlearning.guess.share;

import android.widget.ListView;

public class ShareContentFactory {
    public static Object createFromList(ListView arg0) {
        return null;
    }
}
