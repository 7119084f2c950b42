/*
 * Reports whether a Context is an Activity that has already been destroyed; below API 17, or for
 * any non-Activity context, it returns false.
 */
package com.iflytek.common.util.system;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils
{

    public static boolean isActivityDestroyed(Context context)
    {
        boolean isActivityDestroyed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && context instanceof Activity)
        {
            isActivityDestroyed = ((Activity) context).isDestroyed();
        }
        return isActivityDestroyed;
    }
    
}
