package com.iflytek.elpmobile.smartlearning.pay;

import android.content.Intent;

/** A moment after a payment succeeded, the page offers to share it. */
public class DelayedShowTask implements Runnable {

    private final PaySuccessActivity host;

    public DelayedShowTask(PaySuccessActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.isFinishing()) {
            host.startActivity(new Intent(host, PaySuccessShareActivity.class));
        }
    }
}
