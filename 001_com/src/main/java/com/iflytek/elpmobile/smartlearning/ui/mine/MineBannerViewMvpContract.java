/*
 * Declares empty model and view types for the banner section and an abstract presenter bound to
 * MineBannerView2.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class MineBannerViewMvpContract {
    public interface IMineBannerViewModel {
    }

    public interface MineBannerView2 extends MvpView {
    }

    public static abstract class MineBannerPresenter extends BasePresenter<MineBannerView2> {

    }
}
