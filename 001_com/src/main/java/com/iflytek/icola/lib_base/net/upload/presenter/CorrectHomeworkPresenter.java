/*
 * Saves a teacher's correction of one student homework and reports the outcome to an
 * ICorrectHomeworkView. checkSave wraps the correction parameters in a CheckSaveRequest and sends
 * its one-entry map to the CHECK_SAVE endpoint. It then maps the reply to 1 or 0, and the observer
 * turns that into onCorrectSuccess or onCorrectFail. A CorrectTag built from the homework, student
 * homework and corrector ids goes with every callback so the view can match a result to its
 * request.
 */
package com.iflytek.icola.lib_base.net.upload.presenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.SubmitServiceManager;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.iview.ICorrectHomeworkView;
import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.net.upload.vo.CheckSaveRequest;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class CorrectHomeworkPresenter extends BasePresenter<ICorrectHomeworkView> {
    public CorrectHomeworkPresenter(ICorrectHomeworkView view) {
        super(view);
    }

    /**
     * 批改保存
     */
    public void checkSave(CheckSaveRequest.CorrectParamsBean correctParams) {
        CheckSaveRequest vo = new CheckSaveRequest(correctParams);
        // Final so the anonymous Function and observer can capture it. The same instance goes to
        // the observer constructor, to UploadHelper on success, and to each view callback; null
        // ids in the bean end up in the tag as null.
        final CorrectTag tag = new CorrectTag(correctParams.getHwId(), correctParams.getStuHwId(), correctParams.getCorrectUserId());
        NetWorks.getInstance().commonSendRequest(SubmitServiceManager.getEnglishSpeechSubmitService().checkSave(NetConfigs.CHECK_SAVE, vo.getSaveParams()))
                .flatMap(new Function<Result<BaseResponse>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Result<BaseResponse> baseResponseResult) throws Exception {
                        // Only an OK body marks the correction as saved in the upload helper; a
                        // non-OK body emits 0 so onSuccess reports the failure.
                        if (baseResponseResult.response().body().isOK()) {
                            // Runs inside flatMap, so the helper is marked before the view's
                            // onCorrectSuccess is called.
                            UploadHelper.setCorrectHomeworkSuccess(tag);
                            return Observable.just(1);
                        }
                        // The emitted value is only a signal: 1 for saved, 0 for not saved.
                        return Observable.just(0);
                    }
                })
                .subscribe(new MvpCommonObserver<Integer, ICorrectHomeworkView>(mView, tag) {
                    @Override
                    protected void onSuccess(Integer o) {
                        // The null check guards the unboxing. Any value other than 1, which here
                        // can only be 0, is reported as a failed save.
                        if (o != null && o == 1) {
                            mView.get().onCorrectSuccess("当前批改已保存",tag);
                        } else {
                            mView.get().onCorrectFail("批改保存失败", tag);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Network or API failures arrive here instead of onSuccess, so
                        // UploadHelper is never marked for this tag on this path.
                        mView.get().onCorrectFail(e.getDisplayMessage(), tag);
                    }
                });
    }
}
