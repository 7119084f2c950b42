package com.iflytek.elpmobile.paper.widget.scanner.camera.open;

import android.hardware.Camera;
import android.util.Log;

/**
 * Opens a camera by index; a negative index picks the first back-facing camera (or camera 0 when
 * there is none).
 */
@SuppressWarnings("deprecation")
public final class OpenCameraFactory {

    private static final String TAG = OpenCameraFactory.class.getName();

    private OpenCameraFactory() {
    }

    /**
     * @return the opened camera, or null when the device has no camera or the requested one does
     * not exist or cannot be opened
     */
    public static OpenCamera buildCamera(int cameraId) {
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            Log.w(TAG, "No cameras!");
            return null;
        }
        boolean explicitRequest = cameraId >= 0;
        Camera.CameraInfo selectedInfo = null;
        int index;
        if (explicitRequest) {
            index = cameraId;
            if (index < numCameras) {
                selectedInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, selectedInfo);
            }
        } else {
            index = 0;
            while (index < numCameras) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(index, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    selectedInfo = info;
                    break;
                }
                index++;
            }
            if (selectedInfo == null) {
                index = 0;
                selectedInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, selectedInfo);
            }
        }
        if (selectedInfo == null) {
            Log.w(TAG, "Requested camera does not exist: " + cameraId);
            return null;
        }
        Camera camera;
        try {
            camera = Camera.open(index);
        } catch (RuntimeException e) {
            Log.w(TAG, "Camera " + index + " could not be opened", e);
            return null;
        }
        if (camera == null) {
            return null;
        }
        CameraFacing facing = selectedInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? CameraFacing.FRONT : CameraFacing.BACK;
        return new OpenCamera(index, camera, facing, selectedInfo.orientation);
    }
}
