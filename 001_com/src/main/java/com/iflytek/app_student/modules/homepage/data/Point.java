/*
 * Mutable pair of grid coordinates; the constructor takes column before row.
 */
package com.iflytek.app_student.modules.homepage.data;

public class Point {
    public int column;
    public int row;

    public Point(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
