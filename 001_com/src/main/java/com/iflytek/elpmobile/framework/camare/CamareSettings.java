package com.iflytek.elpmobile.framework.camare;

// Written from its callers.
public class CamareSettings {

    private static com.iflytek.elpmobile.framework.camare.CamareSettings instance;

    public static com.iflytek.elpmobile.framework.camare.CamareSettings getInstance() {
        return instance;
    }

    private Object filterMode;

    public Object getFilterMode() {
        return filterMode;
    }

    private boolean enhance;

    public boolean isEnhance() {
        return enhance;
    }

    private int quality;

    public int getQuality() {
        return quality;
    }

    private Object maxSize;

    public Object getMaxSize() {
        return maxSize;
    }

    private boolean cropEnabled;

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    private int maxHeight;

    public int getMaxHeight() {
        return maxHeight;
    }

    private int maxWidth;

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setCropEnabled(boolean arg0) {
        this.cropEnabled = arg0;
    }

    private boolean compressEnabled;

    public void setCompressEnabled(boolean arg0) {
        this.compressEnabled = arg0;
    }

    public void setQuality(int arg0) {
        this.quality = arg0;
    }

    private int angle;

    public void setAngle(int arg0) {
        this.angle = arg0;
    }

    public void setMaxWidth(int arg0) {
        this.maxWidth = arg0;
    }

    public void setMaxHeight(int arg0) {
        this.maxHeight = arg0;
    }
}
