package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class OptionInfo {
    public String getId() {
        return null;
    }

    public int getIndex() {
        return 0;
    }

    public Object getDesc() {
        return null;
    }

    public void setIndex(int arg0) {
    }
    public void setDesc(boolean arg0) {
    }

    public void setId(Object arg0) {
    }
}
