/*
 * Model for the icon menus section: it keeps the callback passed to its constructor in mCallback,
 * and its callback interface declares no methods.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine.model;

import com.iflytek.elpmobile.smartlearning.ui.mine.MineIconMenusViewMvpContract;

public class MineIconMenusViewMvpModel implements MineIconMenusViewMvpContract.IMineIconMenusViewModel {
    public interface OnMineIconMenusViewMvpModelCallback{

    }

    private OnMineIconMenusViewMvpModelCallback mCallback;
    public MineIconMenusViewMvpModel(OnMineIconMenusViewMvpModelCallback mCallback){
        this.mCallback = mCallback;
    }
}
