/*
 * Subject-list callbacks: success delivers LoadWorkSubjectResponse and failure an ApiException;
 * StuWorkFragment implements both to build subject tabs or show its empty hint.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface LoadWorkSubjectView extends IAddPresenterView{
    void showWorkSubjects(LoadWorkSubjectResponse result);
    void showLoadWorkSubjectError(ApiException e);
}
