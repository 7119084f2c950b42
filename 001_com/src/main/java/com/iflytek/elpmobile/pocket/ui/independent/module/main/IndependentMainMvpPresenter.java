/*
 * Presenter that decides whether a sign is needed before the main page appears, and turns engine
 * messages into view actions. initSign either shows loading and requests a sign, or shows the main
 * page at once. onMessage maps three message codes to showing, erroring or removing the page.
 * Nothing reaches the view while it is detached.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.main;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.pocket.ui.independent.module.PocketModuleEngine;

public class IndependentMainMvpPresenter extends IndependentMainContract.IndependentMainMvpBasePresenter {

    private IndependentMainModel mIndependentMainModel = new IndependentMainModel();


    @Override
    public void requestSign(Context context) {
        mIndependentMainModel.requestSign(context);
    }

    @Override
    public void initSign(Context context) {
        // Needing a sign while detached falls through to the else branch, which is also skipped,
        // so nothing happens.
        if (PocketModuleEngine.getInstance().needSign() && isViewAttached()) {
            getView().showPageLoading();
            requestSign(context);
        } else if (isViewAttached()) {
            getView().showPocketMainFragment();
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (isViewAttached()) {
            // Codes other than these three are ignored.
            switch (msg.what) {
                case 20031:
                    // Loading is stopped before the page is added so the two do not overlap.
                    getView().stopPageLoading();
                    getView().showPocketMainFragment();
                    break;

                case 20032:
                    getView().showNetworkErrorWithRefresh();
                    break;

                case 20033:
                    getView().removePocketMainFragment();
                    break;
            }
        }
    }
}
