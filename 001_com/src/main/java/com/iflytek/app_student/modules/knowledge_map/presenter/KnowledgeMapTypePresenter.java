/*
 * Requests the knowledge-map categories and book list for one subject and gives them to a
 * KnowledgeMapTypeView. loadTypesAndBooks wraps the subject in a request and sends its parameters
 * through the shared NetWorks pipeline. It subscribes an MvpDefaultObserver that forwards the
 * parsed response to showTypeAndBooks or reports failure through showTypeError.
 */
package com.iflytek.app_student.modules.knowledge_map.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListRequest;
import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapTypeView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class KnowledgeMapTypePresenter extends BasePresenter<KnowledgeMapTypeView> {
    public KnowledgeMapTypePresenter(KnowledgeMapTypeView view) {
        super(view);
    }

    /**
     * Only the subject is sent, so the same subject always yields the same request parameters.
     */
    public void loadTypesAndBooks(String subject) {
        GetKnowledgeMapTypeAndBooksListRequest request =  new GetKnowledgeMapTypeAndBooksListRequest(subject);
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().getKnowledgeMapTypeAndBooksList(request.getParams())) //传参，获取的是Observable的对象
                .subscribe(new MvpDefaultObserver<GetKnowledgeMapTypeAndBooksListResponse, KnowledgeMapTypeView>(mView) {
                    @Override
                    protected void onSuccess(GetKnowledgeMapTypeAndBooksListResponse getKnowledgeMapTypeAndBooksListResponse) {
                        mView.get().showTypeAndBooks(getKnowledgeMapTypeAndBooksListResponse);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The ApiException is discarded, and the view cannot tell a network error
                        // from a server error.
                        mView.get().showTypeError();
                    }
                });

    }

}
