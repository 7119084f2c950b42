/*
 * Names a native library file and its path under StudyModule.appPath's download folder.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import com.iflytek.elpmobile.study.StudyModule;

public class LibRamConfig {
    public final static String LIB_FILE_NAME = "libram.so";
    public static final String LIB_PATH = StudyModule.appPath + "/download/" + LIB_FILE_NAME;
}
