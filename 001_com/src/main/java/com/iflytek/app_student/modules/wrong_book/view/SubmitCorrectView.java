/*
 * Contract for a screen that submits corrections: it receives the server response or an
 * ApiException and can reset its submit state.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface SubmitCorrectView extends IAddPresenterView {

    void showSubmitResult(SubmitCorrectResponse submitCorrectResponse);

    void showSubmitError(ApiException e);

    void resetSubmitState();
}
