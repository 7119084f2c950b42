package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.Intent;

/**
 * The full-screen picture page (extra "img": the picture's path or address; "cache": whether
 * loading may use the image cache): the same page as smartlearning's ui.PhotoViewActivity.
 */
public class PhotoViewActivity extends com.iflytek.elpmobile.smartlearning.ui.PhotoViewActivity {

    public static void launch(Context context, String img, boolean cache) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("img", img);
        intent.putExtra("cache", cache);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
