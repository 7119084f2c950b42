/*
 * Asks for the microphone permission on behalf of the live activity and reports one of three
 * outcomes back to it: allowed, denied, or denied with no further prompts. The activity starts the
 * flow with requestRecordAudio and must forward its permission result into
 * onRequestPermissionsResult. When the system says an explanation is due, the activity shows it
 * and answers through a handler that either asks again or reports a denial.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RecordAudioPermission {
    /**
     * The activity must pass this same code back into onRequestPermissionsResult, or the result is
     * ignored.
     */
    private static final int REQUEST_CODE = 0;
    private static final String[] PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

    private RecordAudioPermission() {
    }

    static void requestRecordAudio(PocketPlayLiveActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, PERMISSIONS)) {
            activity.onRecordAudioAllowed();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            // We would like to show a dialog with a rational for the permission request
            // and then ask for the permission again
            activity.showRecordAudioRationale(new PermissionRequestHandler(activity));
        } else {
            // First time asking for permission
            // or phone doesn't offer permission
            // or user marked "never ask again"
            ActivityCompat.requestPermissions(activity, PERMISSIONS,
                    REQUEST_CODE);
        }
    }

    /**
     * Results with any other request code fall through the switch with no callback.
     */
    static void onRequestPermissionsResult(PocketPlayLiveActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Check if the only required permission has been granted
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onRecordAudioAllowed();
                } else {
                    // After a denial, if the system would no longer show a rationale, the user has
                    // chosen not to be asked again, so this is reported as never rather than
                    // denied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                        activity.onRecordAudioNever();
                    } else {
                        activity.onRecordAudioDenied();
                    }
                }
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep a finished activity
     * alive; once it is gone, proceed and cancel do nothing.
     */
    private static final class PermissionRequestHandler implements PermissionRequest {

        private final WeakReference<PocketPlayLiveActivity> activityRef;

        private PermissionRequestHandler(PocketPlayLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            PocketPlayLiveActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            PocketPlayLiveActivity activity = activityRef.get();
            if (activity != null) {
                activity.onRecordAudioDenied();
            }
        }
    }
}
