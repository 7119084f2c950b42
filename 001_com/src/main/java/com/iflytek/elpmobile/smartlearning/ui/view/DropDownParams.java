package com.iflytek.elpmobile.smartlearning.ui.view;

import android.graphics.Color;
import android.view.Gravity;

/**
 * How the rows of a drop-down list look: text gravity, left offset (px), text color, text size
 * (sp), background color and least width (px). The factories give the usual looks.
 */
public class DropDownParams {

    public int gravity = Gravity.CENTER;
    public int offset;
    public int textColor = Color.parseColor("#333333");
    public int textSize = 15;
    public int backgroundColor = Color.WHITE;
    public int minWidth;

    /** The title row (the selected item, on top). */
    public static DropDownParams createTitleParams() {
        DropDownParams params = new DropDownParams();
        params.textColor = Color.parseColor("#32b16c");
        return params;
    }

    /** The other rows. */
    public static DropDownParams createListParams() {
        return new DropDownParams();
    }

    /** Rows on the dark (day study) list. */
    public static DropDownParams dayNormalParams() {
        DropDownParams params = new DropDownParams();
        params.textColor = Color.parseColor("#999999");
        params.textSize = 14;
        params.backgroundColor = Color.parseColor("#222222");
        return params;
    }

    public static DropDownParams daySelectedParams() {
        DropDownParams params = new DropDownParams();
        params.textColor = Color.WHITE;
        params.textSize = 14;
        params.backgroundColor = Color.parseColor("#8006c1ae");
        return params;
    }

    public static DropDownParams forItem() {
        return createListParams();
    }

    public static DropDownParams forSelectedItem() {
        return createTitleParams();
    }
}
