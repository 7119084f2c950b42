/*
 * Screen contract for error causes: receive the loaded list, receive a load failure, or be told to
 * clear them.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ErrorCauseView extends IAddPresenterView {
    void showErrorCauses(ErrorCauseResponse data);
    void showErrorCauseError(ApiException e);
    void clearErrorCauses();
}
