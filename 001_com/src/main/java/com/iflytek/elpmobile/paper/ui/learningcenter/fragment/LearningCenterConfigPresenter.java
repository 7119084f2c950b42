/*
 * Connects a LearningCenterConfigModel to the attached config view. attachView has to run before
 * getServerConfig, because the view factory is created there from the attached view and onSuccess
 * uses it. getServerConfig asks the model for the config. On success it converts the model's
 * stored menus into views and passes them to updateConfigView; on failure it calls
 * onServerConfigLoadFailed.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.List;

public class LearningCenterConfigPresenter extends LearningCenterConfigMvpContract.BaseLearningCenterConfigPresenter {
    /**
     * Rebuilt on each attachView so that it always targets the view that is currently attached.
     */
    private LearningCenterConfigMvpContract.BaseLearningCenterViewFactory mViewFactory;

    /**
     * Each presenter has its own model, and the model holds the parsed menus between the network
     * callback and the read in onSuccess.
     */
    private final LearningCenterConfigMvpContract.ILearningCenterConfigModel mConfigModel = new LearningCenterConfigModel();

    @Override
    public void attachView(LearningCenterConfigMvpContract.ILearningCenterConifgView view) {
        super.attachView(view);
        mViewFactory = new LearningCenterViewFactory(getView());
    }

    @Override
    public void getServerConfig(String site) {
        mConfigModel.getServerConfigFromServer(site, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                // The response can arrive after the view has detached, so both callbacks do
                // nothing unless a view is still attached.
                if (isViewAttached()) {
                    LearningCenterConfigMvpContract.ILearningCenterConifgView view = getView();
                    if (view != null) {
                        // This is safe to read here because the model stores the parsed list just
                        // before it calls onSuccess.
                        List<ServerConfigMenu> list = mConfigModel.getServerConfigMenuList();
                        view.updateConfigView(mViewFactory.getLearningCenterConfigView(list));
                    }
                }
            }

            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    LearningCenterConfigMvpContract.ILearningCenterConifgView view = getView();
                    if (view != null) {
                        view.onServerConfigLoadFailed();
                    }
                }
            }
        });
    }
}
