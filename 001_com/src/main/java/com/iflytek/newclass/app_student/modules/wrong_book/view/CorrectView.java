package com.iflytek.newclass.app_student.modules.wrong_book.view;

import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Submitting the correction of a wrong topic.
 */
public interface CorrectView extends IAddPresenterView {

    void showLoading();

    void hideLoading();

    void onSubmitSuccess(SubmitCorrectResponse submitCorrectResponse);

    void onSubmitError(ApiException e);
}
