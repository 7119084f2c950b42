/*
 * Describes one guide step and is serializable so it can travel in intent extras. A step holds
 * either string and image resource ids, or a text and an image file path.
 */
package com.iflytek.elpmobile.smartlearning.locker.inittialsetting.data;

import java.io.Serializable;

public class PopItem implements Serializable {
    private static final long serialVersionUID = -1840227792330195981L;
    private int order;
    private int stepStrRes;
    private int imgRes;
    private String stepStr;
    private String stepImgPath;

    /**
     * Resource-based items leave stepStr and stepImgPath null.
     */
    public PopItem(int order, int stepStrRes, int imgRes) {
        this.order = order;
        this.stepStrRes = stepStrRes;
        this.imgRes = imgRes;
    }

    public PopItem(int order, String stepStr, String stepImgPath) {
        this.order = order;
        // Here -1 marks both resource ids as unused; PopItemView's resource setters skip any id
        // that is not above zero.
        stepStrRes = -1;
        this.stepStr = stepStr;
        this.stepImgPath = stepImgPath;
        imgRes = -1;
    }

    public int getOrder() {
        return order;
    }

    public int getStepStrRes() {
        return stepStrRes;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getStepStr() {
        return stepStr;
    }

    public String getStepImgFilePath() {
        return stepImgPath;
    }
}
