package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

public class ShareConstants {
    public static Object shareImagePath;
}
