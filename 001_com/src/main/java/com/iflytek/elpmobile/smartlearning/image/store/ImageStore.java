package com.iflytek.elpmobile.smartlearning.image.store;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

/** Files of the user-centre pictures: what the camera writes, and the cropped avatar. */
public class ImageStore {

    private static String path(String name) {
        File dir = new File(AppInfo.APP_PATH + File.separator + "tmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir + File.separator + name;
    }

    /** Where the camera writes a photo taken for the avatar. */
    public static String getAvatarCapturePath() {
        return path("avatarCapture.jpg");
    }

    /** Where the camera writes a photo taken for another picture. */
    public static String getImageCapturePath() {
        return path("imageCapture.jpg");
    }

    /** The cropped avatar, which is uploaded. */
    public static String getCroppedAvatarPath() {
        return path("croppedAvatar.jpg");
    }
}
