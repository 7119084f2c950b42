/*
 * Concrete banner presenter that adds nothing to MineBannerPresenter.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine.presenter;

import com.iflytek.elpmobile.smartlearning.ui.mine.MineBannerViewMvpContract;

public class MineBannerPresenterImpl extends MineBannerViewMvpContract.MineBannerPresenter {

}
