/*
 * Fetches a student's mastery data for one book section and passes it to a
 * KnowledgeMapMasteryView. loadMastery wraps the four ids in a request object and sends its
 * parameters through the shared NetWorks pipeline. It then subscribes an MvpDefaultObserver that
 * routes a parsed response to showMastery and an ApiException to showMasteryError.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapMasteryView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class KnowledgeMapMasteryPresenter extends BasePresenter<KnowledgeMapMasteryView> {
    public KnowledgeMapMasteryPresenter(KnowledgeMapMasteryView view) {
        super(view);
    }

    /**
     * Each call starts an independent request and keeps no subscription here, so calling twice can
     * deliver two results to the view.
     */
    public void loadMastery(String studentId, String sectionId, String subject, String bookId) {
        KnowledgeMapBookMastryRequest request =  new KnowledgeMapBookMastryRequest(studentId,sectionId,subject,bookId);
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().getKnowledgeMapBookMastry(request.getParams())) //传参，获取的是Observable的对象
                .subscribe(new MvpDefaultObserver<KnowledgeMapBookMastryResponse, KnowledgeMapMasteryView>(mView) {
                    @Override
                    protected void onSuccess(KnowledgeMapBookMastryResponse response) {
                        mView.get().showMastery(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The exception is not passed on, so the view only learns that the load
                        // failed, not why.
                        mView.get().showMasteryError();
                    }
                });

    }
}
