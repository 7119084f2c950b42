/*
 * Callbacks for saving marked wrong questions: one receives the server response and the other
 * receives a display message and an error code.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.iview;

import com.iflytek.newclass.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface ISaveMarkErrorQuestionInfoView extends IAddPresenterView {
  /**
   * onSuccess
   *
   * @param response SaveMarkErrorQuestionInfoResponse
   */
  void onSuccess(SaveMarkErrorQuestionInfoResponse response);

  /**
   * onSaveFail
   *
   * @param errorMsg  errorMsg
   * @param errorCode errorCode
   */
  void onSaveFail(String errorMsg, int errorCode);
}
