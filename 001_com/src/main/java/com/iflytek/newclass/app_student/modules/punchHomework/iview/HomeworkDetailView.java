package com.iflytek.newclass.app_student.modules.punchHomework.iview;

import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The report of a punch-in homework.
 */
public interface HomeworkDetailView extends IAddPresenterView {

    void showHomeworkDetail(HomeworkDetailResponse response);

    void showError(int code, String errorMessage);
}
