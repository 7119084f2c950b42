package com.iflytek.statssdk.constants;

import java.util.Arrays;
import java.util.List;

/**
 * 日志优先级
 *
 */
public class LogLevels {
    /**
     * 低优先级
     */
    public static final int LEVEL_LOW = 1;
    /**
     * 中优先级
     */
    public static final int LEVEL_MID = 2;
    /**
     * 高优先级
     */
    public static final int LEVEL_HIGH = 3;
    /**
     * 所有优先级的列表
     */
    public static final List<Integer> LEVELS = Arrays.asList(
        LEVEL_LOW, LEVEL_MID, LEVEL_HIGH);
}
