package com.iflytek.elpmobile.smartlearning.friends;

public class PinyinConverter {
    public String toPinyin(String arg0) {
        return null;
    }

    public Object e;
}
