package com.iflytek.elpmobile.framework.ui.widget.tabscroll;

/** One tab of the topic index strip: the topic number, its result and its position. */
public class IndexInfo {

    private java.lang.String index;

    public void setIndex(java.lang.String arg0) {
        this.index = arg0;
    }

    private int result;

    public void setResult(int arg0) {
        this.result = arg0;
    }

    public java.lang.String getIndex() {
        return index;
    }

    public int getResult() {
        return result;
    }

    private int postion;

    public void setPostion(int arg0) {
        this.postion = arg0;
    }
}
