/*
 * Fetches the mark-error detail for a homework record and gives it to MarkErrorQuestionDetailView
 * with its questions in ascending questionOrder. The request is always sent with the flag set to
 * true and a fixed loading text. On failure only the display message reaches the view, not the
 * error code.
 */
package com.iflytek.app_student.modules.punchHomework.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.punchHomework.iview.MarkErrorQuestionDetailView;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailRequest;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import java.util.Collections;
import java.util.Comparator;

/**
 *获取标记错题详情
 */
public class MarkErrorQuestionDetailPresenter extends BasePresenter<MarkErrorQuestionDetailView> {

    public MarkErrorQuestionDetailPresenter(MarkErrorQuestionDetailView view) {
        super(view);
    }

    public void loadDetail(String hwRecordId) {
        MarkErrorQuestionDetailRequest requestVo = new MarkErrorQuestionDetailRequest(hwRecordId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(HomeworkApi.class).getMarkErrorQuestionDetail(requestVo.getParams())
        ).subscribe(new MvpDefaultObserver<MarkErrorQuestionDetailResponse, MarkErrorQuestionDetailView>(mView, "正在获取标记错题详情", true) {
            @Override
            protected void onSuccess(MarkErrorQuestionDetailResponse response) {
                // Sorting is skipped when result is null, but the response is still passed on, so
                // the view must handle a null result.
                if(response.result != null){
                    Collections.sort(response.result.questionList, new Comparator<MarkErrorQuestionDetailResponse.MarkErrorDetail.MarkErrorQuestion>() {
                        @Override
                        public int compare(MarkErrorQuestionDetailResponse.MarkErrorDetail.MarkErrorQuestion o1, MarkErrorQuestionDetailResponse.MarkErrorDetail.MarkErrorQuestion o2) {
                            // Ascending by questionOrder: orders 3, 1, 2 become 1, 2, 3.
                            // Collections.sort is stable, so questions with equal orders keep the
                            // order they arrived in.
                            return o1.questionOrder - o2.questionOrder;
                        }
                    });
                }
                mView.get().onDetailLoaded(response);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onDetailFailed(e.getDisplayMessage());
            }
        });
    }

}
