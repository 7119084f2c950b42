/*
 * Screen contract used by ClassAvagePresenter: showLoading5 while loading, then either
 * showClassAvage with the response or showError2 with the ApiException.
 */
package com.iflytek.app_student.modules.speech_homework.view;

import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ClassAvageView extends IAddPresenterView {

    public void showClassAvage(ClassAvageResponse classAvageResponse);

    public void showLoading5();

    void showError2(ApiException apiException);
}
