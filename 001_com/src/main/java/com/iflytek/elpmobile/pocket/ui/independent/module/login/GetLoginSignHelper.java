/*
 * Obtains a login sign if one is needed, then logs the user in to the pocket service and reports
 * the outcome to PocketModuleEngine with the action code it was built for. startGetSign either
 * asks the host ILoginInterface for a sign, which comes back through OnGetSignSuccess or
 * OnGetSignFailure, or goes straight to the login request when a sign is already held and fresh.
 * The login request retries on one status. When it finishes, it dismisses the loading dialog and
 * calls onActionWhat or onActionFailureWhat.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.independent.module.PocketModuleEngine;
import com.iflytek.elpmobile.pocket.ui.independent.module.login.logininterface.IGetLoginSignInterface;
import com.iflytek.elpmobile.pocket.ui.independent.module.login.logininterface.ILoginInterface;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.Map;

public class GetLoginSignHelper implements IGetLoginSignInterface {

    private Context mContext;
    private PocketModuleEngine mPocketModuleEngine;
    private int mActionCode;
    /**
     * Bound to the main looper, so delayed retries post back to the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private LoadingDialog mLoadingDialog;
    /**
     * Attempt counter for the current login chain; reset to 1 at each start and whenever the chain
     * gives up.
     */
    private int mTryNum = 1;

    private boolean isShowDialog = true;

    public GetLoginSignHelper(Context context, int whatAction) {
        this.mContext = context;
        this.mActionCode = whatAction;
        mPocketModuleEngine = PocketModuleEngine.getInstance();

        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public void startGetSign() {
        mTryNum = 1;
        if (isShowDialog)
            mLoadingDialog.showWithoutTimeout(mContext.getResources().getString(R.string.str_p_opering_text), false);
        // A sign is requested only when none is held or the token is expired. Unlike needGetSign
        // in the engine, a false login flag alone does not force a new sign here.
        if (mPocketModuleEngine.needSign() || mPocketModuleEngine.isTokenExpire()) {
            ILoginInterface iLoginInterface = mPocketModuleEngine.getILoginInterface();
            if (iLoginInterface != null) {
                // 回调给外部
                iLoginInterface.OnGetLoginSign(this);
            } else {
                // Without a host callback the dialog is closed, but no failure action is sent, so
                // the caller receives no result.
                mLoadingDialog.dismiss();
            }
        } else {
            pocketLogin();
        }
    }

    private void pocketLogin() {
        CourseApi.getUserInfo(mPocketModuleEngine.getSignMap(), new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                mLoadingDialog.dismiss();
                try {
                    // The flags are set only after parsing, so a parse failure reported below
                    // leaves them as they were.
                    mPocketModuleEngine.getLoginHelper().parseUserInfoJson(result);
                    mPocketModuleEngine.setTokenExpire(false);
                    mPocketModuleEngine.setZXLoginSuccess(true);
                    mPocketModuleEngine.onActionWhat(mContext, mActionCode);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    mPocketModuleEngine.onActionFailureWhat(mContext, mActionCode);
                    if (mPocketModuleEngine.getILoginInterface() != null)
                        mPocketModuleEngine.getILoginInterface().OnLoginFailure(7340033, "个人资料不全，请到示例学习网完善您的个人信息！");
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int status, String error) {
                // The counter starts at 1 and is raised before the check. So the first four
                // consecutive 11006 failures each schedule another call 2000 ms later, and the
                // fifth ends the chain: five requests in all.
                mTryNum++;
                // retry up to 5 times, 2 s apart, while the server is not reachable
                if (11006 == status && mTryNum <= 5) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pocketLogin();
                        }
                    }, 2000L);
                } else {
                    // Any other status, or the fifth 11006 failure, resets the counter so a later
                    // startGetSign begins from scratch.
                    mTryNum = 1;
                    mLoadingDialog.dismiss();
                    mPocketModuleEngine.onActionFailureWhat(mContext, mActionCode);
                    if (mPocketModuleEngine.getILoginInterface() != null)
                        mPocketModuleEngine.getILoginInterface().OnLoginFailure(status, error);
                }
            }
        });
    }


    @Override
    public void OnGetSignSuccess(Map<String, String> map) {
        // The sign is stored on the engine before the login, because pocketLogin reads it back
        // from there.
        mPocketModuleEngine.setSignMap(map);
        pocketLogin();
    }

    @Override
    public void OnGetSignFailure(int resultCode, String msg) {
        // The toast follows the same flag as the dialog, so a request without a dialog fails with
        // no message and only the failure action.
        if (isShowDialog)
            CommonUtils.showToast(mPocketModuleEngine.getContext(), msg);
        mPocketModuleEngine.onActionFailureWhat(mContext, mActionCode);
        mLoadingDialog.dismiss();
    }

    @Override
    public void OnUpdateSignSuccess(Map<String, String> map) {

    }

    @Override
    public void OnUpdateSignFailure(int resultCode, String msg) {

    }
}
