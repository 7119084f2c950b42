/*
 * Receives a generated homework response or a failure signal from the self-adaptive homework
 * presenter. showHomeworkLoading is not called there.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface SelfAdaptHomeworkView extends IAddPresenterView {
    void showHomework(MakeSelfAdapteHomeworkResponse response);
    void showHomeworkError();
    void  showHomeworkLoading();
}
