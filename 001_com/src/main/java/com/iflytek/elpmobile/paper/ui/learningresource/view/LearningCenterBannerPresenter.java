/*
 * Presenter for a learning-centre banner. loadBanners asks a model, built with this presenter, to
 * request the knowledge configuration. updateBanners passes a list of ad entries to the view's
 * showBanners. Both return early when no view is attached.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;

import java.util.List;

public class LearningCenterBannerPresenter extends LearningCenterBannerMvpContract.BannerPresenter {
    LearningCenterBannerMvpContract.ILearningCenterBannerModel bannerModel = new LearningCenterBannerModel(this);

    @Override
    public void loadBanners(Context context) {
        if(!isViewAttached()){
            return;
        }

        if(bannerModel != null){
            bannerModel.requestKnowledgeConfig(context);
        }
    }

    @Override
    public void updateBanners(List<AdInfo> data) {
        if(!isViewAttached() || getView() == null){
            return;
        }
        getView().showBanners(data);
    }
}
