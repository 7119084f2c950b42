package com.iflytek.elpmobile.framework.camare;

/**
 * The settings of the next photo the pages ask the camera for (set by the web bridge before it opens
 * the camera): cropping, compression, quality, rotation, size limits and filter.
 */
public class CamareSettings {

    private static final CamareSettings INSTANCE = new CamareSettings();

    private boolean cropEnabled;
    private boolean compressEnabled = true;
    private int quality = 80;
    private int angle;
    private int maxWidth = 1280;
    private int maxHeight = 1280;
    private int filterMode;
    private boolean enhance;
    private int maxSize = 300;

    public static CamareSettings getInstance() {
        return INSTANCE;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public boolean isCompressEnabled() {
        return compressEnabled;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** The rotation (degrees) asked for the photo. */
    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public boolean isEnhance() {
        return enhance;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
