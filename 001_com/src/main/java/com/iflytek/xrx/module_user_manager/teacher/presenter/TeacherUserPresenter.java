/*
 * Requests the teacher's user profile for a token and hands the view either the full response or
 * the error's display message.
 */
package com.iflytek.xrx.module_user_manager.teacher.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.teacher.iview.ITeacherUserView;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserRequest;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

public class TeacherUserPresenter extends BasePresenter<ITeacherUserView> {
    public TeacherUserPresenter(ITeacherUserView view) {
        super(view);
    }

    /**
     * The outcome reaches the view only through onTeacherUserSuccess or onTeacherUserError; the
     * view's start callback is never called here.
     */
    public void getTeacherUser(String token) {
        TeacherUserRequest req = new TeacherUserRequest();
        req.setToken(token);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance()
                .getService(CommonService.class).getTeacherUser(req.getParams()))
                .subscribe(new MvpDefaultObserver<TeacherUserResponse, ITeacherUserView>(mView) {
                    @Override
                    protected void onSuccess(TeacherUserResponse response) {
                        mView.get().onTeacherUserSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The view receives only the exception's display message, not the
                        // exception itself.
                        mView.get().onTeacherUserError(e.getDisplayMessage());
                    }
                });
    }
}
