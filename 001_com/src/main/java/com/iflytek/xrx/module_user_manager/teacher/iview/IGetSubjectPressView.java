package com.iflytek.xrx.module_user_manager.teacher.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;

import java.util.List;

public interface IGetSubjectPressView extends IAddPresenterView {

    void onGetBookListStart();

    void onGetBookListReturn(List<SubjectPressModel> response);

    void onGetBookListError(ApiException e);
}
