/*
 * Runs the network side of binding a student to the signed-in parent and reports the results to an
 * attached view. requestAuthCode sends an SMS code to the parent's mobile. bind2 submits that code
 * with the student's mobile and id card or name and returns the matching student accounts.
 * bindStudent binds one student and stores the returned ChildInfo in the parent's data. Each call
 * first shows a loading message, and every view call is guarded by isViewAttached, so results that
 * arrive after the view detaches are dropped.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.ShortcutBindContract;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.StudentCodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShortcutBindPresenter extends ShortcutBindContract.BindPresenter {

    @Override
    public void requestAuthCode(Context context) {
        if (isViewAttached()) {
            getView().showLoading("正在获取验证码…");
        }
        AppEngine.getInstance().getNetworkManager().requestAuthCode(context, UserManager.getInstance().getParentInfo().getMobile(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                if (isViewAttached()) {
                    getView().onSendSmsSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDetail) {
                if (isViewAttached()) {
                    getView().onSendSmsFailed(errorDetail);
                }
            }
        });
    }

    @Override
    public void bind2(Context context, String mobile, String idcardOrName, String smsCode, String method) {
        if (isViewAttached()) {
            getView().showLoading("正在绑定…");
        }
        AppEngine.getInstance().getNetworkManager().bind(context, UserManager.getInstance().getParentInfo().getMobile(), mobile, idcardOrName, smsCode, method, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Parsing and the view call share one try block, so bad JSON or any exception
                    // thrown while showing the accounts becomes a failure with code -1.
                    ArrayList<StudentCodeInfo> accounts = new Gson().fromJson(object.toString(), new TypeToken<ArrayList<StudentCodeInfo>>() {
                    }.getType());
                    if (isViewAttached()) {
                        getView().showStudentAccounts(accounts);
                    }
                    // A success is reported even when no view is attached, with an empty value
                    // under the key success.
                    reportBindResult(true, "");
                } catch (Exception e) {
                    onFailed(-1, "绑定失败");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDetail) {
                if (isViewAttached()) {
                    // Maps server codes to a report tag and a message. Code -1 gets a generic
                    // bind-failure message, and 1005 is tagged stuName with the server's message
                    // kept. Codes 2003 and 2007 to 2009 become an SMS code error, while all others
                    // keep the server text and the tag other.
                    String errorTag = "other";
                    switch (errorCode) {
                        case -1:
                            errorDetail = "绑定失败";
                            break;
                        case 1005:
                            errorTag = "stuName";
                            break;
                        case 2007:
                        case 2008:
                        case 2009:
                        case 2003:
                            errorDetail = "短信验证码错误";
                            break;
                        default:
                            break;
                    }
                    // Failures are reported only while the view is attached, unlike successes.
                    reportBindResult(false, errorTag);
                    getView().onStudentBindFailed(errorDetail);

                }
            }
        });
    }

    /**
     * The outcome becomes the map key and the error tag its value, sent as event 1020 of the
     * APPMINE module.
     */
    private void reportBindResult(boolean success, String errorType) {
        Map<String, String> data = new HashMap<>();
        if (success) {
            data.put("success", errorType);
        } else {
            data.put("failed", errorType);
        }
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1020", data);
    }

    @Override
    public void bindStudent(Context context, String mobile, String idcardOrName, String smsCode, String method) {
        if (isViewAttached()) {
            getView().showLoading("正在绑定…");
        }
        AppEngine.getInstance().getNetworkManager().bindStudent(context, mobile, idcardOrName, smsCode, method, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                // A blank body goes straight to onFailed with code -1, which shows the given
                // message because -1 has no special case in that handler.
                if (StringUtils.isBlank(object.toString())) {
                    onFailed(-1, "网络错误");
                    return;
                }
                try {
                    ChildInfo newChildInfo = new Gson().fromJson(object.toString(), ChildInfo.class);
                    if (newChildInfo != null) {
                        UserManager.getInstance().getParentInfo().addChild(newChildInfo);
                        // Clears the unbind hint flag stored under the new child's user id.
                        PrefsStore.putBoolean2("unbind_hint_" + newChildInfo.getUserInfo().getId(), false);
                        // When the new child is flagged as changed, the current child loses its
                        // own flag if it is a different child, and the children are then cached. A
                        // child without the flag is added in memory but not cached here.
                        if (newChildInfo.isChange()) {
                            ChildInfo currChild = UserManager.getInstance().getParentInfo().getCurrChild();
                            if (currChild != null && !newChildInfo.equals(currChild)) {
                                currChild.setChange(false);
                            }
                            UserManager.getInstance().getParentInfo().saveChildrenToCache();
                        }
                    }
                    if (isViewAttached()) {
                        getView().onBindSuccess();
                    }
                } catch (Exception e) {
                    onFailed(-1, "数据解析错误");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDetail) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // Code 2018 has its own view callback, and every other code passes the server
                    // message through. Loading is hidden here, while the success path makes no
                    // hideLoading call.
                    if (errorCode == 2018) {
                        getView().onBindLimitExceeded();
                    } else {
                        getView().onBindFailed(errorDetail);
                    }
                }
            }
        });
    }

}
