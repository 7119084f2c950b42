package com.iflytek.elpmobile.smartlearning.CropImage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.elpmobile.smartlearning.image.store.ImageStore;

import java.io.File;

/**
 * Takes the picture the user picked (album, request 2000) or took (camera, request 2001) to the
 * crop screen, and tells the callback once the cropped avatar is written (request 2002).
 * The crop type picks the camera's file: 0 (the avatar) or another picture.
 */
public class ImageCropper {

    public static final int REQUEST_ALBUM = 2000;
    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_CROP = 2002;

    private static final int MODE_AVATAR = 0;
    private static final int CROP_SIZE = 400;

    /** Told when the cropped picture is ready. */
    public interface ImageCropCallback {
        void onCropComplete();
    }

    private final Activity activity;
    private final ImageCropCallback callback;

    public ImageCropper(Activity activity, ImageCropCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void handleResult(int requestCode, int resultCode, Intent data, int cropType) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data != null && data.getData() != null) {
                    startCrop(data.getData());
                }
                break;
            case REQUEST_CAMERA:
                String capture = cropType == MODE_AVATAR ? ImageStore.getAvatarCapturePath()
                        : ImageStore.getImageCapturePath();
                if (new File(capture).exists()) {
                    startCrop(Uri.fromFile(new File(capture)));
                }
                break;
            case REQUEST_CROP:
                if (callback != null) {
                    callback.onCropComplete();
                }
                break;
            default:
                break;
        }
    }

    private void startCrop(Uri source) {
        Intent intent = new Intent(activity, CCropImageActivity.class);
        intent.setData(source);
        intent.putExtra("cropWidth", CROP_SIZE);
        intent.putExtra("cropHeight", CROP_SIZE);
        intent.putExtra("savePath", ImageStore.getCroppedAvatarPath());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
