/*
 * Callbacks through which the presenter reports the config load's outcome.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface ZhixuebaoWholeMvpView extends MvpView {
    void onLoadConfigSuccess();
    void onLoadConfigFailed();
}
