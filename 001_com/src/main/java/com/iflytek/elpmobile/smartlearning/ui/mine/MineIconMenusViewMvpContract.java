/*
 * Declares model, view and presenter types for the icon menus section; the view also takes the
 * model's callback interface, and the presenter is bound to MineIconMenusView2.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.smartlearning.ui.mine.model.MineIconMenusViewMvpModel;

public class MineIconMenusViewMvpContract {
    public interface IMineIconMenusViewModel {
    }

    public interface MineIconMenusView2 extends MvpView, MineIconMenusViewMvpModel.OnMineIconMenusViewMvpModelCallback {
    }

    public static abstract class MineIconMenusPresenter extends BasePresenter<MineIconMenusView2> {
    }
}
