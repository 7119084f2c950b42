/*
 * Groups the four roles of the learning-center screen: a model that fetches configuration, a
 * presenter that loads it for an attached view, a view that shows built menu views or a failure
 * state, and a builder that turns server menus into views.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.List;

public class LearningCenterMvpContract {

    public interface ILearningCenterModel {
        void getLearningCenterConfig(Context context, ConfigGetter.BaseConfigListener listener);
    }

    public abstract static class LearningCenterPresenter extends MvpPresenter<LearningCenterView> {
        public abstract void loadData(Context context);
    }

    public interface LearningCenterView extends MvpView {
        void showMenus(List<View> views);
        void showLoadFailed();
        /**
         * Context the presenter passes to the builder when creating menu views.
         */
        Context getViewContext();
    }

    public interface ViewBuilder {
        List<View> buildViews(Context context, List<ServerConfigMenu> menus);
    }
}
