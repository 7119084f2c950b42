/*
 * Callbacks for a mark-error detail request: the response, with its questions sorted by the
 * presenter, or just a failure message.
 */
package com.iflytek.app_student.modules.punchHomework.iview;

import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 获取标记错题详情
 */
public interface MarkErrorQuestionDetailView extends IAddPresenterView {
    void onDetailLoaded(MarkErrorQuestionDetailResponse response);

    void onDetailFailed(String message);
}
