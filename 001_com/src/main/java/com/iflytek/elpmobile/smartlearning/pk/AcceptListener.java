package com.iflytek.elpmobile.smartlearning.pk;

public class AcceptListener {
    public AcceptListener(PKArenaActivity arg0, String arg1, String arg2, String arg3) {
    }
}
