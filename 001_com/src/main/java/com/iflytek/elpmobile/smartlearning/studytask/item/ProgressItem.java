package com.iflytek.elpmobile.smartlearning.studytask.item;

public class ProgressItem {
    public ProgressItem(Object arg0) {
    }
}
