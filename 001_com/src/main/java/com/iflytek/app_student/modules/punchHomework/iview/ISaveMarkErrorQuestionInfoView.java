/*
 * Callbacks for saving mark-error choices: the server response on success, or a failure given as
 * message first, then code.
 */
package com.iflytek.app_student.modules.punchHomework.iview;

import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 保存标记错题详情
 */
public interface ISaveMarkErrorQuestionInfoView extends IAddPresenterView {
    void onSuccess(SaveMarkErrorQuestionInfoResponse response);

    void onSaveFail(String message, int code);
}
