/*
 * Fetches the same objective correction detail as ReviseAnswerCardPresenter, but hands the raw
 * GetReviseAnswerCardResponse to the view instead of flattening it. The service is looked up
 * through ServiceManager by the HomeworkApi class rather than through HomeworkApiProvider. Success
 * calls onAnswerCardLoaded and failure calls onAnswerCardError. No start callback is overridden,
 * so the view gets no notice before the request goes out.
 */
package com.iflytek.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.free_problem.view.ReviseAnswerCardView;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardRequest;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class ReviseAnswerCardServicePresenter extends BasePresenter<ReviseAnswerCardView> {

    public ReviseAnswerCardServicePresenter(ReviseAnswerCardView view) {
        super(view);

    }

    public void requestReviseAnswerCard(String hwId, String userId, String stuHwId) {
        GetReviseAnswerCardRequest request = new GetReviseAnswerCardRequest(hwId, userId, stuHwId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(HomeworkApi.class).getObjectiveCorrectDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<GetReviseAnswerCardResponse, ReviseAnswerCardView>(mView) {
                    @Override
                    protected void onSuccess(GetReviseAnswerCardResponse getReviseAnswerCardResponse) {
                        mView.get().onAnswerCardLoaded(getReviseAnswerCardResponse);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onAnswerCardError(e);
                    }
                });
    }


}
