package com.iflytek.elpmobile.smartlearning.studytask.sign;

public class CloseClickListener {
    public CloseClickListener(SignView arg0) {
    }
}
