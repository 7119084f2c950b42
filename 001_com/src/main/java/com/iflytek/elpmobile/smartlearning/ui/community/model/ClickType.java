/*
 * Lists how a tap on a post responds. Each constant pairs the server string found in the post's
 * clickType option with a number, and getDefineByValue maps a string back to its constant.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.model;

import android.text.TextUtils;

public enum ClickType {

    DISABLE ("disabled", 0),
    DETAIL ("detail", 1),
    APP ("app", 2),
    /**
     * APP and H5 share the number 2, so getDefine alone cannot tell them apart; compare the
     * constants or their strings instead.
     */
    H5 ("h5", 2);

    private String value;
    private int define;

    ClickType (String value, int define) {
        this.value = value;
        this.define = define;
    }
    public String getValue() {
        return value;
    }

    public int getDefine() {
        return define;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the matching constant, not its number: "h5" gives H5, while null, empty or unknown
     * strings give null.
     */
    public static ClickType getDefineByValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            for (ClickType _type : ClickType.values()) {
                if (_type.getValue().equals(value)) {
                    return _type;
                }
            }
        }
        return null;
    }
}
