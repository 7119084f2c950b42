package com.iflytek.elpmobile.correcting.correction.camare;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Camera preview of the correction photo screen (android.hardware.Camera on a SurfaceView): shows
 * the back camera, focuses on taps and on request, switches the torch, and takes a JPEG picture
 * that goes to the PictureCallback.
 *
 * Without a usable camera (no device, or a test), taking a picture hands on the bytes of the file
 * named by the system property "stubs.camera.file" (empty bytes when it isn't set), so the screen
 * runs the same way fed from a file.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";
    /** System property naming a JPEG file used as the camera's picture when there is no camera. */
    public static final String PICTURE_FILE_PROPERTY = "stubs.camera.file";

    /** Told when the preview surface exists (the camera shows). */
    public interface SurfaceCallback {
        void onSurfaceReady(SurfaceHolder holder);
    }

    /** Gets the JPEG bytes of a picture taken (empty when none could be taken). */
    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    private final SurfaceView surfaceView;
    private Camera camera;
    private SurfaceHolder holder;
    private FocusView focusView;
    private SurfaceCallback surfaceCallback;
    private PictureCallback pictureCallback;
    private boolean previewing;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        this.surfaceCallback = callback;
    }

    public void setPictureCallback(PictureCallback callback) {
        this.pictureCallback = callback;
    }

    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "no camera: " + e);
            camera = null;
        }
        return camera != null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        startPreview();
        if (surfaceCallback != null) {
            surfaceCallback.onSurfaceReady(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        holder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        close();
    }

    /** Starts (or restarts, after a picture) the preview. */
    public void startPreview() {
        if (holder == null || !openCamera()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "preview failed: " + e);
        }
    }

    /** Takes a picture; its JPEG bytes go to the PictureCallback. */
    public void takePicture() {
        if (camera != null && !previewing) {
            return;
        }
        if (camera != null && previewing) {
            try {
                previewing = false;
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        deliver(data);
                    }
                });
                return;
            } catch (RuntimeException e) {
                Log.w(TAG, "takePicture failed: " + e);
            }
        }
        deliver(readPictureFile());
    }

    private void deliver(byte[] data) {
        if (pictureCallback != null) {
            pictureCallback.onPictureTaken(data == null ? new byte[0] : data);
        }
    }

    private static byte[] readPictureFile() {
        String path = System.getProperty(PICTURE_FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return new byte[0];
        }
        InputStream in = null;
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Focuses the camera (e.g. after the phone moved). */
    public void autoFocus() {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (focusView != null) {
                        focusView.onFocusResult(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "autoFocus failed: " + e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (focusView != null) {
                focusView.showFocus(event.getX(), event.getY());
            }
            autoFocus();
        }
        return true;
    }

    public void openFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "flash failed: " + e);
        }
    }

    /** Stops the preview and releases the camera. */
    public void close() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }
}
