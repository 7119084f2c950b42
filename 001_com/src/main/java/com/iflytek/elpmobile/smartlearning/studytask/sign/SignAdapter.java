package com.iflytek.elpmobile.smartlearning.studytask.sign;

public class SignAdapter {
    public SignAdapter(SignGridView arg0) {
    }

    public void notifyDataSetChanged() {
    }
}
