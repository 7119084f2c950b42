/*
 * Builds file paths for four JPEG images in the tmp folder under AppInfo.APP_PATH: a temporary and
 * a kept copy of the head portrait, and the same pair for the user-info background. Each getter
 * creates the folder when it is absent and returns a fixed name, so every call yields the same
 * path and a new write replaces the old file.
 */
package com.iflytek.elpmobile.smartlearning.common.filepaths;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/** 临时文件目录 */
public class ImagePaths {
    //临时头像储存路径
    public static String getTempHeadPortraitPath(){
        String saveDir = AppInfo.APP_PATH + File.separator + "tmp";
        File dir = new File(saveDir);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // File.toString gives back the path the File was built from, so the result reads
        // APP_PATH/tmp/tempHeadPortrait.jpg.
        return dir + File.separator +"tempHeadPortrait.jpg";
    }

    //头像储存路径
    public static String getHeadPortraitPath(){
        String saveDir = AppInfo.APP_PATH + File.separator + "tmp";
        File dir = new File(saveDir);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir + File.separator +"HeadPortrait.jpg";
    }

    //临时背景储存路径
    public static String getTempUserInfoBgPath(){
        String saveDir = AppInfo.APP_PATH + File.separator + "tmp";
        File dir = new File(saveDir);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir + File.separator +"tempUserInfoBg.jpg";
    }

    //背景储存路径
    public static String getUserInfoBgPath(){
        String saveDir = AppInfo.APP_PATH + File.separator + "tmp";
        File dir = new File(saveDir);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir + File.separator +"UserInfoBg.jpg";
    }
}
