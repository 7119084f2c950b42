package com.iflytek.elpmobile.framework.utils.share;

// Written from its callers.
public class ShareParams {

    public ShareParams(android.content.Context arg0) {
    }

    public ShareParams(com.iflytek.elpmobile.paper.ui.exam.ExamActivity arg0) {
    }

    public ShareParams(com.iflytek.elpmobile.smartlearning.ui.mall.view.ZhiMallActivity arg0) {
    }

    public ShareParams(com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.BaseShareActivity arg0) {
    }

    public ShareParams() {
    }

    private java.lang.String content;

    public void setContent(java.lang.String arg0) {
        this.content = arg0;
    }

    private java.lang.String title;

    public void setTitle(java.lang.String arg0) {
        this.title = arg0;
    }

    private java.lang.String targetUrl;

    public void setTargetUrl(java.lang.String arg0) {
        this.targetUrl = arg0;
    }

    private java.lang.String imageUrl;

    public void setImageUrl(java.lang.String arg0) {
        this.imageUrl = arg0;
    }

    private android.graphics.Bitmap image;

    public void setImage(android.graphics.Bitmap arg0) {
        this.image = arg0;
    }

    public void setImage(java.io.File arg0) {
        this.image = arg0;
    }

    private java.io.File imageFile;

    public void setImageFile(java.io.File arg0) {
        this.imageFile = arg0;
    }

    private java.lang.String text;

    public void setText(java.lang.String arg0) {
        this.text = arg0;
    }

    private java.lang.String shareUrl;

    public void setShareUrl(java.lang.String arg0) {
        this.shareUrl = arg0;
    }

    private java.lang.String url;

    public void setUrl(java.lang.String arg0) {
        this.url = arg0;
    }

    private java.lang.String description;

    public void setDescription(java.lang.String arg0) {
        this.description = arg0;
    }

    private java.lang.String link;

    public void setLink(java.lang.String arg0) {
        this.link = arg0;
    }

    public void setImage(com.umeng.socialize.media.UMImage arg0) {
        this.image = arg0;
    }

    public void setImage(@72 arg0) {
        this.image = arg0;
    }

    public java.lang.String getTargetUrl() {
        return targetUrl;
    }

    private java.lang.String imagePath;

    public void setImagePath(java.lang.String arg0) {
        this.imagePath = arg0;
    }
}
