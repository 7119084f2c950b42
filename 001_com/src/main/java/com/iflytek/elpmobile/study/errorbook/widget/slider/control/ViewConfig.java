/*
 * Carries the item type codes chosen by configView; the setter keeps the given array itself.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

public class ViewConfig {

    private int[] mViewFlag;

    public int[] getViewFlag() {
        return mViewFlag;
    }

    public void setViewFlag(int[] mViewFlag) {
        this.mViewFlag = mViewFlag;
    }
}
