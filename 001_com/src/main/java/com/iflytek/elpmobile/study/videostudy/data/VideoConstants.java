package com.iflytek.elpmobile.study.videostudy.data;

import com.iflytek.elpmobile.study.AppConstants;

/**
 * video常量存储类
 */
public class VideoConstants {
    /**
     * 动态库文件名称
     */
    public static final String NAME_OF_LIBRAM = "libram.so";

    /**
     * so文件存放到SD卡的路径
     */
    public static final String SDCARD_PATH_OF_LIBRAM = AppConstants.SDCARD_ROOT_PATH
            + "/download/" + NAME_OF_LIBRAM;

}
