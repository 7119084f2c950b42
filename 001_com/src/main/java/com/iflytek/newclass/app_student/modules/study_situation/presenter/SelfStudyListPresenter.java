package com.iflytek.newclass.app_student.modules.study_situation.presenter;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyListRequest;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.newclass.app_student.modules.study_situation.view.SelfStudyListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads a page of the self-study list of one chapter.
 */
public class SelfStudyListPresenter extends BasePresenter<SelfStudyListView> {

    public SelfStudyListPresenter(SelfStudyListView view) {
        super(view);
    }

    public void getSelfStudyList(String subjectCode, String chapterCode, int pageSize, int pageNo) {
        SelfStudyListRequest request = new SelfStudyListRequest(subjectCode, chapterCode, pageSize, pageNo);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getSelfStudyList(request.getParams()))
                .subscribe(new MvpDefaultObserver<SelfStudyListResponse, SelfStudyListView>(mView) {
                    @Override
                    protected void onSuccess(SelfStudyListResponse response) {
                        mView.get().onLoadSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onLoadFailure(e);
                    }
                });
    }
}
