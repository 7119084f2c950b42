package com.iflytek.elpmobile.smartlearning.pay;

/** Once the VIP tab's page exists, it gets the products on sale. */
public class VipTabDelayedTask implements Runnable {

    private final PaymentActivity host;

    public VipTabDelayedTask(PaymentActivity host) {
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
