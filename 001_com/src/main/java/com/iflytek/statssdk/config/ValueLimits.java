package com.iflytek.statssdk.config;

import com.iflytek.statssdk.constants.LogLevels;

/**
 * 日志实时程度与重要程度的取值范围
 */
public final class ValueLimits {

    private ValueLimits() {
    }

    /** 实时程度限定在 1..3（1 实时，3 非实时），超出时取最近的边界 */
    public static int limitTimely(int timely) {
        return Math.max(1, Math.min(3, timely));
    }

    /** 重要程度限定在 LogLevels.LEVEL_LOW..LEVEL_HIGH，超出时取最近的边界 */
    public static int limitImportance(int importance) {
        return Math.max(LogLevels.LEVEL_LOW, Math.min(LogLevels.LEVEL_HIGH, importance));
    }
}
