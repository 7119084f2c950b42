package com.iflytek.elpmobile.modules.task;

import android.content.Context;
import com.iflytek.elpmobile.paper.ui.exam.EnhancedVolumeActivity;
import com.iflytek.elpmobile.study.activity.BookShelfActivity;

public class TaskManager {

    public static Context getInstance(BookShelfActivity arg0) {
        return null;
    }

    public static CommonTopicPackageQuestion getInstance(EnhancedVolumeActivity arg0) {
        return null;
    }
}
