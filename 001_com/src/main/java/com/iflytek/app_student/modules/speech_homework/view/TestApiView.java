/*
 * Screen contract for showing a TEST_APIResponse, with separate calls to show and hide a loading
 * indicator.
 */
package com.iflytek.app_student.modules.speech_homework.view;

import com.iflytek.app_student.modules.speech_homework.model.vo.TEST_APIResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface TestApiView extends IAddPresenterView {

    public void showTestResult(TEST_APIResponse testAPIResponse);

    public void showLoading();

    public void hideLoading();
}
