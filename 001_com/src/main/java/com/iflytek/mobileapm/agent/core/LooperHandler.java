package com.iflytek.mobileapm.agent.core;

import android.os.Handler;
import android.os.Looper;

/**
 * LooperHandler
 */
public final class LooperHandler  extends Handler {

    /**
     * 是否拥有该looper，拥有时可在销毁时退出该looper
     */
    private boolean ownsLooper = false;

    /**
     * create LooperHandler on the given looper.
     *
     * @param looper    传入的线程looper
     * @param ownsLooper 参数含义: 是否拥有该looper
     */
    public LooperHandler(final Looper looper, final boolean ownsLooper) {
        super(looper);
        // Decides whether ThreadController.destroy may quit this looper; any looper supplied from
        // outside is passed as false.
        this.ownsLooper = ownsLooper;
    }

    /**
     * 是否拥有该looper
     * @return 是否拥有该looper
     */
    public final boolean isOwnsLooper() {
        return ownsLooper;
    }

}
