package com.iflytek.elpmobile.smartlearning.studytask.item;

public class ProgressItem implements TaskItem {
    public ProgressItem(Object arg0) {
    }
}
