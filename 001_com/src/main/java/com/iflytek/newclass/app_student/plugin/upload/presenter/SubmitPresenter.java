/*
 * Submits a student's homework answers and reports start, result and error to an ISubmitView. The
 * four model strings go into a SubmitRequest and are sent through NetWorks with a network retry
 * policy. The observer then forwards the parsed SubmitResponse or the ApiException together with
 * the optional HomeworkSubmitTag.
 */
package com.iflytek.newclass.app_student.plugin.upload.presenter;

import com.iflytek.newclass.app_student.plugin.upload.SubmitServiceManager;
import com.iflytek.newclass.app_student.plugin.upload.iview.ISubmitView;
import com.iflytek.newclass.app_student.plugin.upload.tag.HomeworkSubmitTag;
import com.iflytek.newclass.app_student.plugin.upload.vo.SubmitRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.download.RetryWhenNetworkException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

public class SubmitPresenter extends BasePresenter<ISubmitView> {

    public SubmitPresenter(ISubmitView view) {
        super(view);
    }

    /**
     * Overload for callers with no tag; the view then receives null for both the homework id and
     * the tag.
     */
    public void submitContents(String stuSubmitModel, int hwType, String stuMainQuesList, String stuHwResList) {
        submitContents(stuSubmitModel, hwType, stuMainQuesList, stuHwResList, null);
    }

    public void submitContents(String stuSubmitModel, int hwType, String stuMainQuesList, String stuHwResList, final HomeworkSubmitTag tag) {

        // Start is reported before any request is built, with null as the id when no tag is given.
        mView.get().onSubmitStart(tag == null ? null : tag.homework_id);

        SubmitRequest request = new SubmitRequest(stuSubmitModel, hwType, stuMainQuesList, stuHwResList);

        // retryWhen hands each failure to RetryWhenNetworkException, built with 2, 4 * 1000 and 0.
        // When it resubscribes, the whole request is sent again, and onError only sees the error
        // it finally passes on.
        NetWorks.getInstance().commonSendRequest(SubmitServiceManager.submitContent(request))
                .retryWhen(new RetryWhenNetworkException(2, 4 * 1000, 0))
                .subscribe(new MvpDefaultObserver<SubmitResponse, ISubmitView>(mView, tag) {

                    // No further start callback here; the view was already told through
                    // onSubmitStart.
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void onSuccess(SubmitResponse submitResponse) {
                        mView.get().onSubmitReturned(submitResponse, tag);
                    }

                    @Override
                    protected void onError(ApiException t) {
                        mView.get().onSubmitError(t, tag);
                    }
                });
    }


}
