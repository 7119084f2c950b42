/*
 * Fetches pages of vouchers and sends voucher exchange requests through the app's network manager,
 * then passes each outcome to the callback given at construction. getVoucherList parses the "list"
 * field of the response into VoucherInfo objects with Gson. It passes pullType and pageIndex back
 * unchanged, so the receiver can match a result to its request.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.wallet.VoucherListContract;

import java.util.List;

import org.json.JSONObject;

public class VoucherListModel implements VoucherListContract.IVoucherListModel{

    private OnVoucherListModelCallback mCallback;
    public VoucherListModel(OnVoucherListModelCallback callback){
        mCallback = callback;
    }

    /**
     * Success and failure are reported on separate methods for the list request and for the
     * exchange request.
     */
    public interface OnVoucherListModelCallback{
        public void onGetVoucherListSuccess(String pullType,int pageIndex,List<VoucherInfo> voucherInfoList);
        public void onGetVoucherListFail(String pullType,String message);
        public void OnExchangeVoucherSuccess();
        public void OnExchangeVoucherFail(String message);
    }

    @Override
    public void getVoucherList(final String pullType,Context context, int voucherType, final int pageIndex, int pageNum) {

        AppEngine.getInstance().getNetworkManager().getVoucherList(context, voucherType, pageIndex, pageNum,new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                try{
                    // The response object's string form is parsed as JSON; any exception from
                    // parsing or from the callback itself ends in the fail path with a fixed
                    // message.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    String jsonListString = jsonObject.optString("list");

                    List<VoucherInfo> voucherList = new Gson().fromJson(jsonListString,new TypeToken<List<VoucherInfo>>(){}.getType());
                    mCallback.onGetVoucherListSuccess(pullType,pageIndex,voucherList);
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                    mCallback.onGetVoucherListFail(pullType,"数据异常");
                }
            }

            @Override
            public void onFailed(int status, String message) {
                mCallback.onGetVoucherListFail(pullType,message);
            }
        });
    }

    @Override
    public void sendexchangeVoucher(Context context,String pvFlag, String code) {
        // The exchange success body is not read; only the fact of success reaches the callback.
        AppEngine.getInstance().getNetworkManager().exchangeVoucher(context, pvFlag,code,new NetworkCallbacks.SuccessListener(){
            @Override
            public void onSuccess(Object obj) {
                mCallback.OnExchangeVoucherSuccess();
            }

            @Override
            public void onFailed(int status, String message) {
                mCallback.OnExchangeVoucherFail(message);
            }
        });
    }
}
