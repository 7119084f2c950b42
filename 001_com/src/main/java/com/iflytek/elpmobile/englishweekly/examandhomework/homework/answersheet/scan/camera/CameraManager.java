package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Drives the back camera for the answer sheet scan: opens it on a surface, starts and stops the
 * preview, hands single preview frames to a handler and takes pictures.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Opens the back camera and shows its preview on holder's surface. */
    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera can be opened");
            }
        }
        if (context instanceof Activity) {
            setCameraDisplayOrientation((Activity) context, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized void close() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message decodeWhat (obj: the frame bytes); when
     * there is no running preview, sends failWhat instead.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int decodeWhat, final int failWhat) {
        if (camera == null || !previewing) {
            Message.obtain(handler, failWhat).sendToTarget();
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (data != null) {
                    Message.obtain(handler, decodeWhat, data).sendToTarget();
                } else {
                    Message.obtain(handler, failWhat).sendToTarget();
                }
            }
        });
    }

    public synchronized void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
            previewing = false;
        }
    }

    /** Turns the camera image to match the activity's screen rotation. */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
