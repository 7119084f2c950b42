package com.iflytek.elpmobile.framework.utils;

/**
 * 网络状态查询（与 {@link NetworkUtils} 同一实现）
 */
public class NetworkUtils2 extends NetworkUtils {
}
