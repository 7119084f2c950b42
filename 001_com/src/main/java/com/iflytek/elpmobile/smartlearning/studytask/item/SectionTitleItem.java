package com.iflytek.elpmobile.smartlearning.studytask.item;

public class SectionTitleItem {
    public SectionTitleItem(String arg0) {
    }
}
