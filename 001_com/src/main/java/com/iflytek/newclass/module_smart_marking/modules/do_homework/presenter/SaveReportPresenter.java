/*
 * Sends a student's answer for one question to the report service's save endpoint and relays
 * start, success or error to a SaveReportView. Each view callback runs only when the presenter
 * still holds a view, so a result that arrives after the view is gone is dropped.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.ReportService;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.SaveReportView;

/**
 * @desc 保存答题报告
 */
public class SaveReportPresenter extends BasePresenter<SaveReportView> {
    public SaveReportPresenter(SaveReportView mView) {
        super(mView);
    }

    public void saveReport(int subjectCode, String stuHwId, String paperId, String questionId, String answer, int uploadNum){
        // Uses the same (int, String, String, String, String, int) constructor as
        // submitTextReportExtended, so position, not parameter name, decides which field each
        // value fills: here paperId takes the slot where that method passes questionId.
        GetTextByPictureRequest getTextByPictureRequest = new GetTextByPictureRequest(subjectCode,stuHwId, paperId, questionId,answer, uploadNum);
        // getSaveReport is a separate endpoint from requestTextOrReport, but its params come from
        // the same request class.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).getSaveReport(getTextByPictureRequest.getParams()
        )).subscribe(new MvpDefaultObserver<SaveReportResponse, SaveReportView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                if(mView!=null&&mView.get()!=null) {
                    mView.get().onSaveStart();
                }
            }

            @Override
            protected void onSuccess(SaveReportResponse bean) {
                if(mView!=null&&mView.get()!=null) {
                    mView.get().onSaveSuccess(bean);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if(mView!=null&&mView.get()!=null) {
                    mView.get().onSaveError(e);
                }
            }
        });
    }

}
