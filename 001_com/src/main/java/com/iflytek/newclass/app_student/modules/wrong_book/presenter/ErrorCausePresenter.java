package com.iflytek.newclass.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.wrong_book.view.ErrorCauseView;
import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.ErrorCauseRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the error causes of one subject.
 */
public class ErrorCausePresenter extends BasePresenter<ErrorCauseView> {

    public ErrorCausePresenter(ErrorCauseView view) {
        super(view);
    }

    public void getErrorCauses(String subjectCode) {
        ErrorCauseRequest request = new ErrorCauseRequest(subjectCode);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getErrorCauses(request.getParams()))
                .subscribe(new MvpDefaultObserver<ErrorCauseResponse, ErrorCauseView>(mView) {
                    @Override
                    protected void onSuccess(ErrorCauseResponse response) {
                        mView.get().onErrorCausesLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onError(e);
                    }
                });
    }
}
