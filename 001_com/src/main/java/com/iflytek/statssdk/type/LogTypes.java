package com.iflytek.statssdk.type;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 日志上传通道
 */
public class LogTypes {

    /** 有效的上传通道码（实时程度）：1 实时，2 准实时，3 非实时 */
    public static final List<Integer> ChannelCodes = Collections.unmodifiableList(Arrays.asList(1, 2, 3));
}
