package com.iflytek.elpmobile.modules.task;

import com.iflytek.elpmobile.paper.ui.exam.EnhancedVolumeActivity;
import com.iflytek.elpmobile.study.activity.BookShelfActivity;

public class TaskManager {

    public static Object getInstance(BookShelfActivity arg0) {
        return null;
    }

    public static Object getInstance(EnhancedVolumeActivity arg0) {
        return null;
    }
}
