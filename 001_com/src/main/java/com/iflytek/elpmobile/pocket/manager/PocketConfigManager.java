/*
 * Loads the course module's common configuration once per signed-in user and keeps it in a lazily
 * created singleton. init sends the request through CourseApi, and the nested listener parses the
 * response into ConfigInfo with Gson. On success the listener stores the result and sends message
 * 20022 to PocketMainFragment and MyCourseActivity. Failed requests and empty or unreadable
 * responses schedule another init one second later on the main looper. A response that arrives
 * after the user has changed is discarded, and the request is repeated for the new user.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.MyCourseActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketMainFragment;
import com.iflytek.elpmobile.pocket.ui.model.ActivityConfig;
import com.iflytek.elpmobile.pocket.ui.model.CratConfig;
import com.iflytek.elpmobile.pocket.ui.model.IntroduceParam;
import com.iflytek.elpmobile.pocket.ui.model.ZcConfig;

import java.io.Serializable;

public class PocketConfigManager {
    private ConfigInfo mConfigInfo;
    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile PocketConfigManager instance;
    /**
     * Counts failed requests; init stops retrying for the same user once this reaches
     * TRY_INIT_MAX_NUM (3).
     */
    private int mTryInitNum = 0 ;
    private final static int TRY_INIT_MAX_NUM = 3 ;
    private boolean isFreeForZeroCourse = false;//是否默认限免体验课
    /**
     * The user whose config is held in mConfigInfo, used to tell whether the signed-in account has
     * changed.
     */
    private String mUserId ;
    private PocketConfigManager(){
        this.mUserId = UserManager.getInstance().getUserId() ;
        mTryInitNum = 0;
    }


    public static PocketConfigManager getInstance(){
        if(instance==null){
            synchronized (PaperDownloadManager.class) {
                if(instance ==null){
                    instance = new PocketConfigManager();
                }
            }
        }
        return instance ;
    }

    /**
     * Skips the request only when the user is unchanged and either a config is loaded or three
     * failures have been counted; a different user always triggers a request. The listener
     * captures the current user id so the response can be checked against it later.
     */
    public void init(){
        if (TextUtils.equals(mUserId, UserManager.getInstance().getUserId())
                && (mTryInitNum >= TRY_INIT_MAX_NUM || mConfigInfo != null))
            return ;
        //请求接口
        CourseApi.getCommonParams(new MyBaseHttpListener(
                UserManager.getInstance().getUserId()));
    }

    /**
     * 设置默认体验课是否限免
     */
    public void setFreeForZeroCourse(boolean flag){
        isFreeForZeroCourse = flag ;
    }

    /**
     * 默认体验课是否限免
     */
    public boolean isFreeForZeroCourse(){
        return isFreeForZeroCourse;
    }

    /**
     * Lifts the retry cap, but init still returns early if a config is already loaded for the same
     * user.
     */
    public void refresh(){
        mTryInitNum = 0;
        getInstance().init();
    }

    private static class MyBaseHttpListener implements BaseRequest.RequestListener{
        private String mUserId ;
        MyBaseHttpListener(String userId){
            this.mUserId = userId ;
        }
        @Override
        public void onRequestSuccess(BaseRequest request, String response) {
            // The user changed while the request was in flight, so the response belongs to the
            // wrong account; state is reset for the new user and init runs again.
            if (!TextUtils.equals(mUserId, UserManager.getInstance().getUserId())) {
                PocketConfigManager.getInstance().mUserId = UserManager.getInstance().getUserId();
                PocketConfigManager.getInstance().mConfigInfo = null;
                PocketConfigManager.getInstance().mTryInitNum = 0;
                tryAgain();
                return;
            }
            ConfigInfo configInfo = null;
            try{
                // configInfo stays null if parsing throws or the response is empty, and the
                // finally block then retries.
                configInfo = new Gson().fromJson(response,ConfigInfo.class) ;
            } catch (JsonSyntaxException e){
                ThrowableExtension.printStackTrace(e);
            }finally {
                // 解析失败或结果为空时重试
                if (configInfo == null) {
                    tryAgain();
                }
            }
            if(configInfo!=null){
                PocketConfigManager.getInstance().mConfigInfo = configInfo ;
                PocketConfigManager.getInstance().mUserId = mUserId ;
                Message message = Message.obtain() ;
                message.what = 20022 ;

                MessageDispatcher.getInstance().dispatchMessageTo(message, PocketMainFragment.class) ;
                AppEngine.getInstance().getCoreManager().sendMessage(MyCourseActivity.class, message);
            }
        }

        @Override
        public void onRequestFailure(BaseRequest request, int errCode,
                                     String error) {
            // Counting here is what lets init give up after three failed requests.
            PocketConfigManager.getInstance().mTryInitNum++;
            tryAgain();
        }


        /**
         * Posts to the main looper with a 1000 ms delay, so retries are spaced out and init always
         * runs on the main thread.
         */
        private void tryAgain(){
            Handler delayHandler = new Handler(Looper.getMainLooper());
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PocketConfigManager.getInstance().init();
                }
            },1000);
        }
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    public CratConfig getCratConfig() {
        if (mConfigInfo == null) {
            return null;
        }
        return mConfigInfo.crat;
    }

    public ActivityConfig getActivityConfig() {
        if (mConfigInfo == null) {
            return null;
        }
        return mConfigInfo.activity;
    }

    public boolean needShowCoursePackageTab() {
        return mConfigInfo != null && mConfigInfo.isComboUser;
    }

    /**
     * Filled by Gson from the config response; no field is required, and absent fields keep their
     * defaults.
     */
    public static class ConfigInfo implements Serializable {
        public CratConfig crat;
        public IntroduceParam introduce;
        public ZcConfig zcParam;
        public ActivityConfig activity;
        // 是否是组合套餐用户
        public boolean isComboUser;

        /**
         * Gson builds this class through its no-argument constructor, so these initial values stay
         * in place when the response omits the fields.
         */
        public boolean needWeiPay = false;
        public boolean showCourseDetailHeader = true;
    }


    /**
     * Drops the singleton; the next getInstance builds a new manager that reads the current user
     * id and has no config.
     */
    public void destroy(){
        mConfigInfo = null ;
        mUserId = null ;
        instance = null;
    }
}
