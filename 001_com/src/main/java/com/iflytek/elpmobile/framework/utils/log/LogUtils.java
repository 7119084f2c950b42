package com.iflytek.elpmobile.framework.utils.log;

import android.content.Context;
import android.util.Log;

/**
 * Page analytics of the exam history pages: each event is logged.
 */
public class LogUtils {

    public static class PageEvents {

        public static void reportPageName(Context context, String pageName) {
            Log.d("PageEvents", "reportPageName " + pageName);
        }
    }
}
