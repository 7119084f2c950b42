package com.iflytek.elpmobile.smartlearning.pk;

public class RefuseListener {
    public RefuseListener(PKArenaActivity arg0, String arg1) {
    }
}
