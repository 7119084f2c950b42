/*
 * Counts loop iterations, and how many of them blocked, in two process-wide atomic counters.
 * drainCounts returns {loops, blocks} and zeroes both counters, so each call covers only what
 * happened since the previous call.
 */
package com.iflytek.mobileapm.agent.blockdetect.data;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 描述:计算卡顿率
 */

public final class BlockRater {
    private static final String TAG="BlockRater";

    private static AtomicLong loopCounter;
    private static AtomicLong blockCounter;

    static {
        loopCounter = new AtomicLong();
        blockCounter = new AtomicLong();
    }


    public static void record(boolean block) {
        loopCounter.getAndIncrement();
        if (block) {
            blockCounter.getAndIncrement();
        }
    }

    public static long[] drainCounts() {
        long loop = loopCounter.getAndSet(0);
        long block = blockCounter.getAndSet(0);
        return new long[]{loop, block};
    }
}
