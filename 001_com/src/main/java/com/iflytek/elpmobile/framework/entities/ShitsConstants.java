package com.iflytek.elpmobile.framework.entities;

// Written from its callers.
public class ShitsConstants {

    public static final String SAVE_PHOTO_PATH = "save_photo_path";

    public static final int ADD_PIC_PATH = 550;
}
