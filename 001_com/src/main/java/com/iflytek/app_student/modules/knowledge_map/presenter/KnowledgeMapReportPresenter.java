/*
 * Loads the self-study report for one student and book and hands it to a KnowledgeMapReportView.
 * loadReport builds a request from the two ids and sends its parameters through NetWorks. It
 * subscribes an observer that calls showReport on success and showReportError on an ApiException.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapReportView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class KnowledgeMapReportPresenter extends BasePresenter<KnowledgeMapReportView> {
    public KnowledgeMapReportPresenter(KnowledgeMapReportView view) {
        super(view);
    }

    /**
     * Nothing here calls showLoading, so any loading state must be shown by the caller before this
     * runs.
     */
    public void loadReport(String studentId, String bookId) {
        KnowledgeMapReportRequest request = new KnowledgeMapReportRequest(studentId,bookId);
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().getSelfKnowledgeMapReport(request.getParams())) //传参，获取的是Observable的对象
                .subscribe(new MvpDefaultObserver<KnowledgeMapReportResponse, KnowledgeMapReportView>(mView) {
                    @Override
                    protected void onSuccess(KnowledgeMapReportResponse response) {
                        mView.get().showReport(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The error detail is dropped, and the view gets only a failure signal.
                        mView.get().showReportError();
                    }
                });

    }

}
