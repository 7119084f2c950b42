/*
 * Fetches the current user's authority data over the network and reports the outcome to an
 * AuthorityView. loadAuthority builds a GetAuthorityRequest from the UserManager token and passes
 * its params to HomeworkApi.getAuthority through NetWorks.commonSendRequest. It then subscribes an
 * MvpDefaultObserver bound to the view. On success the untyped result is cast to
 * GetAuthorityResponse and handed to onAuthorityLoaded. On an ApiException the view gets a fixed
 * error message, and the exception, serialized with Gson, is sent to the log service in a separate
 * request whose outcome is ignored.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter.presenter;

import com.google.gson.Gson;
import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.model.vo.GetAuthorityRequest;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.view.AuthorityView;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.icola.lib_base.net.service.LogService;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.observers.DefaultObserver;

public class AuthorityPresenter extends BasePresenter<AuthorityView>{

    public AuthorityPresenter(AuthorityView view) {
        super(view);
    }

    public void loadAuthority(){
        // The token is read at call time, so each call to loadAuthority uses whatever token
        // UserManager holds at that moment.
        GetAuthorityRequest request = new GetAuthorityRequest(UserManager.getInstance().getToken());
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance()
                .getService(HomeworkApi.class).getAuthority(request.getParams())
                )
                .subscribe(new MvpDefaultObserver(mView) {
                    @Override
                    protected void onSuccess(Object o) {
                        // The observer delivers an Object, so this cast assumes getAuthority emits
                        // a GetAuthorityResponse; any other type would throw ClassCastException.
                        handleAuthority((GetAuthorityResponse) o);
                    }

                    protected void handleAuthority(GetAuthorityResponse response){
                        AuthorityPresenter.this.mView.get().onAuthorityLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The view is notified before the log request is built, and the log upload
                        // below does not change what the view is shown.
                        AuthorityPresenter.this.mView.get().onAuthorityError("套餐信息获取失败");

                        String jsonStr = new Gson().toJson(e);
                        // Log content is the common log prefix, then the "==>" separator, then the
                        // exception as JSON.
                        String content = CommonLogUtils.getCommonLog() + "==>" + jsonStr;

                        SaveLogRequest saveLogRequest = new SaveLogRequest("-----权限获取失败", content);

                        NetWorks.getInstance()
                                .commonSendRequest(ServiceManager.getInstance().getService(LogService.class).saveLog(saveLogRequest.getParams()))
                                .subscribe(new DefaultObserver<Object>() {
                                    @Override
                                    public void onNext(Object o) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }
                });
    }
}
