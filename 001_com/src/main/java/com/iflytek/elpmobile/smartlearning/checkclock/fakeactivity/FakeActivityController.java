package com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity;

public class FakeActivityController {
    public static boolean isDestroyFakeActivity() {
        return false;
    }

    public static void onFakeActivityResume() {
    }

    public static void setUnlocked(boolean arg0) {
    }
}
