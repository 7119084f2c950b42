/*
 * Integer x,y point, used for LocationInfo's corner positions.
 */
package com.iflytek.zxuesdk.asp;

public class ASP_Point {

    public int point_x;
    public int point_y;

    @Override
    public String toString() {
        return "ASP_Point [point_x=" + point_x + ", point_y=" + point_y + "]";
    }
}
