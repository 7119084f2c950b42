/*
 * Banner model implementing an interface that declares no methods.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine.model;

import com.iflytek.elpmobile.smartlearning.ui.mine.MineBannerViewMvpContract;

public class MineBannerViewMvpModel implements MineBannerViewMvpContract.IMineBannerViewModel {

}
