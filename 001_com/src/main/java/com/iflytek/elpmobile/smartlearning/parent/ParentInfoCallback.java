package com.iflytek.elpmobile.smartlearning.parent;

public class ParentInfoCallback {
    public ParentInfoCallback(MyParentActivity arg0) {
    }
}
