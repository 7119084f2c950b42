/*
 * Loads a student's English report for one paper and shows it in a LoadEnglishReportView. The
 * paper id, student paper id and device string are packed into a request, and its parameters go to
 * the homework service's report call through the shared network helper. A successful response goes
 * to showLoadEnglishReport and a failure goes to showLoadEnglishReportError.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.homepage.iview.LoadEnglishReportView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportRequest;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class EnglishReportPresenter extends BasePresenter<LoadEnglishReportView> {

    public EnglishReportPresenter(LoadEnglishReportView view) {
        super(view);
    }

    /**
     * Each call builds and sends a new request, since nothing is cached here. A later call
     * therefore always goes back to the server.
     */
    public void loadEnglishReport(String paperId, String stuPaperId, String imeiStr) {
        LoadEnglishReportRequest request = new LoadEnglishReportRequest(paperId, stuPaperId, imeiStr);
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().getStudentHomeworkReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoadEnglishReportResponse, LoadEnglishReportView>(mView) {
                    @Override
                    protected void onSuccess(LoadEnglishReportResponse data) {
                        mView.get().showLoadEnglishReport(data);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        mView.get().showLoadEnglishReportError(ex);
                    }
                });
    }
}
