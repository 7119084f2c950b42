package com.iflytek.elpmobile.smartlearning.ranking;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/** A page of the ranking: its rows go into the list (the first page replaces what was there). */
public class RankingRequestCallback implements NetworkCallback {
    private final MissionRankingActivity activity;
    private final int page;

    public RankingRequestCallback(MissionRankingActivity activity, int page, int pageSize) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showText(activity, errorInfo, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        activity.rankingData.take(RankingData.parse(String.valueOf(result)), page == 0);
        activity.rankingAdapter.notifyDataSetChanged();
        // Puts the user's own row four rows below the top of the list, e.g. own position 10
        // selects row 6.
        activity.rankingList.setSelection(activity.rankingData.getSelfPosition() - 4);
    }
}
