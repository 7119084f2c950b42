// Stand-in for the AndroidUtilCode library under the shortened name the code uses (the served
// com.blankj:utilcode needs AndroidX, which this support-library build does not carry).
package com.blankj.utilcode.util;

import android.widget.Toast;

/** Short toast of a text. */
public final class ax {
    public static void a(String text) {
        ToastUtils.show(text, Toast.LENGTH_SHORT);
    }
}
