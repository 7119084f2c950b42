package com.iflytek.newclass.app_student.modules.punchHomework.iview;

import com.iflytek.newclass.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The questions of a homework, for marking the wrong ones.
 */
public interface MarkErrorView extends IAddPresenterView {

    void onDetailLoaded(MarkErrorQuestionDetailResponse response);

    void onLoadFailed(String failMsg);
}
