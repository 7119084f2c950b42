/*
 * Saves a teacher's correction of one student's homework and reports the outcome to an
 * ICorrectHomeworkView. checkSave sends the correction as a form map and maps the raw Result to 1
 * when the body reports OK, or to 0 otherwise. The observer then picks the success or failure
 * callback. A CorrectTag built from the same parameters travels with the request so each callback
 * names its homework.
 */
package com.iflytek.newclass.app_student.plugin.upload.presenter;

import com.iflytek.newclass.app_student.plugin.upload.SubmitServiceManager;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.iview.ICorrectHomeworkView;
import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;
import com.iflytek.newclass.app_student.plugin.upload.vo.CheckSaveRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetConfigs;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class CorrectHomeworkPresenter extends BasePresenter<ICorrectHomeworkView> {

    public CorrectHomeworkPresenter(ICorrectHomeworkView view) {
        super(view);
    }

    public void checkSave(CheckSaveRequest.CorrectParamsBean params) {

        CheckSaveRequest request = new CheckSaveRequest(params);

        // Built before the request so the flatMap and the observer share one final tag; the
        // constructor takes homework, then student homework, then teacher.
        final CorrectTag tag = new CorrectTag(params.getHwId(), params.getStuHwId(), params.getCorrectUserId());

        NetWorks
                .getInstance()
                .commonSendRequest(SubmitServiceManager.getEnglishSpeechSubmitService().checkSave(NetConfigs.CHECK_SAVE, request.getSaveParams()))
                .flatMap(new Function<Result<BaseResponse>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Result<BaseResponse> baseResponseResult) throws Exception {
                        if (baseResponseResult.response().body().isOK()) { //如果批改提交成功
                            // The success mark is recorded inside the stream, before the observer
                            // reports anything to the view.
                            UploadHelper.setCorrectHomeworkSuccess(tag);
                            return Observable.just(1);
                        }

                        // The emitted value is only a signal: 1 for saved, 0 for not saved.
                        return Observable.just(0);
                    }
                })
                .subscribe(new MvpCommonObserver<Integer, ICorrectHomeworkView>(mView, tag) {
                    @Override
                    protected void onSuccess(Integer integer) {
                        // Both outcomes of the save arrive here: 1 means the body was OK, while 0
                        // (or null) reports the fixed failure text.
                        if (integer != null && integer == 1) {
                            mView.get().onCorrectSuccess("当前批改已保存", tag);
                        } else {
                            mView.get().onCorrectFail("批改保存失败", tag);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Transport and API failures skip the 1/0 flag and arrive here with their
                        // own display message.
                        mView.get().onCorrectFail(e.getDisplayMessage(), tag);
                    }

                });
    }
}
