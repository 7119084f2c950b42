/*
 * Declares view callbacks for a homework submission: onSubmitStart takes only a string, while
 * onSubmitReturned and onSubmitError pass the SubmitResponse or ApiException together with a
 * HomeworkSubmitTag. It builds on IAddPresenterView.
 */
package com.iflytek.newclass.app_student.plugin.upload.iview;

import com.iflytek.newclass.app_student.plugin.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface ISubmitView extends IAddPresenterView {
    /**
     * 描述：提交作业开始
     */
    void onSubmitStart(String str);
    /**
     * 描述：提交作业返回
     */
    void onSubmitReturned(SubmitResponse submitResponse, HomeworkSubmitTag tag);
    /**
     * 描述：提交作业失败
     */
    void onSubmitError(ApiException e, HomeworkSubmitTag tag);
}
