/*
 * Plain mutable holder that passes a progress position and its total between components. Neither
 * the constructor nor the setters check the values, so index may exceed total and total may be
 * zero.
 */
package com.iflytek.app_student.modules.speech_homework.event;

/**
 * 进度分发
 */
public class ProgressEvent {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    private int index;
    private int total;

    public ProgressEvent(int index, int total) {
        this.index = index;
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
