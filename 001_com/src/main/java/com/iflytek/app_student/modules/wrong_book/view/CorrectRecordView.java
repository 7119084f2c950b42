/*
 * Callbacks a screen implements to receive the correction-record response or the ApiException from
 * a failed load.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface CorrectRecordView extends IAddPresenterView {
    void showCorrectRecord(CorrectRecordResponse data);
    void showCorrectRecordError(ApiException e);
}
