/*
 * Concrete icon menus presenter that creates its model during field initialization and passes
 * itself as the model's callback, an interface that has no methods to implement.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine.presenter;

import com.iflytek.elpmobile.smartlearning.ui.mine.MineIconMenusViewMvpContract;
import com.iflytek.elpmobile.smartlearning.ui.mine.model.MineIconMenusViewMvpModel;

public class MineIconMenusPresenterImpl extends MineIconMenusViewMvpContract.MineIconMenusPresenter implements
    MineIconMenusViewMvpModel.OnMineIconMenusViewMvpModelCallback {

    private MineIconMenusViewMvpModel model = new MineIconMenusViewMvpModel(this);
}
