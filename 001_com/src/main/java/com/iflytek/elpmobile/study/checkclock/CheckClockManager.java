package com.iflytek.elpmobile.study.checkclock;

/**
 * Whether the locker should look out for an alarm clock (or a call) coming up over it. Opened
 * while the locker is on, closed when the screen goes off or the locker unlocks; the scanner only
 * works while it is open.
 */
public class CheckClockManager {

    private static final CheckClockManager INSTANCE = new CheckClockManager();

    private volatile boolean open;
    private volatile boolean fromBoot;

    private CheckClockManager() {
    }

    public static CheckClockManager getInstance() {
        return INSTANCE;
    }

    /** @param fromBoot opened right after the phone started */
    public void open(boolean fromBoot) {
        this.fromBoot = fromBoot;
        this.open = true;
    }

    public void close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isFromBoot() {
        return fromBoot;
    }
}
