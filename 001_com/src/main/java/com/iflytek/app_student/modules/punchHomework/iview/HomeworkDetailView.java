/*
 * Callbacks for a homework detail request: the loaded response, or a failure given as error code
 * first, then message.
 */
package com.iflytek.app_student.modules.punchHomework.iview;

import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 获取题目详情
 */
public interface HomeworkDetailView extends IAddPresenterView {
    void onDetailLoaded(HomeworkDetailResponse response);
    void onDetailFailed(int code,String message);
}
