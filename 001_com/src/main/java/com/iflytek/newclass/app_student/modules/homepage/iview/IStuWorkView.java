package com.iflytek.newclass.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;
import java.util.List;

/**
 * The subjects tabs of the homework page.
 */
public interface IStuWorkView extends IAddPresenterView {

    void onSubjectsLoaded(List<SubjectModel> subjects);

    void onSubjectsError(ApiException e);
}
