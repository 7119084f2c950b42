package com.iflytek.elpmobile.study.locker.permissionguide.util;

import android.content.res.Resources;

/**
 * Screen metrics of the device (read from the system resources, so no context is needed).
 */
public class DisplayUtil {

    /** The screen density in dpi (e.g. 480), or 0 when unknown. */
    public static int getDensityDpi() {
        try {
            return Resources.getSystem().getDisplayMetrics().densityDpi;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
