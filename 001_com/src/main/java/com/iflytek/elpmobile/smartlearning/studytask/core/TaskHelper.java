package com.iflytek.elpmobile.smartlearning.studytask.core;

import android.app.Activity;

import com.iflytek.elpmobile.smartlearning.studytask.item.TaskItem;

import com.iflytek.elpmobile.smartlearning.studytask.widget.StudyTaskView;

public class TaskHelper {
    public static TaskItem createPersonalInfoItem(MissionCategory arg0, StudyTaskView arg1) {
        return null;
    }

    public static Class<? extends Activity> getPersonalInfoActivity() {
        return null;
    }
}
