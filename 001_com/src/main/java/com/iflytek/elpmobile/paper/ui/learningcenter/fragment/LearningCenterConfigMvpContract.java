/*
 * Groups the MVP pieces for the server-configured learning-center header: a view interface, an
 * abstract presenter, a model interface and an abstract view factory. A presenter asks the model
 * for the config, and the model reports back through a ConfigGetter.BaseConfigListener. On success
 * the presenter passes the model's menu list through the factory and hands the resulting views to
 * updateConfigView; on failure it calls onServerConfigLoadFailed.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.view.View;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.ArrayList;
import java.util.List;

public class LearningCenterConfigMvpContract {

    public interface ILearningCenterConifgView extends MvpView {
        void updateConfigView(List<View> list);

        void onServerConfigLoadFailed();

        <T extends View> View getConfigView(Class<T> clazz);
    }

    public static abstract class BaseLearningCenterConfigPresenter extends MvpBasePresenter<ILearningCenterConifgView> {
        public abstract void getServerConfig(String site);
    }

    public interface ILearningCenterConfigModel {
        void getServerConfigFromServer(String site, ConfigGetter.BaseConfigListener listener);

        List<ServerConfigMenu> getServerConfigMenuList();
    }

    public static abstract class BaseLearningCenterViewFactory {

        /**
         * Final template method that calls createView once per menu, keeps the menu order and
         * skips null views. For example, three menus where the second yields null give two views.
         * The list must not be null.
         */
        public final List<View> getLearningCenterConfigView(List<ServerConfigMenu> list) {
            List<View> result = new ArrayList<>();
            for (ServerConfigMenu configMenu : list) {
                View view = createView(configMenu);
                if (view != null) {
                    result.add(view);
                }
            }
            return result;
        }

        /**
         * Returning null leaves this menu out of the result list.
         */
        public abstract View createView(ServerConfigMenu configMenu);
    }
}
