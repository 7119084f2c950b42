package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.paper.utils.ConfigGetter;

/**
 * Loads the top quality papers of a subject through TopQualityPaperModel and shows them.
 */
public class TopQualityPaperPresenterImpl extends TopQualityPaperMvpConstract.TopQualityPaperPresenter {

    private final TopQualityPaperMvpConstract.ITopQualityPaperModel model = new TopQualityPaperModel();

    @Override
    public void loadPapers(String listKey) {
        model.getTopQualityPaperFromService(listKey, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().showPapers(model.getPaperVolumeInfos());
                }
            }

            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    getView().showFailed();
                }
            }
        });
    }
}
