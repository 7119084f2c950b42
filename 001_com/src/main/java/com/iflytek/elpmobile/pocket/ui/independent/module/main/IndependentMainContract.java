/*
 * Groups the presenter, view and model contracts for the independent main screen. The view also
 * extends MvpView and IPageLoading, which supply the loading and error calls the presenter makes.
 * The presenter asks the model for a sign, and the view shows or removes the main tab page.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.main;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

public class IndependentMainContract {

    abstract static class IndependentMainMvpBasePresenter extends MvpBasePresenter<IIndependentMainMvpView> {

        public abstract void requestSign(Context context);

        public abstract void initSign(Context context);
    }

    interface IIndependentMainMvpView extends MvpView, IPageLoading {

        void showPocketMainFragment();

        void removePocketMainFragment();
    }

    interface IIndependentMainModel {

        void requestSign(Context context);
    }

}
