package com.iflytek.elpmobile.smartlearning.studytask.item;

public class TitleItem {
    public TitleItem(String arg0) {
    }
}
