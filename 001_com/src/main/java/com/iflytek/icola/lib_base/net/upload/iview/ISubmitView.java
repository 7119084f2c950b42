package com.iflytek.icola.lib_base.net.upload.iview;

import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;

public interface ISubmitView extends IAddPresenterView {

    void onSubmitStart(String homeworkId);

    void onSubmitReturned(SubmitResponse submitResponse, HomeworkSubmitTag tag);

    void onSubmitError(ApiException e, HomeworkSubmitTag tag);
}
