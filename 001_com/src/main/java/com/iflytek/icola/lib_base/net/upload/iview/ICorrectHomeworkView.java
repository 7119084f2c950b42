package com.iflytek.icola.lib_base.net.upload.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;

public interface ICorrectHomeworkView extends IAddPresenterView {

    void onCorrectSuccess(String stuHwId, CorrectTag tag);

    void onCorrectFail(String stuHwId, CorrectTag tag);
}
