package com.iflytek.elpmobile.smartlearning.guess;

import android.view.View;

public class GuessPageAdapterListener {
    public void onPageCreated(View arg0, int arg1) {
    }
}
