package com.iflytek.elpmobile.smartlearning.parent;

import android.view.View;

public class SendSmsClickListener implements View.OnClickListener {
    public SendSmsClickListener(MyParentActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
