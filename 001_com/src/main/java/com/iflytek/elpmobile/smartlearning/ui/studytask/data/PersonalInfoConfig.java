package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

import android.app.Activity;

public class PersonalInfoConfig {
    public static Class<? extends Activity> getActivityClass() {
        return null;
    }
}
