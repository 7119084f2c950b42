package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.TicketsCountInfo;

/** The counts of the user's vouchers and experience tickets, for the wallet entry's tip. */
public class TicketsCallback implements NetworkCallbacks.SuccessListener {

    private final UserInfoMainActivity activity;

    public TicketsCallback(UserInfoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        try {
            activity.showTicketsCount(new Gson().fromJson(result.toString(), TicketsCountInfo.class));
        } catch (Exception e) {
            // an answer that is no count leaves the tip as it is
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
    }
}
