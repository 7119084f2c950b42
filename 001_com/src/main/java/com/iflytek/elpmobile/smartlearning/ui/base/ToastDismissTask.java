package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * Hides the shared toast of CustomToast when its time is up.
 */
class ToastDismissTask implements Runnable {

    @Override
    public void run() {
        if (CustomToast.toast != null) {
            CustomToast.toast.cancel();
        }
    }
}
