/*
 * Requests the detail of one homework record for a student and hands the outcome to
 * HomeworkDetailView. loadHomeworkDetail builds the request from the two ids and sends it through
 * the shared network layer. The observer routes a response to onDetailLoaded, or passes an
 * ApiException's code and display message to onDetailFailed.
 */
package com.iflytek.app_student.modules.punchHomework.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.punchHomework.iview.HomeworkDetailView;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailRequest;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 *
 *获取题目详情
 */
public class HomeworkDetailPresenter extends BasePresenter<HomeworkDetailView> {

    public HomeworkDetailPresenter(HomeworkDetailView view) {
        super(view);
    }

    /**
     * dialog is passed to the observer along with the loading text, so the caller chooses it for
     * each request, while the other two presenters fix that value.
     */
    public void loadHomeworkDetail(String studentId,String hwRecordId,boolean dialog) {
        HomeworkDetailRequest requestVo = new HomeworkDetailRequest(studentId,hwRecordId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(HomeworkApi.class).getHomeworkDetail(requestVo.getParams())
        ).subscribe(new MvpDefaultObserver<HomeworkDetailResponse, HomeworkDetailView>(mView,"正在获取题目详情",dialog) {
            @Override
            protected void onSuccess(HomeworkDetailResponse response) {
                mView.get().onDetailLoaded(response);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onDetailFailed(e.getCode(),e.getDisplayMessage());
            }
        });
    }

}
