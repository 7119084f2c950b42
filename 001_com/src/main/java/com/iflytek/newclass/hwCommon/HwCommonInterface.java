/*
 * Declares one callback that an implementation runs before an activity is created.
 */
package com.iflytek.newclass.hwCommon;

/**
 * hw模块对外提供的通用接口
 */

public interface HwCommonInterface {
    void onBeforeActivityCreate();
}
