package com.iflytek.elpmobile.smartlearning.ui.study;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CustomKnowledgeCard;

/**
 * The knowledge cards of the card list's book or knowledge point: kept on the screen and shown
 * with the finished and total counts. A failure or an answer that doesn't parse says so.
 */
public class CardListCallback implements NetworkCallback {
    private final CardListActivity activity;

    public CardListCallback(CardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showErrorCode(activity, errorCode, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        try {
            activity.knowledgeCard = new Gson().fromJson(String.valueOf(result), CustomKnowledgeCard.class);
        } catch (Exception e) {
            onFailed(7340033, null);
            return;
        }
        CardListActivity.showCards(activity);
    }
}
