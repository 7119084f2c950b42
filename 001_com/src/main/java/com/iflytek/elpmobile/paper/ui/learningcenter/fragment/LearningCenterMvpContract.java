/*
 * Groups the learning-center model, view and presenter types. The model loads the subject list and
 * head menu through callbacks and exposes them through getters. The view shows results or a
 * failure, and the presenter is bound to that view.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.List;

public class LearningCenterMvpContract {
    public interface ILearningCenterModel {

        /**
         * Results arrive only through the listener. Read them afterwards with getSubjectList or
         * getHeadConfig.
         */
        void getSubjectListFromServer(Context context, ConfigGetter.BaseConfigListener listener);

        void getLearningHeadConfig(ConfigGetter.BaseConfigListener listener);

        List<SubjectBean> getSubjectList();

        List<ServerConfigMenu> getHeadConfig();
    }

    public interface LearningCenterView extends MvpView {
        void showSubjectList(List<SubjectBean> subjectBeans);

        void onLoadFailed();

        void showHeadConfig(List<ServerConfigMenu> menus);

        void hideLoading();
    }

    /**
     * Subclasses are typed to LearningCenterView through MvpBasePresenter.
     */
    public static abstract class BaseLearningCenterPresenter extends MvpBasePresenter<LearningCenterView> {
        public abstract void loadSubjectList(Context context);

        public abstract void loadHeadConfig();
    }
}
