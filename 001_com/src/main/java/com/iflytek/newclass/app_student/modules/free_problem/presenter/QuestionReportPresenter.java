package com.iflytek.newclass.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.do_homework.vo.HomeworkContentRequest;
import com.iflytek.newclass.app_student.modules.free_problem.contract.QuestionReportContract;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the detail report of the big questions of a homework.
 */
public class QuestionReportPresenter extends BasePresenter<QuestionReportContract> {

    public QuestionReportPresenter(QuestionReportContract view) {
        super(view);
    }

    public void loadReport(String token, String homeWorkId, String stuHwId) {
        HomeworkContentRequest request = new HomeworkContentRequest(token, homeWorkId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getBigQuestionDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<BigQuestionDetailResponse, QuestionReportContract>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onRequestStart();
                        }
                    }

                    @Override
                    protected void onSuccess(BigQuestionDetailResponse response) {
                        mView.get().showDetail(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadError(e);
                    }
                });
    }
}
