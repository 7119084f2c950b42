/*
 * Loads the error-cause list for one question id and passes it to ErrorCauseView. loadErrorCause
 * wraps the id in an ErrorCauseRequest, calls HomeworkApi.getErrorCauses with its params through
 * NetWorks, and subscribes an observer given the view and a loading message.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseRequest;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.app_student.modules.wrong_book.view.ErrorCauseView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 错因 Presenter
 */
public class ErrorCausePresenter extends BasePresenter<ErrorCauseView> {

    public ErrorCausePresenter(ErrorCauseView baseView) {
        super(baseView);
    }

    /**
     * 获取错因列表
     * @param id 题目ID
     */
    public void loadErrorCause(String id) {
        // The request object is built per call, so each load uses only the id given now.
        ErrorCauseRequest vo = new ErrorCauseRequest(id);
        NetWorks.getInstance()
                .commonSendRequest(
                        ServiceManager.getInstance().getService(HomeworkApi.class).getErrorCauses(vo.getParams()))
                .subscribe(new MvpDefaultObserver<ErrorCauseResponse, ErrorCauseView>(mView, "错因获取中", true) {
                    @Override
                    protected void onSuccess(ErrorCauseResponse result) {
                        // Progress is hidden on success and on error alike before the view is told
                        // the outcome.
                        mView.hideProgress();
                        mView.get().showErrorCauses(result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.hideProgress();
                        // The ApiException is passed through unchanged to showErrorCauseError.
                        mView.get().showErrorCauseError(e);
                    }
                });
    }
}
