package com.iflytek.elpmobile.smartlearning.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.elpmobile.smartlearning.CropImage.CCropImageActivity;
import com.iflytek.elpmobile.smartlearning.common.filepaths.ImagePaths;

import java.io.File;

/**
 * The avatar cropper of the personal-information screen: takes the picture picked in the album
 * (request 2000) or taken with the camera (request 2001, into the temporary head portrait file) to
 * the crop screen, which writes the head portrait file; the listener is told when it is written
 * (request 2002). The size given is the side of the cropped square.
 */
public class ImageCropper {

    public static final int REQUEST_ALBUM = 2000;
    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_CROP = 2002;

    /** Told when the cropped head portrait is written. */
    public interface ImageCropListener {
        void onImageCroped();
    }

    private final Activity activity;
    private final ImageCropListener listener;

    public ImageCropper(Activity activity, ImageCropListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, int size) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data != null && data.getData() != null) {
                    startCrop(data.getData(), size);
                }
                break;
            case REQUEST_CAMERA:
                File capture = new File(ImagePaths.getTempHeadPortraitPath());
                if (capture.exists()) {
                    startCrop(Uri.fromFile(capture), size);
                }
                break;
            case REQUEST_CROP:
                if (listener != null) {
                    listener.onImageCroped();
                }
                break;
            default:
                break;
        }
    }

    private void startCrop(Uri source, int size) {
        Intent intent = new Intent(activity, CCropImageActivity.class);
        intent.setData(source);
        intent.putExtra("cropWidth", size);
        intent.putExtra("cropHeight", size);
        intent.putExtra("savePath", ImagePaths.getHeadPortraitPath());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
