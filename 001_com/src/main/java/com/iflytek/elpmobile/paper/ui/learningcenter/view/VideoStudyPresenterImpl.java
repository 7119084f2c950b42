package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.paper.utils.ConfigGetter;

/**
 * Loads the synchronous-study videos of a subject through VideoStudyModel and shows them.
 */
public class VideoStudyPresenterImpl extends VideoStudyMvpConstract.VideoStudyPresenter {

    private final VideoStudyMvpConstract.IVideoStudyModel model = new VideoStudyModel();

    @Override
    public void loadVideoInfo(String subjectCode) {
        model.getVideoInfoFromServer(subjectCode, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().showVideoInfo(model.getVideoInfo());
                }
            }

            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    getView().showLoadFailed();
                }
            }
        });
    }
}
