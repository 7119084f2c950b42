package com.iflytek.app_student.modules.homepage.data;

/**
 * Grid position; the constructor takes column before row.
 */
public class Point2 {
    public int column;
    public int row;

    public Point2(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
