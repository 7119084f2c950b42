/*
 * Holds everything one share needs, serializable as a whole: link, text, title, picture file path,
 * share type, tag, attached data and an extra text. The second group of setters are aliases that
 * store into those same fields, so setContent, setText and setDescription all overwrite one text.
 * setImage saves a bitmap to a fixed file and records that path as the picture.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import com.iflytek.elpmobile.framework.entities.EnumContainer;

import java.io.Serializable;

public class ShareContent implements Serializable {
    /**
     * Pinned so the serialized form does not depend on an id computed from the class shape.
     */
    private static final long serialVersionUID = 3986063851235868166L;

    private String mShareUrl;

    private String mShareText;

    private String mShareTitle;

    private String mShareBitmapUrl;

    private EnumContainer.SharedType mShareType;

    private String shareTag;

    private String mAttachData;

    private String mOtherText;

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public String getShareText() {
        return mShareText;
    }

    public void setShareText(String mShareText) {
        this.mShareText = mShareText;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
    }

    /**
     * ComplexShareActivity reads this as a file path and decodes it with BitmapUtil.decodeFile.
     */
    public String getShareBitmapUrl() {
        return mShareBitmapUrl;
    }

    public void setShareBitmapUrl(String mShareBitmapUrl) {
        this.mShareBitmapUrl = mShareBitmapUrl;
    }

    public EnumContainer.SharedType getShareType() {
        return mShareType;
    }

    public void setShareType(EnumContainer.SharedType mShareType) {
        this.mShareType = mShareType;
    }

    /**
     * 返回附带数据
     *
     * @return
     */
    public String getAttachData() {
        return mAttachData;
    }

    /**
     * 设置附带数据
     *
     * @param attachData
     */
    public void setAttachData(String attachData) {
        this.mAttachData = attachData;
    }

    public String getOtherText() {
        return mOtherText;
    }

    public void setOtherText(String otherText) {
        this.mOtherText = otherText;
    }

    @Override
    public String toString() {
        // Lists every field except shareTag.
        return "ShareContent [mShareUrl=" + mShareUrl + ", mShareText=" + mShareText + ", mShareTitle=" + mShareTitle
                + ", mShareBitmapUrl=" + mShareBitmapUrl + ", mShareType=" + mShareType + ", mAttachData=" + mAttachData
                + ", mOtherText=" + mOtherText + "]";
    }

    public String getShareTag() {
        return shareTag;
    }

    public void setShareTag(String tag) {
        this.shareTag = tag;
    }

    // The names the older share callers use (the same content under other names).

    public void setTitle(String title) {
        setShareTitle(title);
    }

    public void setContent(String text) {
        setShareText(text);
    }

    public void setText(String text) {
        setShareText(text);
    }

    public void setDescription(String text) {
        setShareText(text);
    }

    public void setUrl(String url) {
        setShareUrl(url);
    }

    /** The subject a report is of, shown with the shared picture. */
    public void setSubjectName(String subjectName) {
        setOtherText(subjectName);
    }

    public void setSharedType(com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.SharedType type) {
        // Converts between the two SharedType enums by constant name. Null stays null, and a name
        // missing from the framework enum throws IllegalArgumentException.
        setShareType(type == null ? null : EnumContainer.SharedType.valueOf(type.name()));
    }

    /** The picture to share: written to the share picture file, which the share screens read. */
    public void setImage(android.graphics.Bitmap bitmap) {
        // A null bitmap changes nothing and keeps any earlier picture path.
        if (bitmap != null) {
            com.iflytek.elpmobile.framework.utils.AppDirs.getTempDir();
            // Every call saves to the same fixed path, so all content objects share one picture
            // file.
            com.iflytek.elpmobile.framework.utils.BitmapUtil.saveBitmap(bitmap,
                    com.iflytek.elpmobile.framework.entities.ShitsConstants.ADD_PIC_PATH);
            setShareBitmapUrl(com.iflytek.elpmobile.framework.entities.ShitsConstants.ADD_PIC_PATH);
        }
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        setImage(bitmap);
    }

    /** Data that travels with the share (e.g. "topicId[divide]subjectId" of a question asked about). */
    public void setExtra(String extra) {
        setAttachData(extra);
    }
}
