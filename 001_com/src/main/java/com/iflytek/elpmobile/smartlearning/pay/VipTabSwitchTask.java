package com.iflytek.elpmobile.smartlearning.pay;

/** The VIP tab was chosen: its page gets the products on sale. */
public class VipTabSwitchTask implements Runnable {

    private final PaymentActivity host;

    public VipTabSwitchTask(PaymentActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        android.support.v4.app.Fragment fragment = host.getSupportFragmentManager().findFragmentByTag("0");
        if (fragment instanceof GetVipFragment && !host.mProductList.isEmpty()) {
            host.mGetVipFragment = (GetVipFragment) fragment;
            host.mGetVipFragment.setData(new java.util.ArrayList<com.iflytek.elpmobile.smartlearning.utils.pay.ProductInfo>(host.mProductList));
        }
    }
}
