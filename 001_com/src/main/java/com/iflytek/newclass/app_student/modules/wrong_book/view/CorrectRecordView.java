package com.iflytek.newclass.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The correction records of one wrong topic.
 */
public interface CorrectRecordView extends IAddPresenterView {

    void onRecordsLoaded(CorrectRecordResponse correctRecordResponse);

    void onError(ApiException e);
}
