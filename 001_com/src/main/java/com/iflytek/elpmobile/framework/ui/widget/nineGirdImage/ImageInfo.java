package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

import java.io.Serializable;

/**
 * One picture of a post: its thumbnail and full-size address, and the size and window position of
 * the image view it was tapped in (the preview page opens from there).
 */
public class ImageInfo implements Serializable {

    public String thumbnailUrl;

    public String bigImageUrl;

    public int imageViewWidth;

    public int imageViewHeight;

    public int imageViewX;

    public int imageViewY;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
