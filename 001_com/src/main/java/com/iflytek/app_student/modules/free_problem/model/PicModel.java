/*
 * Carries one picture entry's data in public fields and is Serializable, so it can be put into a
 * Bundle or Intent extra. Each of the four constructors sets isFunction plus a different subset of
 * the other fields; any field a constructor skips keeps its default of null, false or 0, e.g. new
 * PicModel(true) leaves imgPath null and imgCount 0.
 */
package com.iflytek.app_student.modules.free_problem.model;

import java.io.Serializable;

public class PicModel implements Serializable {

    public String imgPath;
    public boolean isFunction;
    public boolean isHideDelete;
    public int imgCount;
    public int convertStatus;
    public String resId;

    public PicModel(boolean isFunction) {
        this.isFunction = isFunction;
    }

    public PicModel(boolean isFunction, boolean isHideDelete, String imgPath) {
        this.isFunction = isFunction;
        this.isHideDelete = isHideDelete;
        this.imgPath = imgPath;
    }

    public PicModel(boolean isFunction, String imgPath, int imgCount, int convertStatus, String resId) {
        this.isFunction = isFunction;
        this.imgPath = imgPath;
        this.imgCount = imgCount;
        this.convertStatus = convertStatus;
        this.resId = resId;
    }

    public PicModel(boolean isFunction, String imgPath) {
        this.isFunction = isFunction;
        this.imgPath = imgPath;
    }
}
