/*
 * Connects ZhixuebaoWholeModel's config load to the attached view. getConfig starts the load and
 * forwards success or failure to onLoadConfigSuccess or onLoadConfigFailed. A null context starts
 * nothing, and a result that arrives while no view is attached is dropped; in both cases the view
 * gets no callback.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

public class ZhixuebaoWholePresenter extends MvpPresenter<ZhixuebaoWholeMvpView> {
    /**
     * The model holds no fields, so each getConfig call starts a new load that is limited only by
     * the UserConfig caches.
     */
    private final ZhixuebaoWholeModel zhixuebaoWholeModel = new ZhixuebaoWholeModel();

    public void getConfig(Context context) {
        if(null != context) {
            zhixuebaoWholeModel.getConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    // The view is read again at callback time because the request may finish after
                    // the view has detached.
                    ZhixuebaoWholeMvpView view = getView();
                    if (null != view && isViewAttached()) {
                        view.onLoadConfigSuccess();
                    }
                }

                @Override
                public void onFailed() {
                    ZhixuebaoWholeMvpView view = getView();
                    if(null != view && isViewAttached()) {
                        view.onLoadConfigFailed();
                    }
                }
            });
        }
    }
}
