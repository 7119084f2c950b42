package com.iflytek.elpmobile.smartlearning.pay;

/** Scrolls the purchase page to the bank transfer help once it is shown. */
public class ScrollToBankTransferHelpTask implements Runnable {

    private final GetVipFragment host;

    public ScrollToBankTransferHelpTask(GetVipFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.mScrollView != null && host.mBankTransfer != null) {
            host.mScrollView.smoothScrollTo(0, host.mBankTransfer.getTop());
        }
    }
}
