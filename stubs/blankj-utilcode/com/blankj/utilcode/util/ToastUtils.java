// Stand-in for the AndroidUtilCode library (the served com.blankj:utilcode needs AndroidX, which this
// support-library build does not carry); a(text, isLong) keeps its shortened name.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts on the main thread (short by default); needs Utils.init(context) first. */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Shows text, long when isLong. */
    public static void a(String text, boolean isLong) {
        show(text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        if (Utils.getApp() != null) {
            show(Utils.getApp().getString(resId), Toast.LENGTH_SHORT);
        }
    }

    static void show(final CharSequence text, final int duration) {
        if (Utils.getApp() == null || text == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, duration).show();
            }
        });
    }
}
