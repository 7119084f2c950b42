package com.iflytek.elpmobile.framework.utils;

/**
 * dp/px 换算（与 {@link DensityUtils} 同一实现）
 */
public class DensityUtils2 extends DensityUtils {
}
