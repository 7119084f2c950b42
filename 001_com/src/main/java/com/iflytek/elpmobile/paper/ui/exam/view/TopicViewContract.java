/*
 * Groups the view, presenter and model contracts for the topic list. The view extends the model's
 * callback, so the presenter can hand each result straight on to it.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class TopicViewContract {
    interface ITopicViewView extends MvpView, TopicViewModel.OnTopicViewModelCallback {
    }

    abstract static class TopicViewBasePresenter extends MvpPresenter<ITopicViewView> {
        abstract void requestTopicInfo(Context context, String paperId);
    }

    interface ITopicViewModel {
        void requestTopicInfo(Context context, String paperId);
    }

}
