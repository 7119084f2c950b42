/*
 * Loads one big question's detail for the given homework, user and student homework ids and
 * reports it to a BigQuestionDetailView. The request object turns the ids into params for the
 * homework service. The observer is built with a loading message and true, and it calls
 * onDetailStart, then either onDetailLoaded or onDetailError.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.free_problem.view.BigQuestionDetailView;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailRequest;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 类说明 :大题请求
 */
public class BigQuestionDetailPresenter extends BasePresenter<BigQuestionDetailView> {
    public BigQuestionDetailPresenter(BigQuestionDetailView view) {
        super(view);
    }

    public void requestBigQuestionDetail(String hwId, String userId, String stuHwId) {
        BigQuestionDetailRequest request = new BigQuestionDetailRequest(hwId, userId, stuHwId);
        NetWorks.getInstance().commonSendRequest(
                HomeworkApiProvider.getService().getBigQuestionDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<BigQuestionDetailResponse, BigQuestionDetailView>(mView,
                        "数据加载中", true) {


                    @Override
                    protected void onStart() {
                        mView.get().onDetailStart();
                    }

                    @Override
                    protected void onSuccess(BigQuestionDetailResponse response) {
                        // Progress is hidden before the result is handed over, on both the success
                        // and error paths, so the view never receives a result while the loader is
                        // still showing.
                        mView.hideProgress();
                        mView.get().onDetailLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.hideProgress();
                        mView.get().onDetailError(e);
                    }
                });
    }


}
