/*
 * One process-wide volatile static map, null until something assigns it.
 */
package com.iflytek.mobileapm.agent.store;

import java.util.Map;

/**
 * 全局共享的键值容器
 */
public final class DataStore {
    public static volatile Map<String, Object> values;
}
