package com.iflytek.elpmobile.smartlearning.checkclock;

/**
 * Whether the locker looks out for an alarm clock (or a call) coming up over it: started while the locker is on,
 * cancelled when it unlocks. The state is the study part's CheckClockManager's.
 */
public class CheckClockManager {
    private static final CheckClockManager INSTANCE = new CheckClockManager();

    public static CheckClockManager getInstance() {
        return INSTANCE;
    }

    /** @param fromBoot started right after the phone started */
    public void start(boolean fromBoot) {
        com.iflytek.elpmobile.study.checkclock.CheckClockManager.getInstance().open(fromBoot);
    }

    public void cancel() {
        com.iflytek.elpmobile.study.checkclock.CheckClockManager.getInstance().close();
    }
}
