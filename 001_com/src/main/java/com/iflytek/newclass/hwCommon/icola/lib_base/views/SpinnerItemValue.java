/*
 * Contract for drop-down list entries, each giving a code and a display name.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.views;

/**
 * 备注 : 下拉列表
 **/


public interface SpinnerItemValue {
    String getSpinnerItemCode();
    String getSpinnerItemName();
}
