package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PhotoViewActivity {

    public static void launch(com.iflytek.elpmobile.pocket.ui.PocketHisSuperScholarDetailActivity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static void launch(com.iflytek.elpmobile.pocket.ui.PocketSunPhotoActivity arg0, java.lang.String arg1, boolean arg2) {
    }

    public static void launch(com.iflytek.elpmobile.study.errorbook.PhotoErrorBookActivity arg0, java.lang.String arg1, boolean arg2) {
    }
}
