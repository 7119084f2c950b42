/*
 * Hosts the login H5 page in a WebView and exposes methods that the page's script calls back into.
 * On the first page load it passes the isStepTwo argument into the page, and the back key is
 * forwarded to the page instead of popping the fragment. When the page finishes, this fragment
 * pops itself off the back stack and then notifies the MainActivityFragment found by tag, so the
 * home page can refresh its state.
 */
package com.iflytek.elpmobile.zhijiaofu.ui.fragment;

import android.os.Bundle;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.zhijiaofu.ui.base.BackHandledFragment;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 登录Fragment
 */
public class LoginFragment extends BackHandledFragment {
    /**
     * logcat 调试tag
     */
    public static final String TAG = "LoginFragment";

    /**
     * WebView加载的URL
     */
    private static final String mURL = "file:///android_asset/zxb/H5Project/module/Login/view/ZFJLogin.html";

    /**
     * 是否加载过
     */
    private boolean mIsLoaded;

    /**
     * 页码状态
     */
    private String mIsStepTwo;

    /**
     * 首页的fragment引用
     */
    private MainActivityFragment mainActivityFragment;

    /**
     * 拦截点击Back
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:backToCorrectView('%s')", moduleId));
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up once by tag. It stays null if the home fragment is not in the manager, and the
        // callbacks below then skip notifying it.
        mainActivityFragment = (MainActivityFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MainActivityFragment.TAG);
        // Requires arguments to be set. A missing isStepTwo key gives null, which String.format
        // later writes into the script as the text null.
        mIsStepTwo = getArguments().getString("isStepTwo");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        // pageDoneLoading can fire more than once. The flag makes the init call run only once, and
        // only when a WebView exists.
        if (!mIsLoaded) {
            if (mWebView != null) {
                mWebView.loadUrl(String.format("javascript:loginPageInit('%s')", mIsStepTwo));
                mIsLoaded = true;
            }
        }
    }

    //---------------JavaScript调用Android原生函数---------------

    /**
     * 关闭登录页并返回首页
     */
    public final void backAction() {
        // The pop comes first. The home notification is posted through runOnUiThread because it
        // loads a URL into the home fragment's WebView.
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mainActivityFragment != null){
                    mainActivityFragment.loginPageBackToHomePage();
                }
            }
        });
    }

    /**
     * 原生保存Token数据到本地
     */
    public final String saveTokenAndUserExpand(ArrayList<String> params) {
        // Returns whatever parseUserInfo gives for the first element, or "false" for an empty
        // list; extra elements are ignored.
        String returnStr = "false";
        if (params.size() > 0) {
            String userInfo = params.get(0);
            returnStr = UserManager.getInstance().parseUserInfo(userInfo);
        } else {
            returnStr = "false";
        }
        return returnStr;
    }

    /**
     * 原生跳转到首页
     */
    public final void requestScuessGoHomePaper(ArrayList<String> params) {
        // An empty list does nothing: the fragment stays and the home page is not notified.
        if (params.size() > 0) {
            final String isEducationInfoPage = params.get(0);
            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mainActivityFragment != null) {
                        mainActivityFragment.homePageGetUserExpandJsonString(isEducationInfoPage);
                    }
                }
            });
        }
    }
}
