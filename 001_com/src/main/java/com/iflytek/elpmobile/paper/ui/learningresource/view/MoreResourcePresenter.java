/*
 * Presenter that asks a MoreResourceModel, built with this presenter as its callback, for the
 * detail configuration. It forwards the resulting list of learning-centre menus to the view. Both
 * the request and the forwarding are skipped while no view is attached.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;

import java.util.List;

public class MoreResourcePresenter extends MoreResourceMvpContract.MoreResourcePresenter implements MoreResourceModel.OnMoreResourceModelCallback {

    private MoreResourceModel resourceModel = new MoreResourceModel(this);

    @Override
    public void loadDetailConfig(Context context){
        if(!isViewAttached()){
            return;
        }

        resourceModel.requestDetailConfig(context);
    }

    @Override
    public void requestDetailConfigSuccess(List<LearningCenterMenu> menuList) {
        if(isViewAttached()){
            getView().requestDetailConfigSuccess(menuList);
        }
    }
}
