/*
 * Pairs the two image-tap states with the numbers 0 and 1, read through getDefine.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.model;

public enum ImageClickType {

    DISABLE (0),
    ENABLE (1);

    private int define;

    ImageClickType (int define) {
        this.define = define;
    }

    public int getDefine() {
        return define;
    }

}
