package com.iflytek.xrx.module_user_manager.student.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.student.iview.IStudentUserView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserRequest;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

/**
 * 获取学生信息
 */
public class StudentUserPresenter extends BasePresenter<IStudentUserView> {

    public StudentUserPresenter(IStudentUserView view) {
        super(view);
    }

    public void getStudentUser(String token) {
        StudentUserRequest request = new StudentUserRequest();
        request.setToken(token);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance()
                .getService(CommonService.class).getStudentUser(request.getParams()))
                .subscribe(new MvpDefaultObserver<StudentUserResponse, IStudentUserView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        mView.get().onStudentUserStart();
                    }

                    @Override
                    protected void onSuccess(StudentUserResponse response) {
                        mView.get().onStudentUserSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onStudentUserError(e.getDisplayMessage());
                    }
                });
    }
}
