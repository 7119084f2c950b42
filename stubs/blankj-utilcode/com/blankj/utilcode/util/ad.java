// Stand-in for the AndroidUtilCode library under the shortened names the code uses (the served
// com.blankj:utilcode needs AndroidX, which this support-library build does not carry).
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts on the main thread (short by default); needs ae.a(context) first. */
public final class ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void a(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** Shows text, long when isLong. */
    public static void a(String text, boolean isLong) {
        show(text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void b(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void d(int resId) {
        if (ae.app() != null) {
            show(ae.app().getString(resId), Toast.LENGTH_SHORT);
        }
    }

    static void show(final CharSequence text, final int duration) {
        if (ae.app() == null || text == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ae.app(), text, duration).show();
            }
        });
    }
}
