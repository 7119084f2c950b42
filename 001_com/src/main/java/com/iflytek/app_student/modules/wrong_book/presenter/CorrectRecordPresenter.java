/*
 * Fetches the correction record for one question and hands it to the view. loadCorrectRecord
 * builds request params from the topic id, sends them through HomeworkApi.getCorrectRecord on the
 * shared NetWorks pipeline, and subscribes an observer bound to the presenter's view reference.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordRequest;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.view.CorrectRecordView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * 更正记录 Presenter
 */
public class CorrectRecordPresenter extends BasePresenter<CorrectRecordView> {

    public CorrectRecordPresenter(CorrectRecordView baseView) {
        super(baseView);
    }

    /**
     * 获取更正记录
     * @param topicId 题目ID
     */
    public void loadCorrectRecord(String topicId) {
        // Request parameters come only from the topic id; getParams() supplies what the API call
        // receives.
        CorrectRecordRequest vo = new CorrectRecordRequest(topicId);
        NetWorks.getInstance()
                .commonSendRequest(
                        ServiceManager.getInstance().getService(HomeworkApi.class).getCorrectRecord(vo.getParams()))
                .subscribe(new MvpDefaultObserver<CorrectRecordResponse, CorrectRecordView>(mView, "数据加载中", true) {
                    @Override
                    protected void onSuccess(CorrectRecordResponse result) {
                        // Both outcomes hide the progress first and then report to the view, so
                        // the indicator closes whether the call succeeds or fails.
                        mView.hideProgress();
                        mView.get().showCorrectRecord(result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.hideProgress();
                        // Failures arrive as ApiException and go to showCorrectRecordError instead
                        // of showCorrectRecord.
                        mView.get().showCorrectRecordError(e);
                    }
                });
    }
}
