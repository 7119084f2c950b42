/*
 * Loads one page of a student's self-study records for a book and sends it to a SelfStudyListView.
 * loadSelfStudyList turns its arguments into a request, calls getSelfStudyList on the HomeworkApi
 * service through NetWorks.commonSendRequest, and subscribes an observer that routes the response
 * or the ApiException to the view.
 */
package com.iflytek.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListRequest;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.app_student.modules.study_situation.view.SelfStudyListView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class SelfStudyListPresenter extends BasePresenter<SelfStudyListView> {

    public SelfStudyListPresenter(SelfStudyListView view) {
        super(view);
    }

    public void loadSelfStudyList(String stuId, String bookId, int pageNo, int pageSize) {
        // The request takes stuId before bookId, and then pageNo and pageSize as passed. This
        // presenter does no paging math.
        SelfStudyListRequest request = new SelfStudyListRequest(stuId, bookId, pageNo, pageSize);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(HomeworkApi.class).getSelfStudyList(request
                        .getParams()))
                .subscribe(new MvpDefaultObserver<SelfStudyListResponse, SelfStudyListView>(mView) {

                    @Override
                    protected void onSuccess(SelfStudyListResponse response) {
                        // The response is forwarded unchanged, so the view must handle an empty
                        // page itself.
                        mView.get().onSelfStudyListLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Errors go to the view's error callback through mView.get().
                        mView.get().onSelfStudyListError(e);
                    }
                });
    }
}
