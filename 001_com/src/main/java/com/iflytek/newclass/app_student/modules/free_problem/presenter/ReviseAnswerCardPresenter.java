package com.iflytek.newclass.app_student.modules.free_problem.presenter;

import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.free_problem.contract.ReviseAnswerCardView;
import com.iflytek.newclass.app_student.modules.free_problem.model.vo.GetReviseAnswerCardRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the answer card of an objective-question revision.
 */
public class ReviseAnswerCardPresenter extends BasePresenter<ReviseAnswerCardView> {

    public ReviseAnswerCardPresenter(ReviseAnswerCardView view) {
        super(view);
    }

    public void loadAnswerCard(String token, String homeWorkId, String stuHwId) {
        GetReviseAnswerCardRequest request = new GetReviseAnswerCardRequest(token, homeWorkId, stuHwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getObjectiveCorrectDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<GetReviseAnswerCardResponse, ReviseAnswerCardView>(mView) {
                    @Override
                    protected void onSuccess(GetReviseAnswerCardResponse response) {
                        mView.get().showReviseAnswerCard(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }
}
