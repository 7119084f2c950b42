/*
 * Connects the model to the view. loadData asks the model for configuration. On success it hands
 * the model's stored menu list and the view's own context to MenuViewBuilder, then shows the
 * resulting views. On failure it shows the failed state.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.List;

public class LearningCenterPresenterImpl extends LearningCenterMvpContract.LearningCenterPresenter {

    private final LearningCenterModel model = new LearningCenterModel();
    private final LearningCenterMvpContract.ViewBuilder viewBuilder = new MenuViewBuilder();

    @Override
    public void loadData(Context context) {
        model.getLearningCenterConfig(context, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                onConfigLoaded();
            }

            @Override
            public void onFailed() {
                onConfigFailed();
            }
        });
    }

    private void onConfigLoaded() {
        // Results arrive asynchronously, so attachment is checked here; when the view is no longer
        // attached, no views are built and nothing is shown.
        if (isViewAttached()) {
            final List<View> views = viewBuilder.buildViews(getView().getViewContext(), model.getMenu());
            LearningCenterMvpContract.LearningCenterView view = getView();
            if (view != null) {
                view.showMenus(views);
            }
        }
    }

    private void onConfigFailed() {
        if (isViewAttached()) {
            LearningCenterMvpContract.LearningCenterView view = getView();
            if (view != null) {
                view.showLoadFailed();
            }
        }
    }
}
