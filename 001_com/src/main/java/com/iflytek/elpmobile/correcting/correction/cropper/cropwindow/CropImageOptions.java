package com.iflytek.elpmobile.correcting.correction.cropper.cropwindow;

/**
 * Limits of the crop window, in view pixels: the smallest position and the smallest / largest
 * size it may take. Read by CropWindowHelper.setFromOptions.
 */
public class CropImageOptions {

    public float minX;
    public float minY;
    public float minWidth = 40;
    public float minHeight = 40;
    public float maxWidth = Float.MAX_VALUE;
    public float maxHeight = Float.MAX_VALUE;
}
