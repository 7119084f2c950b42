package com.iflytek.app.zxcorelib.utils;

import java.util.List;

/** Collection helpers. */
public class CollectionUtils {

    /** Whether the list is null or has no element. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
