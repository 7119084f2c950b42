/*
 * Submits a correction of a wrong question and reports the server's answer to SubmitCorrectView.
 * submitCorrect packs the topic id, manual correction info, answer and error-cause JSON string
 * into one request, posts it through HomeworkApi.reviseWrongTopic on the NetWorks pipeline, and
 * routes the response or ApiException to the view.
 */
package com.iflytek.app_student.modules.wrong_book.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectRequest;
import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.app_student.modules.wrong_book.view.SubmitCorrectView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * Holds no state beyond the view reference from BasePresenter; each submitCorrect call builds a
 * fresh request, and every argument, including the error-cause JSON string, is forwarded without
 * parsing.
 */
public class SubmitCorrectPresenter extends BasePresenter<SubmitCorrectView> {

    public SubmitCorrectPresenter(SubmitCorrectView baseView) {
        super(baseView);
    }

    /**
     * 提交更正结论
     *
     * @param topicId           题目ID
     * @param correctedInf      手动更正信息
     * @param answer            更正答案
     * @param errorCauseJsonStr 错因
     */
    public void submitCorrect(String topicId, String correctedInf, String answer, String errorCauseJsonStr) {
        // 创建提交更正请求VO对象
        SubmitCorrectRequest vo = new SubmitCorrectRequest(topicId, correctedInf, answer, errorCauseJsonStr);
        // 发起提交更正接口请求
        NetWorks.getInstance()
                .commonSendRequest(
                        ServiceManager.getInstance().getService(HomeworkApi.class).reviseWrongTopic(vo.getParams()))
                .subscribe(new MvpDefaultObserver<SubmitCorrectResponse, SubmitCorrectView>(mView, "数据提交中", true) {
                    @Override
                    protected void onSuccess(SubmitCorrectResponse result) {
                        // Progress is closed first on both paths, then the result or the error
                        // goes to the view.
                        mView.hideProgress();
                        mView.get().showSubmitResult(result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.hideProgress();
                        mView.get().showSubmitError(e);
                    }
                });
    }
}
