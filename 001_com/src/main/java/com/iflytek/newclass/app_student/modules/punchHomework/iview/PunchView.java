package com.iflytek.newclass.app_student.modules.punchHomework.iview;

import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * A punch-in homework to do.
 */
public interface PunchView extends IAddPresenterView {

    void showHomework(HomeworkDetailResponse homeworkDetailResponse);

    void onLoadFailed(int errorCode, String message);
}
