/*
 * Sends the student login request for a given role and reports the outcome to an ILoginView, in
 * two forms. login encrypts name and password with EncryptUtil.encryRC4String, posts them through
 * the CommonService login call and forwards start, success and error to the view.
 * loginForStuSplash chains a second request: after login it stores the returned LoginModel in
 * UserManager, saves the credentials, tags the logger with the user id, then fetches the student
 * user with the new token. Only that second result reaches the view as a success, and a failure in
 * either step ends in onLoginError.
 */
package com.iflytek.xrx.module_user_manager.common.presenter;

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


	public LoginPresenter(ILoginView iLoginView) {
		super(iLoginView);
	}

	public void login(String loginName,String password,String roleType) {
		LoginRequest loginRequest = new LoginRequest(EncryptUtil.encryRC4String(loginName), EncryptUtil.encryRC4String(password),roleType);
		NetWorks.getInstance()
				.commonSendRequest(ServiceManager.getInstance().getService(CommonService.class)
				.login(loginRequest.getParams()))
				.subscribe(new MvpDefaultObserver<LoginResponse,ILoginView>(mView){

					@Override
					protected void onStart() {
						super.onStart();
						// The view is told after the base observer's own start handling, so it can
						// show progress before any result arrives.
						mView.get().onLoginStart();
					}

					@Override
					protected void onSuccess(LoginResponse result) {
						// The whole response is handed over; the view must store the login model
						// and load the student user itself, as StudentLoginActivity does.
						mView.get().onLoginSuccess(result);
					}

					@Override
					protected void onError(ApiException e) {
						// Only the display message reaches the view; the views shown here use
						// their own default text when it is null.
						mView.get().onLoginError(e.getDisplayMessage());
					}
				});
	}

	public void loginForStuSplash(String loginName,String password,String roleType) {
		LoginRequest loginRequest = new LoginRequest(EncryptUtil.encryRC4String(loginName), EncryptUtil.encryRC4String(password),roleType);
		NetWorks.getInstance()
				.commonSendRequest(ServiceManager.getInstance().getService(CommonService.class)
				.login(loginRequest.getParams()))
				.flatMap(new Function<Result<LoginResponse>, Observable<Result<StudentUserResponse>>>() {
					@Override
					public Observable<Result<StudentUserResponse>> apply(Result<LoginResponse> result) throws Exception {
						// The LoginModel of the successful login becomes the current user in
						// UserManager before the second request is built, because its token is
						// needed there.
						LoginModel loginModel = result.response().body().result;
						UserManager.INSTANCE.initLoginModel(loginModel);
						// The saved request keeps the name and password exactly as passed in, not
						// the RC4 form sent above, so a later getLoginModelFromSp can feed them
						// straight back into this method.
						LoginRequest loginRequest = new LoginRequest(loginName, password,
								roleType, true);
						LoginRequest.saveLoginModel(mView.getAppContext(), loginRequest);
						LoggerStatic.setUserId(loginModel.getUserId());
						StudentUserRequest request = new StudentUserRequest();
						request.setToken(loginModel.getToken());
						// Returning the second request makes its Result the item the observer
						// below receives; the login response itself is not passed on.
						return NetWorks.getInstance()
								.commonSendRequest(ServiceManager.getInstance().getService(CommonService.class)
								.getStudentUser(request.getParams()));
					}
				}).subscribe(new MvpDefaultObserver<StudentUserResponse,ILoginView>(mView) {

					@Override
					protected void onSuccess(StudentUserResponse result) {
						UserManager.INSTANCE.initStudentUserModel(result
								.getResult());
						// Passes null instead of a LoginResponse, so a view used with this method
						// must not read the argument; SplashActivity ignores it.
						mView.get().onLoginSuccess(null);
					}

					@Override
					protected void onError(ApiException e) {
						// Covers failures of either request, since flatMap forwards errors from
						// the login call and from the student-user call.
						mView.get().onLoginError(e.getDisplayMessage());
					}
				});
	}
}
