package com.iflytek.elpmobile.smartlearning.studytask.item;

public class SectionTitleItem implements TaskItem {
    public SectionTitleItem(String arg0) {
    }
}
