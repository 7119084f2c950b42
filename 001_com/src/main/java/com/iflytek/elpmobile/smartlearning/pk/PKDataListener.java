package com.iflytek.elpmobile.smartlearning.pk;

public class PKDataListener {
    public PKDataListener(PKArenaActivity arg0) {
    }
}
