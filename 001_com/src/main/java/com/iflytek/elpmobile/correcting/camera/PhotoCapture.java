/*
 * Opens the photo screen once the camera permission is granted and passes its result to the
 * caller. The caller's callback is kept in a static field, and the screen is given a fixed
 * forwarding callback that reads that field when a photo arrives. As a result only the most recent
 * caller is notified, and clearCallback detaches it.
 */
package com.iflytek.elpmobile.correcting.camera;

import android.app.Activity;
import android.content.Context;

import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.app.zxcorelib.utils.permission.constant.RecordPermissions;
import com.iflytek.elpmobile.correcting.ui.activity.CorrectionPhotoActivity;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;

import java.util.List;

/**
 * 拍照入口
 */

public class PhotoCapture {

    public interface PhotoCallback {
        void onPhotoCaptured(String path);
    }

    private static final PhotoCallback defaultCallback = new ForwardingCallback();
    private static com.iflytek.elpmobile.framework.camare.PhotoCallback callback;

    public static synchronized void startCamera(final Context context, final CamareConfiguration configuration,
                                                final com.iflytek.elpmobile.framework.camare.PhotoCallback photoCallback) {
        final CamareConfiguration config = configuration == null ? CamareConfiguration.createDefaultCamareConfiguration() : configuration;

        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        PermissionManager.with((Activity) context).permissions(RecordPermissions.CAMERA).request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean isAllGranted) {
                if (isAllGranted) {
                    // The callback is stored only after permission is granted and replaces any
                    // earlier one; a denied request leaves the previous callback in place.
                    callback = photoCallback;
                    CorrectionPhotoActivity.start(context, config, defaultCallback);
                } else {
                    // A partial grant takes the denial path and shows the settings tip.
                    noPermission(null,false);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                String msg = "请在设置中开启相机权限，以正常使用示例应用功能。";
                PermissionManager.showDeniedTip((Activity) context, msg, true);
            }

        });


    }

    private static class ForwardingCallback implements PhotoCallback {

        @Override
        public void onPhotoCaptured(String path) {
            // Nothing is delivered if clearCallback ran before the photo came back.
            if (callback != null) {
                callback.onPhotoCompletion(path);
            }
        }
    }

    public static void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }
}
