/*
 * Plain data for one selectable list entry: a display name plus a selection flag that starts
 * false.
 */
package com.iflytek.app_student.widget.model;

/****************************
 * 包    名：com.iflytek.app_student.widget.model
 * 类    名：SelectModel
 ***************************/
public class SelectModel {

    public SelectModel(String name) {
        this.name=name;
    }

    public boolean isSelct=false;
    public String  name;

}
