package com.iflytek.newclass.app_student.modules.knowledge_map.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryRequest;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapMasteryView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the mastery of the chapters of one book.
 */
public class BookMasteryPresenter extends BasePresenter<KnowledgeMapMasteryView> {

    public BookMasteryPresenter(KnowledgeMapMasteryView view) {
        super(view);
    }

    public void loadBookMastery(String token, String bookCode, String pressCode, String subjectCode) {
        KnowledgeMapBookMastryRequest request = new KnowledgeMapBookMastryRequest(token, bookCode, pressCode, subjectCode);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getKnowledgeMapBookMastry(request.getParams()))
                .subscribe(new MvpDefaultObserver<KnowledgeMapBookMastryResponse, KnowledgeMapMasteryView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onLoadStart();
                        }
                    }

                    @Override
                    protected void onSuccess(KnowledgeMapBookMastryResponse response) {
                        mView.get().onLoadFinish();
                        mView.get().showBookMastery(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadFinish();
                        mView.get().onError();
                    }
                });
    }
}
