package com.iflytek.newclass.app_student.modules.knowledge_map.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportRequest;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapReportView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the knowledge-map report of a homework.
 */
public class KnowledgeMapReportPresenter extends BasePresenter<KnowledgeMapReportView> {

    public KnowledgeMapReportPresenter(KnowledgeMapReportView view) {
        super(view);
    }

    public void loadReport(String token, String stuHwId) {
        KnowledgeMapReportRequest request = new KnowledgeMapReportRequest(token, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getSelfKnowledgeMapReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<KnowledgeMapReportResponse, KnowledgeMapReportView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().showLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(KnowledgeMapReportResponse response) {
                        mView.get().hideLoading();
                        mView.get().showReport(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().hideLoading();
                        mView.showToast(e.getDisplayMessage());
                    }
                });
    }
}
