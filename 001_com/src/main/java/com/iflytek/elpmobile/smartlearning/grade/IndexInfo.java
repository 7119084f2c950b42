package com.iflytek.elpmobile.smartlearning.grade;

/**
 * A question number tab of a report: its label, its place in the paper and its result
 * (-1 not marked, 0 wrong, 1 right, 2 partly right).
 */
public class IndexInfo {
    private int result = -1;
    private int postion;
    private String index;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
