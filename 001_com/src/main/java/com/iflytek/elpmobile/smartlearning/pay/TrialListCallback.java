package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.utils.pay.ChildTrialInfo;

import java.util.ArrayList;

/** The trials listed on the trial page; without any, the page says so. */
public class TrialListCallback implements NetworkCallback {

    private final GetTrialFragment fragment;

    public TrialListCallback(GetTrialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.mLoadingDialog.dismissDialog();
        ArrayList<ChildTrialInfo> trials;
        try {
            trials = TrialParser.parse(result);
        } catch (Exception e) {
            trials = new ArrayList<ChildTrialInfo>();
        }
        if (trials.isEmpty()) {
            CustomToast.showToast(fragment.getActivity(), "暂无可激活的体验", 2000);
        } else {
            fragment.setData(trials);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.mLoadingDialog.dismissDialog();
        CustomToast.showToast(fragment.getActivity(), errorInfo, 2000);
    }
}
