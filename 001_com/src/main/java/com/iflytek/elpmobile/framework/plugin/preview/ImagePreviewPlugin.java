package com.iflytek.elpmobile.framework.plugin.preview;

import android.content.Context;

import java.util.ArrayList;

/** The app plug (plug 1, the ShareService plug) as a page asks it to show images full screen. */
public interface ImagePreviewPlugin {

    void showImages(Context context, ArrayList<String> urls, int index);
}
