package com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity;

import com.iflytek.elpmobile.study.checkclock.fakeactivity.FakeActivityHelper;

/**
 * What the locker service keeps about its FakeActivity (the study part's FakeActivityHelper): once the locker is
 * unlocked the fake activity is to be finished, so a late resume closes it at once.
 */
public class FakeActivityController {
    public static boolean isDestroyFakeActivity() {
        return FakeActivityHelper.isFinished();
    }

    /** The fake activity is up again over a locked locker: it no longer counts as dismissed. */
    public static void onFakeActivityResume() {
        FakeActivityHelper.setDismissed(false);
    }

    public static void setUnlocked(boolean unlocked) {
        FakeActivityHelper.setFinished(unlocked);
    }
}
