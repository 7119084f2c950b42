/*
 * Submits a student's homework contents and routes the outcome to an ISubmitView. The
 * four-argument overload delegates with a null tag. The full overload first tells the view the
 * submit has started. It then builds a SubmitRequest, sends it through SubmitServiceManager and
 * NetWorks, and passes either the SubmitResponse or the ApiException to the view with the same
 * tag.
 */
package com.iflytek.icola.lib_base.net.upload.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.SubmitServiceManager;
import com.iflytek.icola.lib_base.net.upload.iview.ISubmitView;
import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.newclass.app_student.plugin.upload.vo.SubmitRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.MyLogUtil;

public class SubmitPresenter extends BasePresenter<ISubmitView> {
    public SubmitPresenter(ISubmitView view) {
        super(view);
    }

    /**
     * 提交作答or没作答的状态
     */
    public void submitContents(String homeworkId, int hwType, String stuId, String type) {
        submitContents(homeworkId, hwType, stuId, type, null);
    }

    /**
     * tag may be null: its homework_id, or else null, is logged and sent to onSubmitStart before
     * any request is made. homeworkId carries the submit model, not an id.
     */
    public void submitContents(final String homeworkId, int hwType, String stuId, String type, HomeworkSubmitTag tag) {
        // With a null tag both the log line and onSubmitStart receive null, so the view must
        // accept a null id.
        String startId = tag != null ? tag.homework_id : null;
        MyLogUtil.e("SubmitPresenter" ,"提交 练习id ： "+startId);
        // Called synchronously before the request is built or sent, so the start notice always
        // comes before the returned or error callback.
        mView.get().onSubmitStart(startId);
        SubmitRequest vo = new SubmitRequest(homeworkId, hwType, stuId, type);
        NetWorks.getInstance().commonSendRequest(SubmitServiceManager.submitContent(vo))
                .subscribe(new MvpDefaultObserver<SubmitResponse, ISubmitView>(mView, tag) {
                    @Override
                    protected void onStart() {
                    }
                    @Override
                    protected void onSuccess(SubmitResponse response) {
                        mView.get().onSubmitReturned(response,tag);
                    }
                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onSubmitError(e, tag);
                    }
                });
    }
}
