package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

// Written from its callers.
public class ImageInfo {

    public Object thumbnailUrl;

    public Object bigImageUrl;

    public Object imageViewWidth;

    public Object imageViewHeight;

    public Object imageViewX;

    public Object imageViewY;

    public void setThumbnailUrl(java.lang.String arg0) {
        this.thumbnailUrl = arg0;
    }

    public void setBigImageUrl(java.lang.String arg0) {
        this.bigImageUrl = arg0;
    }
}
