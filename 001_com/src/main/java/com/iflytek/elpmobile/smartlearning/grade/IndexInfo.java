package com.iflytek.elpmobile.smartlearning.grade;

public class IndexInfo {
    private int result;
    private int postion;
    private String index;

    public void setResult(int arg0) {
        this.result = arg0;
    }

    public void setPostion(int arg0) {
        this.postion = arg0;
    }

    public void setIndex(String arg0) {
        this.index = arg0;
    }
}
