package com.iflytek.elpmobile.study;

import android.content.Context;
import android.os.Environment;

/**
 * Paths and the application context of the study module.
 */
public final class AppConstants {

    /** 存储卡根目录 */
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 学习模块在存储卡上的目录 */
    public static final String BASE_DIR = SDCARD_ROOT_PATH + "/iflytek/study";

    /** 拍照错题图片目录 */
    public static final String photoDir = BASE_DIR + "/photo";

    private AppConstants() {
    }

    /**
     * The application context the module was started with (null before StudyModule.onAppCreate).
     */
    public static Context getContext() {
        return StudyModule.getAppContext();
    }
}
