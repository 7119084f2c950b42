package com.iflytek.lib_update.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;

public interface ICheckUpdateInfoView extends IAddPresenterView {

    void onNewVersion(CheckUpdateInfoModel checkUpdateInfoModel);

    void onNoNewVersion(CheckUpdateInfoModel checkUpdateInfoModel);

    void onCheckUpdateInfoError(String errorMsg);
}
