/*
 * Runs a full-screen camera capture. The preview delivers image bytes to onPictureTaken, which
 * rotates the bitmap using the orientation helper and saves it under savePath. Depending on the
 * configured action, it then opens the cropper or returns the path at once. Cropping ends in
 * startCropper and album picks arrive in handleImageUri, and each success path calls
 * finishWithResult. Accelerometer and magnetometer readings, registered between onResume and
 * onPause, trigger autofocus on shake and switch the hint text when pitch or roll exceeds the
 * configured angle. A tag on the flash button tracks the flash state.
 */
package com.iflytek.elpmobile.correcting.ui.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.correcting.R;
import com.iflytek.elpmobile.correcting.camera.FeedbackPlayer;
import com.iflytek.elpmobile.correcting.camera.CameraUtils;
import com.iflytek.elpmobile.correcting.camera.ImageUtils;
import com.iflytek.elpmobile.correcting.camera.OrientationSensor;
import com.iflytek.elpmobile.correcting.camera.PhotoCapture;
import com.iflytek.elpmobile.correcting.net.NetRequestHelper;
import com.iflytek.elpmobile.correcting.correction.camare.CameraPreview;
import com.iflytek.elpmobile.correcting.correction.camare.FocusView;
import com.iflytek.elpmobile.correcting.correction.cropper.cropwindow.CCropImageView;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PhotoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Capture and crop screen. Its configuration and result callback live in static fields set by
 * start(), so start() must run before an instance is created; onCreate closes the screen when
 * cameraConfig is missing, and otherwise reads angleThreshold from it.
 */
public class CorrectionPhotoActivity extends BaseActivity implements SensorEventListener, CameraPreview.SurfaceCallback, CameraPreview.PictureCallback {
    private static final String TAG = "CorrectionPhotoActivity";
    /**
     * saveBitmap inserts its records into the external images collection.
     */
    public static final Uri IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


    //闪光灯关闭
    private static final int FLASH_OFF = 0;
    //闪光灯开启
    private static final int FLASH_ON = 1;

    /**
     * Copied from the configuration in start(). saveBitmap uses it as the File parent and, by
     * plain concatenation with the name, as the recorded path.
     */
    public static String savePath = "";
    /**
     * This is handed to the callback by finishWithResult. saveBitmap clears it to null, then sets it
     * after a write without an IOException; the no-crop album path sets it to the Uri path.
     */
    private static String lastSavedPath = "";

    //result callback
    private static PhotoCapture.PhotoCallback resultCallback = null;
    /**
     * Static like the callback, so it outlives each activity instance. onCreate reads the angle
     * from it, and handleImageUri and onPictureTaken branch on its action.
     */
    private static CamareConfiguration cameraConfig;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private OrientationSensor orientationHelper;

    private CameraPreview cameraPreview;
    private CCropImageView cropImageView;
    private RelativeLayout takePhotoLayout;
    private View cropperLayout;
    private ImageView flashButton, sureButton;
    private TextView hintText;

    private FeedbackPlayer cameraController;
    /**
     * Previous accelerometer reading, compared with the next one for shake detection;
     * hasLastReading makes the very first reading compare against itself, giving zero deltas.
     */
    private float lastX = 0, lastY = 0, lastZ = 0;
    private boolean hasLastReading = false;

    /**
     * Largest pitch or roll, in degrees, before the tilt hint replaces the normal prompt.
     */
    private int angleThreshold;

    /**
     * Latest accelerometer and magnetometer vectors, kept between events because each event
     * carries only one sensor; both feed getRotationMatrix on every event.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];


    /**
     * cameraConfig must be non-null, since getSavePath is called on it before the Intent is built.
     * Each call overwrites the static fields, so only the latest callback and configuration are
     * kept.
     */
    public static final void start(Context context, CamareConfiguration cameraConfig, PhotoCapture.PhotoCallback callback) {
        CorrectionPhotoActivity.cameraConfig = cameraConfig;
        savePath = cameraConfig.getSavePath();
        CorrectionPhotoActivity.resultCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, CorrectionPhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here leaves every view, sensor and player field null, which the null checks in
        // onDestroy allow for.
        if (cameraConfig == null) {
            finish();
            return;
        }
        angleThreshold = cameraConfig.getAngle();

        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_correct_correction_photo);

        cropImageView = (CCropImageView) findViewById(R.id.img_crop);
        cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        FocusView touchView = (FocusView) findViewById(R.id.view_focus);
        takePhotoLayout = (RelativeLayout) findViewById(R.id.take_photo_layout);
        cropperLayout = findViewById(R.id.cropper_layout);
        hintText = (TextView) findViewById(R.id.hint);

        cameraPreview.setFocusView(touchView);
        cameraPreview.setPictureCallback((CameraPreview.PictureCallback) this);
        cameraPreview.setSurfaceCallback((CameraPreview.SurfaceCallback) this);

