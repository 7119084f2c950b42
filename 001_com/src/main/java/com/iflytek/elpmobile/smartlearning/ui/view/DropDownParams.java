package com.iflytek.elpmobile.smartlearning.ui.view;

public class DropDownParams {
    public static DropDownParams createTitleParams() {
        return null;
    }

    public static DropDownParams createListParams() {
        return null;
    }

    public static DropDownParams dayNormalParams() {
        return null;
    }

    public static DropDownParams daySelectedParams() {
        return null;
    }

    public static DropDownParams forItem() {
        return null;
    }

    public static DropDownParams forSelectedItem() {
        return null;
    }

    public int gravity;

    public Object offset;

    public Object textColor;

    public int textSize;

    public Object backgroundColor;

    public Object minWidth;
}
