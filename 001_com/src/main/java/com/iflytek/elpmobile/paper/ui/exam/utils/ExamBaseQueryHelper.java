/*
 * Converts the four-step load state enum to and from its ordinal int, so a state can be kept as a
 * plain number.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

/**
 * 数据获取基类
 */
public class ExamBaseQueryHelper {

    public enum state {
        init, loading, success, failed
    }

    /**
     * 枚举转int
     */
    public static int obtainInt(state state) {
        // A null state matches no branch and maps to init, ordinal 0.
        if (state == state.init) {
            return state.init.ordinal();
        } else if (state == state.loading) {
            return state.loading.ordinal();
        } else if (state == state.success) {
            return state.success.ordinal();
        } else if (state == state.failed) {
            return state.failed.ordinal();
        }
        return state.init.ordinal();
    }

    /**
     * int转枚举
     */
    public static state obtainState(int index) {
        // Indexes outside 0..3 map to init; for example, 2 gives success and 9 gives init.
        if (index == state.init.ordinal()) {
            return state.init;
        } else if (index == state.loading.ordinal()) {
            return state.loading;
        } else if (index == state.success.ordinal()) {
            return state.success;
        } else if (index == state.failed.ordinal()) {
            return state.failed;
        }
        return state.init;
    }
}
