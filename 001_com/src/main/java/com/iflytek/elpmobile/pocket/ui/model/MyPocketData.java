package com.iflytek.elpmobile.pocket.ui.model;

public class MyPocketData {
    private int todoCourseCount;

    public int getTodoCourseCount() {
        return todoCourseCount;
    }
}
