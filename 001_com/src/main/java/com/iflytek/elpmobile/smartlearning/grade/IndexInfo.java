package com.iflytek.elpmobile.smartlearning.grade;

public class IndexInfo {
    public void setResult(int arg0) {
    }

    public void setPostion(int arg0) {
    }

    public void setIndex(String arg0) {
    }
}
