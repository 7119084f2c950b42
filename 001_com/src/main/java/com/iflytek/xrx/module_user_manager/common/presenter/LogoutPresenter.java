/*
 * Sends a logout request carrying the current UserManager token and forwards the outcome to an
 * ILogoutView: the raw BaseResponse on success, the exception's display message on error. No local
 * user state is changed here; what happens after logout is left to the view.
 */
package com.iflytek.xrx.module_user_manager.common.presenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILogoutView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LogoutRequest;

public class LogoutPresenter extends BasePresenter<ILogoutView> {


	public LogoutPresenter(ILogoutView iLogoutView) {
		super(iLogoutView);
	}

	public void logout() {
		// The token is read at call time, so logout has to be called while UserManager still holds
		// the logged-in user.
		String token = UserManager.INSTANCE.getToken();
		LogoutRequest logoutRequest = new LogoutRequest(token);
		NetWorks.getInstance()
				.commonSendRequest(ServiceManager.getInstance().getService(CommonService.class)
				.logout(logoutRequest.getParams()))
				.subscribe(new MvpDefaultObserver<BaseResponse,ILogoutView>(mView){
					@Override
					protected void onSuccess(BaseResponse result) {
						mView.get().onLogoutSuccess(result);
					}

					@Override
					protected void onError(ApiException e) {
						mView.get().onLogoutError(e.getDisplayMessage());
					}
				});
	}

}
