// Stand-in for the Tencent X5 (TBS) web SDK (served by no registry): hands on to android.webkit where it can;
// there is no X5 core, so initialising reports at once that the system web view is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static TbsListener sTbsListener;

    public static void setTbsListener(TbsListener listener) {
        sTbsListener = listener;
    }

    /** 没有 X5 内核：立即回调，isX5Core 为 false（使用系统 WebView） */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
