/*
 * Loads a student's homework report for one question from the report service and passes it, or an
 * error message, to a StuHwReportView. Start, loaded and failed callbacks each run only when the
 * presenter still has a view to call.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.module_smart_marking.api.ReportService;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.request.GetTextByPictureRequest;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.StuHwReportView;

public class StuHwReportPresenter extends BasePresenter<StuHwReportView> {
    public StuHwReportPresenter(StuHwReportView mView) {
        super(mView);
    }

    public void loadStuHwReport(int subjectCode, String stuHwId, String paperId, String questionId, int cropSource){
        // Uses the same (int, String, String, String, int) constructor as submitTextReport, so
        // position decides the fields: paperId sits where that method passes questionId, and
        // cropSource where it passes uploadNum.
        GetTextByPictureRequest getTextByPictureRequest = new GetTextByPictureRequest(subjectCode,stuHwId, paperId, questionId,cropSource);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(ReportService.class).getStuHwReport(getTextByPictureRequest.getParams()
        )).subscribe(new MvpDefaultObserver<StuHwReportResponse, StuHwReportView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                if(mView!=null&&mView.get()!=null) {
                    mView.get().onStuHwReportStart();
                }
            }

            @Override
            protected void onSuccess(StuHwReportResponse reportResponse) {
                if(mView!=null&&mView.get()!=null) {
                    mView.get().onStuHwReportLoaded(reportResponse);
                }
            }

            @Override
            protected void onError(ApiException e) {
                if(mView!=null&&mView.get()!=null) {
                    // Only the display message is passed on, so the view gets text rather than the
                    // ApiException itself.
                    mView.get().onStuHwReportFailed(e.getDisplayMessage());
                }
            }
        });
    }
}
