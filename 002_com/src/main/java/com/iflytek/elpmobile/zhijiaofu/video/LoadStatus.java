/*
 * String constants for the native library load state. Both constants hold the same value, so
 * comparisons cannot tell them apart.
 */
package com.iflytek.elpmobile.zhijiaofu.video;

public class LoadStatus {
    /**
     * so库已解压并校验完整
     */
    public final static String LOAD_FINISH = "LOAD_FINISH";

    public final static String LOAD_COMPLETE = "LOAD_FINISH";
}
