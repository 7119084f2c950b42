package com.iflytek.newclass.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.wrong_book.view.CorrectRecordView;
import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.CorrectRecordRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the correction records of one wrong topic.
 */
public class CorrectRecordPresenter extends BasePresenter<CorrectRecordView> {

    public CorrectRecordPresenter(CorrectRecordView view) {
        super(view);
    }

    public void getCorrectRecords(String errorQuestionId) {
        CorrectRecordRequest request = new CorrectRecordRequest(errorQuestionId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getCorrectRecord(request.getParams()))
                .subscribe(new MvpDefaultObserver<CorrectRecordResponse, CorrectRecordView>(mView) {
                    @Override
                    protected void onSuccess(CorrectRecordResponse response) {
                        mView.get().onRecordsLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onError(e);
                    }
                });
    }
}
