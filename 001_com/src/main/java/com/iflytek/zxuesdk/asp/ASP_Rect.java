/*
 * Integer rectangle as x, y, width and height, used for option boxes, crop areas and paper
 * regions.
 */
package com.iflytek.zxuesdk.asp;

public class ASP_Rect {
    public int rect_x;
    public int rect_y;
    public int rect_width;
    public int rect_height;

    @Override
    public String toString() {
        return "ASP_Rect [rect_x=" + rect_x + ", rect_y=" + rect_y + ", rect_width=" + rect_width + ", rect_height="
                + rect_height + "]";
    }

}
