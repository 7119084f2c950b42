package com.iflytek.elpmobile.framework.utils;

import java.util.List;

/** List helpers. */
public class ListUtils {

    /** Whether the list is null or has no element. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
