package com.iflytek.elpmobile.smartlearning.ui.shits.common;

public class SharedBitmaps {
    public static Object bitmaps;
}
