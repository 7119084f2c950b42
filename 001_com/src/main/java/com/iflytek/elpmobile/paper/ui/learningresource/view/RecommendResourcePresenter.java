/*
 * Relays recommendation requests from the view to RecommendResourceModel, and passes the model's
 * catalog and card results back to the view. Every request and every callback first checks
 * isViewAttached, so nothing is sent while no view is attached.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

public class RecommendResourcePresenter extends RecommendResourceMvpContract.RecommendResourcePresenter
        implements RecommendResourceModel.OnRecommendResourceModelCallback {

    private RecommendResourceModel model;

    public RecommendResourcePresenter() {
        // The model reports results back to this presenter through
        // OnRecommendResourceModelCallback.
        this.model = new RecommendResourceModel(this);
    }

    @Override
    public void loadRecCards(Context context, String stage, String subjectCode) {
        // A request made while detached is skipped, not queued.
        if (isViewAttached()) {
            model.requestRecCard(context, stage, subjectCode);
        }
    }

    @Override
    public void loadCatalog(Context context) {
        if (isViewAttached()) {
            model.requestRecCatalog(context);
        }
    }

    @Override
    public void requestRecCatalogSuccess(RecCatalog recCatalog) {
        // A response that arrives after the view detaches is dropped.
        if (isViewAttached()) {
            getView().requestRecCatalogSuccess(recCatalog);
        }
    }

    @Override
    public void requestRecCatalogFailure() {
        if (isViewAttached()) {
            getView().requestRecCatalogFailure();
        }
    }

    @Override
    public void requestRecCardSuccess(RecCard recCard) {
        if (isViewAttached()) {
            getView().requestRecCardSuccess(recCard);
        }
    }

    @Override
    public void requestRecCardFailure() {
        if (isViewAttached()) {
            getView().requestRecCardFailure();
        }
    }
}
