/*
 * Central singleton of the pocket module. It holds the host context, the login helper, the share
 * and login callbacks, and a sign map plus two login flags that decide whether a request must
 * first obtain a sign. Entry points such as launchPocketMainActivity, launchPocketMyCourseActivity
 * and onClickBanner check needGetSign. If a sign is needed, they start a GetLoginSignHelper with
 * an action code, and that helper later calls onActionWhat or onActionFailureWhat with the same
 * code to finish or report the request. init must run before any login call, because it creates
 * the LoginHelper. loginOut and destroy reset the sign state, so the next entry fetches a sign
 * again.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.helper.JumpMyCourseHelper;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.independent.module.login.GetLoginSignHelper;
import com.iflytek.elpmobile.pocket.ui.independent.module.login.LoginHelper;
import com.iflytek.elpmobile.pocket.ui.independent.module.login.logininterface.ILoginInterface;
import com.iflytek.elpmobile.pocket.ui.independent.module.main.PocketLoadingMainFragment;
import com.iflytek.elpmobile.pocket.ui.independent.module.share.IShare;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.Map;

public class PocketModuleEngine {

    /**
     * 口袋引擎版本号
     **/
    public static final String VERSION = "1.0.39";
    /**
     * Only the value "TEST" enables the execLogin, execTabLogin and execBannerLogin requests; with
     * "RELEASE" those methods return without doing anything.
     */
    public static final String BUILD_VERSION = "RELEASE";

    /**
     * volatile so that the double-checked creation in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile PocketModuleEngine instance;
    private PocketApplicationLike mPocketApplicationLike;
    private Context mContext;
    private LoginHelper mLoginHelper;
    private IShare mIShare;
    private ILoginInterface mILoginInterface;

    /**
     * Null means no sign is held; needSign reports exactly this.
     */
    private Map<String, String> mSignMap;
    private boolean isZXLoginSuccess = false;
    private boolean isTokenExpire = false;

    /**
     * 适配口袋开始
     **/
    public static final int POCKET_WHAT = 200;
    public static final int POCKET_MY_COURSE_WHAT = 201;
    public static final int POCKET_MAIN_TAB_WHAT = 202;
    public static final int POCKET_CLICK_BANNER_WHAT = 203;

    public static PocketModuleEngine getInstance() {
        if (instance == null) {
            synchronized (PocketModuleEngine.class) {
                if (instance == null)
                    instance = new PocketModuleEngine();
            }
        }
        return instance;
    }

    /**
     * Only the first call that supplies a non-null context takes effect. Later calls keep the
     * original context and helpers and just return this for chaining. A failure in the analytics
     * auto report is printed and does not stop setup.
     */
    public PocketModuleEngine init(Context context) {
        if (mContext == null) {
            this.mContext = context;
            mPocketApplicationLike = new PocketApplicationLike(mContext);
            mLoginHelper = new LoginHelper(context);
            try {
                LogInfoClient.getInstance().autoReport();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public LoginHelper getLoginHelper() {
        return mLoginHelper;
    }

    /**
     * Logs in with account and password. On success it stores the parsed user and opens the main
     * activity; a parsing exception is printed, not thrown.
     */
    public void execLogin(String oi, String pwd, final Context context) {
        if (BUILD_VERSION.equals("TEST")) {
            mLoginHelper.login(oi, pwd, false, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onFailed(int i, String s) {
                    CommonUtils.showToast(mContext, "登录失败");
                }

                @Override
                public void onSuccess(Object o) {
                    try {
                        UserManager.getInstance().parseUserInfo(o.toString());
                        UserManager.getInstance().saveUserAccountInfo(false, "", "", LoginType.ZX.getValue());
                        PocketMainActivity.start(context);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Works like execLogin, but it ends by messaging the loading fragment through onActionWhat or
     * onActionFailureWhat with the main-tab code. The fragment therefore hears of both success and
     * failure, including a parse exception.
     */
    public void execTabLogin(String oi, String pwd, final Context context) {
        if (BUILD_VERSION.equals("TEST")) {
            mLoginHelper.login(oi, pwd, false, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onFailed(int i, String s) {
                    CommonUtils.showToast(mContext, "登录失败");
                    onActionFailureWhat(context, POCKET_MAIN_TAB_WHAT);
                }

                @Override
                public void onSuccess(Object o) {
                    try {
                        UserManager.getInstance().parseUserInfo(o.toString());
                        UserManager.getInstance().saveUserAccountInfo(false, "", "", LoginType.ZX.getValue());
                        onActionWhat(context, POCKET_MAIN_TAB_WHAT);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        onActionFailureWhat(context, POCKET_MAIN_TAB_WHAT);
                    }
                }
            });
        }
    }


    /**
     * Banner payload waiting to be launched. It is set by onClickBanner or execBannerLogin before
     * the sign or login finishes, and read by onActionWhat for the banner code.
     */
    private String mBannerInfo;

    public void execBannerLogin(String oi, String pwd, final Context context) {
        if (BUILD_VERSION.equals("TEST")) {
            mLoginHelper.login(oi, pwd, false, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onFailed(int i, String s) {
                    CommonUtils.showToast(mContext, "登录失败");
                    onActionFailureWhat(context, POCKET_CLICK_BANNER_WHAT);
                }

                @Override
                public void onSuccess(Object o) {
                    try {
                        UserManager.getInstance().parseUserInfo(o.toString());
                        UserManager.getInstance().saveUserAccountInfo(false, "", "", LoginType.ZX.getValue());
                        mBannerInfo = "{\"module\":\"kdkt_course_detail\",\"from\":\"container_banner\",\"url\":\"http://test.learning-portal.example/pocket/activity/appActivity?id=c107e597-4e79-471a-b67b-bb2fc75cf21b\"}";
                        onActionWhat(context, POCKET_CLICK_BANNER_WHAT);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        onActionFailureWhat(context, POCKET_CLICK_BANNER_WHAT);
                    }
                }
            });
        }
    }

    public void setSignMap(Map<String, String> signMap) {
        this.mSignMap = signMap;
    }

    public Map<String, String> getSignMap() {
        return mSignMap;
    }

    public boolean isTokenExpire() {
        return isTokenExpire;
    }

    public void setTokenExpire(boolean tokenExpire) {
        isTokenExpire = tokenExpire;
    }

    public PocketModuleEngine setIShare(IShare IShare) {
        this.mIShare = IShare;
        return this;
    }

    public PocketModuleEngine setILoginInterface(ILoginInterface ILoginInterface) {
        this.mILoginInterface = ILoginInterface;
        return this;
    }

    public ILoginInterface getILoginInterface() {
        return mILoginInterface;
    }

    public IShare getIShare() {
        return mIShare;
    }

    /**
     * True when no sign map is held; loginOut nulls the map, so this turns true again after
     * logout.
     */
    public boolean needSign() {
        return mSignMap == null;
    }

    public boolean isZXLoginSuccess() {
        return isZXLoginSuccess;
    }

    public void setZXLoginSuccess(boolean zxLoginSuccess) {
        isZXLoginSuccess = zxLoginSuccess;
    }

    /**
     * A sign is fetched when any one of three things holds: no sign map, no successful login, or
     * an expired token. For example, a held map with isZXLoginSuccess false still returns true.
     */
    private boolean needGetSign() {
        return (needSign() || !isZXLoginSuccess() || isTokenExpire());
    }

    /**
     * Empty or null JSON is ignored. The payload is saved before the sign request because that
     * request finishes asynchronously and onActionWhat then launches mBannerInfo.
     */
    public void onClickBanner(Context context, String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            if (needGetSign()) {
                mBannerInfo = jsonStr;
                toggleGetLoginSign(context, POCKET_CLICK_BANNER_WHAT, true);
            } else {
                PlugManager.getInstance().launchProduct(context, jsonStr);
            }
        }
    }

    public Fragment getPocketMainFragment(Context context) {
        return PocketLoadingMainFragment.newInstance();
    }

    /**
     * Builds a new helper on every call, so separate requests each keep their own action code and
     * retry count.
     */
    public void toggleGetLoginSign(Context context, int whatAction, boolean showDialog) {
        GetLoginSignHelper getLoginSignHelper = new GetLoginSignHelper(context, whatAction);
        getLoginSignHelper.setShowDialog(showDialog);
        getLoginSignHelper.startGetSign();
    }

    public void launchPocketMyCourseActivity(Context context) {
        if (needGetSign()) {
            toggleGetLoginSign(context, POCKET_MY_COURSE_WHAT, true);
        } else {
            new JumpMyCourseHelper(context).jumpToMyCourse();
        }
    }

    /**
     * The activity opens directly only when no sign is needed. Otherwise it opens through
     * onActionWhat once the sign and login succeed.
     */
    public void launchPocketMainActivity(Context context) {
        if (needGetSign()) {
            toggleGetLoginSign(context, POCKET_WHAT, true);
        } else {
            PocketMainActivity.start(context);
        }
    }

    /**
     * Routes a completed action by its code, and an unknown code does nothing. The banner case
     * launches the stored mBannerInfo, so that must be set first.
     */
    public void onActionWhat(Context context, int action) {
        switch (action) {
            case POCKET_WHAT:
                PocketMainActivity.start(context);
                break;
            case POCKET_MY_COURSE_WHAT:
                new JumpMyCourseHelper(context).jumpToMyCourse();
                break;
            case POCKET_MAIN_TAB_WHAT:
                MessageDispatcher.getInstance().dispatchMessageTo(20031, PocketLoadingMainFragment.class);
                break;
            case POCKET_CLICK_BANNER_WHAT:
                PlugManager.getInstance().launchProduct(context, mBannerInfo);
                break;
        }
    }

    /**
     * Only the main-tab code has a failure reaction; a failure for any other code has no effect
     * here.
     */
    public void onActionFailureWhat(Context context, int action) {
        switch (action) {
            case POCKET_MAIN_TAB_WHAT:
                MessageDispatcher.getInstance().dispatchMessageTo(20032, PocketLoadingMainFragment.class);
                break;
        }
    }

    /**
     * Resets both flags and drops the sign map so needGetSign is true again, tells the loading
     * fragment, then exits the analytics client. The map passed to setSignMap is cleared in place
     * before the reference is dropped, so any other holder of that map also sees it empty.
     */
    public void loginOut() {
        isZXLoginSuccess = false;
        isTokenExpire = false;
        if (mSignMap != null) {
            mSignMap.clear();
            mSignMap = null;
        }
        MessageDispatcher.getInstance().dispatchMessageTo(20033, PocketLoadingMainFragment.class);
        LogInfoClient.getInstance().exit();
    }

    /**
     * Releases the plugin, if init created one, before the login state is reset.
     */
    public void destroy() {
        if (mPocketApplicationLike != null) {
            mPocketApplicationLike.destroy();
        }
        loginOut();
    }
}
