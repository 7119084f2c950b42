package com.iflytek.statssdk.config;

/**
 * 日志选项取值检查
 */
public final class ConfigValueChecker {

    private ConfigValueChecker() {
    }

    /** 优先级限定在 1..3 */
    public static int checkPriority(int priority) {
        return ValueLimits.limitImportance(priority);
    }

    /** 保留（实时）级别限定在 1..3 */
    public static int checkRetention(int retention) {
        return ValueLimits.limitTimely(retention);
    }
}
