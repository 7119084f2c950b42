package com.iflytek.mobileapm.agent.blockdetect;

/**
 * <p> 此类记录卡顿相关参数信息 </p>
 *
 */
 public final class ThresholdConfig {
    static boolean debugEnabled = true;

    /**
     * the threshold controls how long the Looper is blocked longer, the callback will be triggered
     */
    private static volatile int thresholdMs = 1000;

    /**
     * while true, block detection is suspended
     */
    private static volatile boolean shielded = false;

    public static int getThreshold() {
        return thresholdMs;
    }

    static void setThreshold(int ms) {
        if (ms > 0) {
            thresholdMs = ms;
        }
    }

    static boolean isShielded() {
        return shielded;
    }

    static void setShielded(boolean shielded) {
        ThresholdConfig.shielded = shielded;
    }
}
