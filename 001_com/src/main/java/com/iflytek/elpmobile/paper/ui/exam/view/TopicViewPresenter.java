/*
 * Connects TopicView to TopicViewModel. Requests go straight to the model, and the model's results
 * are passed on to the view only while it is attached, so results arriving after detach are
 * dropped.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;

import com.iflytek.elpmobile.paper.grade.SubjItemInfo;

import java.util.List;

public class TopicViewPresenter extends TopicViewContract.TopicViewBasePresenter implements TopicViewModel.OnTopicViewModelCallback {

    private TopicViewModel mMvpModel;

    public TopicViewPresenter() {
        // The model reports back to this presenter, which is why the presenter implements the
        // model callback.
        mMvpModel = new TopicViewModel(this);
    }

    @Override
    public void requestTopicInfoSuccess(List<SubjItemInfo> list) {
        if (isViewAttached()) {
            getView().requestTopicInfoSuccess(list);
        }
    }

    @Override
    public void requestTopicInfoFail(String error) {
        if (isViewAttached()) {
            getView().requestTopicInfoFail(error);
        }
    }

    @Override
    void requestTopicInfo(Context context, String paperId) {
        mMvpModel.requestTopicInfo(context, paperId);
    }

}
