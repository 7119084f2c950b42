/*
 * A mutable bean for one image entry: a sort position, an isFunction flag, the local file path, an
 * upload status and the uploaded FileInfo.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;

public class CorrectImgModel {
    /**
     * Upload states 1 to 3. A new instance starts with upLoadStatus 0, which matches none of them
     * until a status is set.
     */
    public static final int UPLOADED_ING = 1;
    public static final int UPLOADED_FAIL = 2;
    public static final int UPLOADED_SUCCESS = 3;

    private int sortOrder;
    private boolean isFunction;
    private String localPath;                  //本地图片路径
    private int upLoadStatus;                  //上传图片状态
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
