package com.iflytek.elpmobile.smartlearning.studytask.item;

public class TitleItem implements TaskItem {
    public TitleItem(String arg0) {
    }
}
