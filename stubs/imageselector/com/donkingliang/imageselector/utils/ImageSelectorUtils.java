// Stand-in for ImageSelector (com.donkingliang:ImageSelector, served only by JitPack): picks pictures through
// the system picker and hands their file paths back under "select_result".
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelectorUtils {

    /** Key of the ArrayList<String> of picked file paths in the result intent. */
    public static final String SELECT_RESULT = "select_result";

    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, isSingle);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
