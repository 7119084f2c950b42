package com.iflytek.elpmobile.study.studyanalysis.data;

/**
 * 依据日期所在的位置来做区分样式的enum
 */
public enum DateLocationState {
    /**
     * Declaration order fixes ordinal(): left is 0, middle 1, right 2.
     */
    left, //左侧
    middle, //中间
    right//右侧
}
