package com.iflytek.elpmobile.correcting.correction.cropper.cropwindow;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.crop.cropper.CropImageView;

/**
 * Crop view of the correction photo screen: the project's crop view (image with a movable crop
 * window, rotation and cropping) plus the shape and guideline settings the correction code names.
 */
public class CCropImageView extends CropImageView {

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** When the crop window's guide lines are drawn. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private CropShape cropShape = CropShape.RECTANGLE;

    public CCropImageView(Context context) {
        super(context);
    }

    public CCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    /** Drops the picture (before the camera preview shows again). */
    public void resetImage() {
        clearImage();
    }
}
