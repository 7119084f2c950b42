/*
 * Holds one image entry: its sort order, a local file path, its upload state and the FileInfo
 * content for it, plus an isFunction flag.
 */
package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 更正图片实体类
 */

public class CorrectImgModel {
    /**
     * Values for upLoadStatus; a fresh object holds 0, which matches none of them until a status
     * is set.
     */
    public static final int UPLOADED_ING = 1;
    public static final int UPLOADED_FAIL = 2;
    public static final int UPLOADED_SUCCESS = 3;
    private int sortOrder;

    private boolean isFunction;

    /**
     * 本地地址
     */
    private String localPath;

    /**
     * 上传状态 1上传中  2上传失败 3上传成功
     */
    private int upLoadStatus;

    /**
     * Upload content for the image; stays null until it is assigned.
     */
    private FileInfo imgContent;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isFunction() {
        return isFunction;
    }

    public void setFunction(boolean function) {
        isFunction = function;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getUpLoadStatus() {
        return upLoadStatus;
    }

    public void setUpLoadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }

    public FileInfo getImgContent() {
        return imgContent;
    }

    public void setImgContent(FileInfo imgContent) {
        this.imgContent = imgContent;
    }
}
