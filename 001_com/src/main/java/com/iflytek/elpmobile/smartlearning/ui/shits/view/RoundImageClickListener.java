package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class RoundImageClickListener {
    public RoundImageClickListener(RoundImageView arg0) {
    }
}
