package com.iflytek.elpmobile.framework.entities;

/** File paths of the post and share pictures (in the app's temp folder). */
public class ShitsConstants {

    /** Prefix of the photos the camera takes for a post (the caller appends a time and ".png"). */
    public static final String SAVE_PHOTO_PATH = com.iflytek.elpmobile.framework.core.AppInfo.getAppTempPath() + "photo_";

    /** The picture attached to a share or a post, written here before it is sent. */
    public static final String ADD_PIC_PATH = com.iflytek.elpmobile.framework.core.AppInfo.getAppTempPath() + "add_pic.png";
}
