package com.iflytek.elpmobile.pocket.ui.utils;

import java.util.Collection;

/**
 * Null-safe emptiness checks for the course lists.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
