/*
 * Holds a display name and a selection flag that starts false.
 */
package com.iflytek.newclass.app_student.widget.model;

public class SelectModel {
    public String name;
    public boolean isSelct=false;

    public SelectModel(String name) {
        this.name = name;
    }
}
