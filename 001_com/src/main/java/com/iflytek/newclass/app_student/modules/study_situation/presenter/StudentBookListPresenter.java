package com.iflytek.newclass.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.study_situation.iview.IStudentBookListView;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.StudentBookListRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the books the student studies.
 */
public class StudentBookListPresenter extends BasePresenter<IStudentBookListView> {

    public StudentBookListPresenter(IStudentBookListView view) {
        super(view);
    }

    public void getStudentBookList(String token) {
        StudentBookListRequest request = new StudentBookListRequest(token);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getStudentBookList(request.getParams()))
                .subscribe(new MvpDefaultObserver<StudentBookListResponse, IStudentBookListView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onStudyDataStart();
                        }
                    }

                    @Override
                    protected void onSuccess(StudentBookListResponse response) {
                        mView.get().onStudyDataEnd();
                        mView.get().onBookListLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onStudyDataEnd();
                        mView.get().onBookListError(e);
                    }
                });
    }
}
