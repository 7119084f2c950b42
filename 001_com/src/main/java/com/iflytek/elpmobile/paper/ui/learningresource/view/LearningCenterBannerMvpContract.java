/*
 * Declares the model, view and presenter roles for the learning-centre banner: the view starts a
 * load through loadBanners, the model reports lists back through updateBanners, and showBanners
 * displays a list on the view.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;

import java.util.List;

/**
 * Class :
 * <p>
 * Description : 广告栏
 * <p>
 */

public class LearningCenterBannerMvpContract {

    interface ILearningCenterBannerModel {

        void requestKnowledgeConfig(Context context);
    }

    /**
     * @ V层定义
     *
     */
    interface BannerMvpView extends MvpView {
        void showBanners(List<AdInfo> adInfos);
    }

    /**
     * @ p层定义
     *
     */
    static abstract class BannerPresenter extends BasePresenter<BannerMvpView> {
        public abstract void loadBanners(Context context);

        public abstract void updateBanners(List<AdInfo> adInfos);
    }


}
