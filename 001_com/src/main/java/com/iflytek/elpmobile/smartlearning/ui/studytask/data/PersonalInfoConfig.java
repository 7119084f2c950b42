package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

public class PersonalInfoConfig {
    public static Class<? extends Activity> getActivityClass() {
        return null;
    }
}
