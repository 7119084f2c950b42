package com.iflytek.newclass.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Error causes (select conditions) the student can tick when correcting a wrong topic.
 */
public interface ErrorCauseView extends IAddPresenterView {

    void onErrorCausesLoaded(ErrorCauseResponse errorCauseResponse);

    void onError(ApiException e);
}
