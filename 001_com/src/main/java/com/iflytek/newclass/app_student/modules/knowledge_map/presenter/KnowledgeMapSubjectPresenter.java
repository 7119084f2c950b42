package com.iflytek.newclass.app_student.modules.knowledge_map.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListRequest;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapSubjectView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the subjects and their books for the knowledge map.
 */
public class KnowledgeMapSubjectPresenter extends BasePresenter<KnowledgeMapSubjectView> {

    public KnowledgeMapSubjectPresenter(KnowledgeMapSubjectView view) {
        super(view);
    }

    public void loadSubjectsAndBooks(String token) {
        GetKnowledgeMapTypeAndBooksListRequest request = new GetKnowledgeMapTypeAndBooksListRequest(token);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getKnowledgeMapTypeAndBooksList(request.getParams()))
                .subscribe(new MvpDefaultObserver<GetKnowledgeMapTypeAndBooksListResponse, KnowledgeMapSubjectView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onLoadStart();
                        }
                    }

                    @Override
                    protected void onSuccess(GetKnowledgeMapTypeAndBooksListResponse response) {
                        mView.get().onLoadFinish();
                        mView.get().showSubjectsAndBooks(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadFinish();
                        mView.get().onError();
                    }
                });
    }
}