        cropImageView.setGuidelines(CCropImageView.Guidelines.ON);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        flashButton = (ImageView) findViewById(R.id.img_flash);
        flashButton.setTag(FLASH_OFF);
        sureButton = (ImageView) findViewById(R.id.img_crop_sure);

        cameraController = new FeedbackPlayer(this);
        orientationHelper = OrientationSensor.getInstance(this);

        NetRequestHelper.fetchCameraConfig();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Each sensor is registered only if the device reports one. The accelerometer uses the UI
        // rate and the magnetometer the faster GAME rate.
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);
        }
        if (sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size() > 0) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                    SensorManager.SENSOR_DELAY_GAME);
        }

        orientationHelper.startListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This one call removes both sensor registrations made in onResume.
        sensorManager.unregisterListener(this);
        orientationHelper.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both fields are null when onCreate returned early.
        if (cameraController != null) {
            cameraController.close();
            cameraController = null;
        }
        if (cameraPreview != null) {
            cameraPreview.close();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    // 拍照按钮
    public void takePhoto(View v) {
        if (cameraPreview != null) {
            cameraPreview.takePicture();

            cameraController.playFeedback();
            //关闭闪光灯
            flashButton.setTag(FLASH_OFF);
            flashButton.setImageResource(R.drawable.p_c_light_close);
        }
    }

    // 退出拍照
    public void close(View v) {
        turnOffFlash();
        finish();
    }

    //从相册选择
    public void album(View v) {
        turnOffFlash();
        PhotoUtils.openAlbum(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 200:
                // A missing Intent, or one carrying a uriList extra, is ignored; only the single
                // Uri from getData is handled.
                if (data == null || data.hasExtra("uriList")) {
                    return;
                }
                Uri uri = data.getData();
                handleImageUri(uri);
                break;
        }
    }

    public void handleImageUri(Uri uri) {
        // Without cropping, the picked Uri's path is returned as it is, and no copy is saved under
        // savePath.
        if (cameraConfig.getAction() == CamareConfiguration.Action.NOCROPPER) {
            lastSavedPath = uri.getPath();
            finishWithResult();
        } else {
            try {
                // The image is scaled to the device limits before cropping. On OutOfMemoryError
                // the camera layout stays visible and a toast is shown.
                Bitmap bitmap = PhotoUtils.loadBitmapScaled(this, uri, OSUtils.getLimitedWidth(), OSUtils.getLimitedHeight());
                cropImageView.setBitmap(bitmap);
                showCropper();
            } catch (OutOfMemoryError e) {
                System.gc();
                ImageUtils.showToast(CorrectionPhotoActivity.this, R.string.str_p_chose_pic_failure);
            }
        }
    }

    public void finishWithResult() {
        // resultCallback must have been set by start(); clearing it afterwards drops the static
        // reference.
        resultCallback.onPhotoCaptured(lastSavedPath);
        resultCallback = null;
        finish();
    }

    public void flashLight(View v) {
        toggleFlash();
    }

    private void toggleFlash() {
        // The tag holds the state as an Integer, and onCreate sets it to FLASH_OFF before any
        // click, so the cast always finds a value.
        int flashStatus = (Integer) flashButton.getTag();
        if (flashStatus == FLASH_OFF) {
            flashButton.setTag(FLASH_ON);
            flashButton.setImageResource(R.drawable.p_c_light_open);
            cameraPreview.openFlash();
        } else if (flashStatus == FLASH_ON) {
            turnOffFlash();
        }
    }

    private void turnOffFlash() {
        flashButton.setTag(FLASH_OFF);
        flashButton.setImageResource(R.drawable.p_c_light_close);
        cameraPreview.closeFlash();
    }

    // 退出截取图片（恢复预览）
    public void closeCropper(View v) {
        hideCropper();
    }

    public void rotate(View v) {
        cropImageView.rotateImage(90);
    }

    // 截取图片
    public void startCropper(View v) {
        // Disabled to block repeat taps while saving. It is enabled again on failure here or by
        // hideCropper.
        sureButton.setEnabled(false);
        Bitmap bitmap = cropImageView.getCroppedImage();

        long dateTaken = System.currentTimeMillis();
        // File names have one-second resolution. If the name already exists, the millisecond time
        // is appended so the cropped image gets its own file.
        String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString() + ".jpg";
        if (new File(savePath, filename).exists()) {
            filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString() + "-" + dateTaken + ".jpg";
        }
        saveBitmap(getContentResolver(), filename, dateTaken,
                savePath, filename, bitmap, null);
        // saveBitmap leaves lastSavedPath null when writing failed, which is the only failure
        // signal checked here.
        if (lastSavedPath == null) {
            ImageUtils.showToast(CorrectionPhotoActivity.this, R.string.take_pic_error);
            sureButton.setEnabled(true);
            return;
        }
        finishWithResult();
    }

    @Override
    public void onPictureTaken(byte[] src) {
        if (src == null || src.length == 0) {
            ImageUtils.showToast(CorrectionPhotoActivity.this, R.string.take_pic_error);
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(src, 0, src.length);
        int rotate = 0;

        // A wider-than-tall bitmap is first turned by 90. Example: a 4000x3000 frame taken while
        // the helper reports reversed portrait gets 90 + 180 = 270. If the helper reports neither
        // portrait nor landscape, the same frame gets 90 + 270 = 360.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            rotate += 90;
        }

        if (!orientationHelper.isPortrait()) {
            if (orientationHelper.isLandscape()) {
                rotate += 90;
            } else {
                rotate += 270;
            }
        } else if (orientationHelper.isReversed()) {
            rotate += 180;
        }

        if (rotate != 0) {
            bitmap = CameraUtils.rotate(bitmap, rotate);
        }

        // The full rotated picture is saved in every mode, before any cropping.
        long dateTaken = System.currentTimeMillis();
        String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString() + ".jpg";
        saveBitmap(getContentResolver(), filename, dateTaken,
                savePath, filename, bitmap, null);
        // With CROPPER the path is not returned yet; startCropper saves the cropped image and
        // returns that path instead.
        if (cameraConfig.getAction() == CamareConfiguration.Action.CROPPER) {
            cropImageView.setBitmap(bitmap);
            showCropper();
        } else if (cameraConfig.getAction() == CamareConfiguration.Action.NOCROPPER) {
            // On a failed save the preview is restarted so the user can take the picture again.
            if (lastSavedPath == null) {
                ImageUtils.showToast(CorrectionPhotoActivity.this, R.string.take_pic_error);
                cameraPreview.startPreview();
                return;
            }
            finishWithResult();
        }
    }


    // 保存图片返回信息
    private Uri saveBitmap(ContentResolver cr, String title, long dateTaken,
                           String directory, String name, Bitmap src, byte[] data) {
        String path = directory + name;
        Uri uri = null;
        OutputStream outputStream = null;
        // Reset first so that either catch leaves it null, which callers read as failure.
        lastSavedPath = null;

        try {
            File filename = new File(directory);
            if (!filename.exists()) {
                filename.mkdirs();
            }
            File myCaptureFile = new File(directory, name);
            // A stream is opened only when createNewFile makes a new file. The bitmap is written
            // as JPEG at quality 100, or the raw bytes when no bitmap is given.
            if (myCaptureFile.createNewFile()) {
                outputStream = new FileOutputStream(myCaptureFile);
                if (src != null) {
                    src.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else {
                    outputStream.write(data);
                }
            }
        } catch (FileNotFoundException ex) {
            Log.e(TAG, ex.getMessage());
            return null;
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
            return null;
        } finally {
            // Errors on close are swallowed so they cannot undo a finished write.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
        }

        // Reached only when neither exception was thrown; a MediaStore record for the same path is
        // then inserted.
        lastSavedPath = path;

        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, path);

        uri = cr.insert(IMAGES_URI, values);
        return uri;
    }

    // 隐藏截取窗体
    private void hideCropper() {
        // Returns from cropping to the live camera: it enables the confirm button again, resets
        // the crop image, swaps the layouts and restarts the preview.
        sureButton.setEnabled(true);
        cropImageView.resetImage();
        takePhotoLayout.setVisibility(View.VISIBLE);
        cropperLayout.setVisibility(View.GONE);
        cameraPreview.startPreview();
    }

    private void showCropper() {
        takePhotoLayout.setVisibility(View.GONE);
        cropperLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSurfaceReady(SurfaceHolder holder) {
        // Whenever a surface becomes ready, the flash is turned off and the button is set to
        // match.
        turnOffFlash();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values.clone();
                // Shake detection
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Initialize the acceleration readings
                if (!hasLastReading) {
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    hasLastReading = true;
                }
                float deltaX = Math.abs(lastX - x);
                float deltaY = Math.abs(lastY - y);
                float deltaZ = Math.abs(lastZ - z);

                // Shake detection
                if (deltaX > .8 || deltaY > .8 || deltaZ > .8)
                    cameraPreview.autoFocus();

                lastX = x;
                lastY = y;
                lastZ = z;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = event.values.clone();
                break;
            default:
                break;
        }
        // Get the device's rotation matrix and orientation
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        float yaw = (float) Math.abs(Math.toDegrees(orientationAngles[0])); // 绕 Z 轴方向上的旋转偏角 A

        //单位：度
        int pitch = (int) Math.abs(Math.toDegrees(orientationAngles[1])); //绕X轴逆时针方向上的旋转偏角 p
        int roll = (int) Math.abs(Math.toDegrees(orientationAngles[2])); //绕Y轴逆时针方向上的旋转偏角 r

        // Pitch and roll are absolute values truncated to whole degrees. Example: with an angle of
        // 15, a pitch of 20 shows the str_c prompt, while a pitch of 10 and a roll of 12 show the
        // str_p prompt.
        if (pitch > angleThreshold || roll > angleThreshold) {
            String hint = (getString(R.string.str_c_photo_prompt_text));
            hintText.setText(hint);

        } else {
            hintText.setText(getString(R.string.str_p_photo_prompt_text));
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
