package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.pay.coupon.CouponInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/** The user's vouchers for the purchase page: shown in the voucher grid, or the grid hidden when none. */
public class VoucherCallback implements NetworkCallbacks.SuccessListener {

    private final GetVipFragment fragment;

    public VoucherCallback(GetVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.getActivity() == null) {
            return;
        }
        String json = String.valueOf(result);
        if (json.equals(fragment.mCouponInfoJson)) {
            return;
        }
        ArrayList<CouponInfo> coupons = new ArrayList<CouponInfo>();
        try {
            JSONArray list = json.trim().startsWith("{") ? new JSONObject(json).optJSONArray("list") : new JSONArray(json);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                coupons.add(new CouponInfo(item.optLong("createTime"), item.optString("id"),
                        item.optInt("account"), new Date(item.optLong("endTime"))));
            }
        } catch (Exception e) {
            coupons.clear();
        }
        fragment.mCouponInfoJson = json;
        if (coupons.isEmpty()) {
            fragment.clearCouponInfo();
            return;
        }
        fragment.mCouponInfos.clear();
        fragment.mCouponInfos.addAll(coupons);
        fragment.mCouponGridView.setCoupons(fragment.mCouponInfos);
        fragment.mCouponContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (fragment.getActivity() != null) {
            fragment.clearCouponInfo();
        }
    }
}
