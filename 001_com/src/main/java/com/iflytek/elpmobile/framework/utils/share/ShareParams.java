package com.iflytek.elpmobile.framework.utils.share;

import android.content.Context;

import java.io.File;

/**
 * What to share: a title, a text, a link and a picture (an address, a file or a bitmap). Several
 * setters name the same thing the way different callers do (text/content/description, url/link/
 * shareUrl/targetUrl).
 */
public class ShareParams {

    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;
    private Object image;

    public ShareParams() {
    }

    public ShareParams(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setContent(String content) {
        this.text = content;
    }

    public void setDescription(String description) {
        this.text = description;
    }

    public String getText() {
        return text;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareUrl(String url) {
        this.targetUrl = url;
    }

    public void setUrl(String url) {
        this.targetUrl = url;
    }

    public void setLink(String url) {
        this.targetUrl = url;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** A bitmap or a file. */
    public void setImage(Object image) {
        this.image = image;
    }

    public void setImageFile(File imageFile) {
        this.image = imageFile;
    }

    public void setImagePath(String imagePath) {
        this.image = imagePath == null ? null : new File(imagePath);
    }

    public Object getImage() {
        return image;
    }
}
