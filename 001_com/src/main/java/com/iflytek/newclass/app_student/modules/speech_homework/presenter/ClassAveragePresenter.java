package com.iflytek.newclass.app_student.modules.speech_homework.presenter;

import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.speech_homework.contract.ClassAverageView;
import com.iflytek.newclass.app_student.modules.speech_homework.model.request.ClassAverageRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the class average of a speech homework.
 */
public class ClassAveragePresenter extends BasePresenter<ClassAverageView> {

    public ClassAveragePresenter(ClassAverageView view) {
        super(view);
    }

    public void getClassAverage(String token, String homeWorkId, String stuHwId, String classId) {
        ClassAverageRequest request = new ClassAverageRequest(token, homeWorkId, stuHwId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getClassAverage(request.getParams()))
                .subscribe(new MvpDefaultObserver<ClassAvageResponse, ClassAverageView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onRequestStarted();
                        }
                    }

                    @Override
                    protected void onSuccess(ClassAvageResponse response) {
                        mView.get().onClassAvgLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onClassAvgFailed(e);
                    }
                });
    }
}
