package com.iflytek.newclass.app_student.modules.knowledge_map.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkRequest;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.MakeSelfAdapteHomeworkResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapSelfAdapteView;

/**
 * Makes a self-adaptive homework from the chapters (anchor codes, a JSON array) the student learnt. The view
 * opens it, or hears onNoHomework when the server made none.
 */
public class SelfAdaptePresenter extends BasePresenter<KnowledgeMapSelfAdapteView> {

    public SelfAdaptePresenter(KnowledgeMapSelfAdapteView view) {
        super(view);
    }

    public void makeSelfAdapteHomework(String token, String subjectCode, String chapters, String bookCode, String pressCode) {
        MakeSelfAdapteHomeworkRequest request = new MakeSelfAdapteHomeworkRequest(token, subjectCode, chapters, bookCode, pressCode);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .makeSelfAdaptiveHomework(request.getParams()))
                .subscribe(new MvpDefaultObserver<MakeSelfAdapteHomeworkResponse, KnowledgeMapSelfAdapteView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onLoadStart();
                        }
                    }

                    @Override
                    protected void onSuccess(MakeSelfAdapteHomeworkResponse response) {
                        mView.get().onLoadFinish();
                        if (response == null || response.result == null || response.result.homeworkId == null
                                || response.result.homeworkId.length() == 0) {
                            mView.get().onNoHomework();
                        } else {
                            mView.get().openSelfAdapteHomework(response);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadFinish();
                        mView.get().onError();
                    }
                });
    }
}
