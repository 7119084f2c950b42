package com.iflytek.elpmobile.framework.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** null 或没有元素时为 true */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
