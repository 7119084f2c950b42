/*
 * Joins model and fragment. The constructor builds the model and registers this presenter as its
 * listener. Page requests go down to the model, and parsed lists or failures come back up to the
 * view. Each direction is dropped while no view is attached.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvppaging;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.pocket.request.BaseRequest;

import java.util.List;

public abstract class MvpBasePagingPresenter<V extends MvpBasePagingFragment, E> extends BasePresenter<V> implements MvpBasePagingModel.OnMvpBasePagingModelListener<E> {
    protected MvpBasePagingModel model;

    public MvpBasePagingPresenter() {
        model = createModel();
        model.setOnMvpBasePagingModelListener(this);
    }

    public abstract MvpBasePagingModel createModel();

    /**
     * While no view is attached, the request is skipped silently and no callback will follow.
     */
    public void requestPage(int page) {
        if (isViewAttached()) {
            model.startRequest(page);
        }
    }

    @Override
    public void onParseFinish(List<E> list) {
        if (isViewAttached()) {
            getView().showData(list);
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorNo, String errorMsg) {
        if (isViewAttached()) {
            getView().onRequestError(request, errorNo, errorMsg);
        }
    }
}
