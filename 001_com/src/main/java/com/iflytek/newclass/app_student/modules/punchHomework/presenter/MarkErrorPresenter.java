package com.iflytek.newclass.app_student.modules.punchHomework.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.MarkErrorView;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailRequest;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the questions of a homework for marking the wrong ones.
 */
public class MarkErrorPresenter extends BasePresenter<MarkErrorView> {

    public MarkErrorPresenter(MarkErrorView view) {
        super(view);
    }

    public void loadQuestionDetail(String hwId) {
        MarkErrorQuestionDetailRequest request = new MarkErrorQuestionDetailRequest(hwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getMarkErrorQuestionDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<MarkErrorQuestionDetailResponse, MarkErrorView>(mView) {
                    @Override
                    protected void onSuccess(MarkErrorQuestionDetailResponse response) {
                        mView.get().onDetailLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadFailed(e.getDisplayMessage());
                    }
                });
    }
}
