package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.content.Context;

import com.iflytek.elpmobile.paper.utils.ConfigGetter;

/**
 * Loads the learning centre's subjects and its head configuration through LearningCenterModel.
 */
public class LearningCenterPresenter extends LearningCenterMvpContract.BaseLearningCenterPresenter {

    private final LearningCenterMvpContract.ILearningCenterModel model = new LearningCenterModel();

    @Override
    public void loadSubjectList(Context context) {
        model.getSubjectListFromServer(context, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showSubjectList(model.getSubjectList());
                }
            }

            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onLoadFailed();
                }
            }
        });
    }

    @Override
    public void loadHeadConfig() {
        model.getLearningHeadConfig(new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().showHeadConfig(model.getHeadConfig());
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
