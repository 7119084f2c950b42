package com.iflytek.elpmobile.smartlearning.parent;

public class ParentActivityClickListener {
    public ParentActivityClickListener(MyParentActivity arg0) {
    }
}
