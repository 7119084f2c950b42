package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class PhotoViewActivity {

    public static void launch(android.content.Context arg0, java.lang.String arg1, boolean arg2) {
    }
}
