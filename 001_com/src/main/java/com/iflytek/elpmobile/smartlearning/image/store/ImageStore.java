package com.iflytek.elpmobile.smartlearning.image.store;

public class ImageStore {
    public static Object getAvatarCapturePath() {
        return null;
    }

    public static Object getImageCapturePath() {
        return null;
    }

    public static Object getCroppedAvatarPath() {
        return null;
    }
}
