/*
 * Declares the model, view and presenter roles for the more-resources menu; because the view
 * interface extends the model's callback, any view implementation receives menu lists directly
 * through requestDetailConfigSuccess, while loadDetailConfig starts a load.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * Class :
 * <p>
 * Description : 更多资源
 * <p>
 */

public class MoreResourceMvpContract {

    interface IMoreResourceMvpModel {

        void requestDetailConfig(Context context);
    }


    /**
     * View
     *
     */
    interface MoreResourceMvpView extends MvpView, MoreResourceModel.OnMoreResourceModelCallback {

    }

    /**
     * Presenter
     *
     */
    static abstract class MoreResourcePresenter extends BasePresenter<MoreResourceMvpView> {
        public abstract void loadDetailConfig(Context context);
    }
}
