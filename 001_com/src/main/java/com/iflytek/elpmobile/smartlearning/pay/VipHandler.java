package com.iflytek.elpmobile.smartlearning.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.utils.pay.OrderInfo;

import java.lang.ref.WeakReference;

/**
 * Results of a VIP payment for the purchase page: a payment result (1) is a success only with the
 * payment service's success code "9000"; a failed voucher (3) clears the chosen voucher.
 */
public class VipHandler extends Handler {

    private static final String RESULT_PAID = "9000";

    private final WeakReference<GetVipFragment> fragmentRef;

    public VipHandler(GetVipFragment fragment) {
        super(Looper.getMainLooper());
        this.fragmentRef = new WeakReference<GetVipFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        GetVipFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case OrderInfo.MSG_PAY_RESULT:
                if (RESULT_PAID.equals(msg.obj)) {
                    fragment.paySuccess();
                } else {
                    fragment.payFail();
                }
                break;
            case GetVipFragment.VOUCHER_FAILED:
                fragment.clearCouponInfo();
                CustomToast.showToast(fragment.getActivity(), "代金券不可用", 2000);
                break;
            default:
                break;
        }
    }
}
