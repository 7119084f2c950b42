/*
 * Serializable integer rectangle with the same four fields as ASP_Rect; AdmItem uses it for the
 * ticket bounds and ASPImageLux for the region of interest.
 */
package com.iflytek.zxuesdk.asp;

import java.io.Serializable;

public class CV_Rect implements Serializable {
    public int rect_x;
    public int rect_y;
    public int rect_width;
    public int rect_height;

    @Override
    public String toString() {
        return "CV_Rect [rect_x=" + rect_x + ", rect_y=" + rect_y + ", rect_width=" + rect_width + ", rect_height="
                + rect_height + "]";
    }
}
