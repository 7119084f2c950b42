/*
 * Logs a user in over the network and reports the outcome to an ILoginView. The plain login sends
 * the credentials and hands the LoginResponse to the view. The student variant chains two
 * requests: it logs in, stores the login model and credentials, and sets the logger user id. It
 * then uses the returned token to fetch the student profile, which is stored before the view is
 * told of success.
 */
package com.iflytek.xrx.module_user_manager.teacher_core.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserRequest;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public LoginPresenter(ILoginView view) {
        super(view);
    }

    /**
     * The raw LoginResponse goes straight to the view, and nothing is stored in UserManager on
     * this path.
     */
    public void login(String userName, String password, String clientType) {
        // Both user name and password pass through EncryptUtil.encryRC4String before they are
        // placed in the request; the client type is sent unchanged.
        final LoginRequest loginRequest = new LoginRequest(EncryptUtil.encryRC4String(userName), EncryptUtil.encryRC4String(password), clientType);

        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(CommonService.class).loginCore(loginRequest.getParams())).subscribe(new MvpDefaultObserver<LoginResponse, ILoginView>(mView) {
            @Override
            protected void onStart() {
                super.onStart();
                mView.get().onLoginStart();
            }

            @Override
            protected void onSuccess(LoginResponse o) {
                mView.get().onLoginSuccess(o);
            }

            @Override
            protected void onError(ApiException e) {
                // The view receives only the display message of the ApiException, not the
                // exception itself.
                mView.get().onLoginError(e.getDisplayMessage());
            }
        });
    }

    /**
     * 针对学生的登录(SplashActivity)
     */
    public void loginForStuSplash(final String userName, final String password, final String clientType) {
        // The first request is built exactly as in login, with the credentials encrypted the same
        // way.
        final LoginRequest loginRequest = new LoginRequest(EncryptUtil.encryRC4String(userName), EncryptUtil.encryRC4String(password), clientType);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(CommonService.class).loginCore(loginRequest.getParams()))
                .flatMap(new Function<Result<LoginResponse>, Observable<Result<StudentUserResponse>>>() {
                    @Override
                    public Observable<Result<StudentUserResponse>> apply(Result<LoginResponse> loginResponse) throws Exception {
                        // This reads the body without a null check, so it relies on the login call
                        // having produced a body whenever this function runs.
                        LoginModel loginModel = loginResponse.response().body().result;
                        UserManager.INSTANCE.initLoginModel(loginModel);
                        /**
                         * 单独保存LoginRequest
                         */
                        LoginRequest loginRequest = new LoginRequest(userName, password, clientType, true);
                        loginRequest.saveLoginModel(mView.getAppContext(), loginRequest);

                        /**
                         * 先设置上 UserId, 使得之后上传的日志已经有 UserId
                         */
                        LoggerStatic.setUserId(loginModel.getUserId());
                        StudentUserRequest studentUserRequest = new StudentUserRequest();
                        // The token from the login result authenticates the profile request, so
                        // the profile call can only start after login has succeeded.
                        studentUserRequest.setToken(loginModel.getToken());


                        // The returned observable replaces the login stream, so the subscriber
                        // below only sees the student profile reply, and an error from either
                        // request reaches its onError.
                        return NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(CommonService.class)
                                .getStudentUser(studentUserRequest.getParams()));
                    }
                }).subscribe(new MvpDefaultObserver<StudentUserResponse, ILoginView>(mView) {
            // This observer does not override onStart, so onLoginStart is not called on the
            // student path.
            @Override
            protected void onSuccess(StudentUserResponse o) {
                // The student model is stored before the view is notified, and onLoginSuccess
                // receives null here, so the view must not depend on its argument for this path.
                UserManager.INSTANCE.initStudentUserModel(o.getResult());
                mView.get().onLoginSuccess(null);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onLoginError(e.getDisplayMessage());
            }
        });

    }
}
