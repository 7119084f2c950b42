/*
 * Declares the view callbacks for correcting homework, one for success and one for failure; each
 * receives the student homework id and a CorrectTag, and the interface builds on
 * IAddPresenterView.
 */
package com.iflytek.newclass.app_student.plugin.upload.iview;

import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface ICorrectHomeworkView extends IAddPresenterView {

    /**
     * 描述：订正作业成功
     * @param stuHwId
     * @param tag
     */
    void onCorrectSuccess(String stuHwId, CorrectTag tag);
    /**
     * 描述：订正作业失败
     */
    void onCorrectFail(String stuHwId,CorrectTag tag);
}
