package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

public class TagThreadsActivity {
    public static void start(Context arg0, ThreadInfo arg1) {
    }
}
