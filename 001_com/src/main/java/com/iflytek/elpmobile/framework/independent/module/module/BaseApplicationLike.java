/*
 * Runs the app-wide startup sequence for the framework. The constructor keeps an application
 * context in a static field and immediately runs onCreate, which registers that context in
 * ManagerRegistry, enables sharing and then calls initApp. initApp reads the Application back from
 * the registry, so it depends on onCreate having registered it first, and init() can run the same
 * sequence again. Subclasses supply only initPlugs, which is called partway through the sequence.
 */
package com.iflytek.elpmobile.framework.independent.module.module;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.PageTracker;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.settings.LockerSettings;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.AnalyticsUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.loggerstatic.LoggerStatic;
import com.sobot.chat.SobotApi;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseApplicationLike {

    public static final int LIKE_APP_VERSION_CODE = 1583;

    public static final String LIKE_APP_VERSION_NAME = "1.8.1583";

    /**
     * Static, so the most recently constructed instance sets the value every caller of
     * getApplication sees.
     */
    private static Context mApplication;

    public static final String ETAG = "e_speak_listen";

    /**
     * Set true by onCreate and never cleared in this class.
     */
    public static boolean eListenAndSpeaking = false;

    public BaseApplicationLike(Context context) {
        // Keeps the context if it is already an Application and otherwise takes its application
        // context, which keeps a shorter-lived context such as an Activity out of the static
        // field.
        mApplication = context instanceof Application ? context : context.getApplicationContext();
        onCreate();
    }

    public static Context getApplication() {
        return mApplication;
    }

    public void onCreate() {
        eListenAndSpeaking = true;
        // 进行对象注册
        ManagerRegistry registry = ManagerRegistry.getInstance();
        registry.setContext(getApplication());
        // Requires getApplication() to return an Application instance; otherwise this cast throws
        // ClassCastException.
        registry.setApplication((Application) getApplication());

        UmengShareHelpler.getInstance().setShareEnabled(true);
        UmengShareHelpler.getInstance().init(getApplication());

        initApp();

    }

    public void init() {
        initApp();
    }

    /**
     * Synchronized, so the constructor's call and any init() calls on this instance run one at a
     * time instead of interleaving the SDK setups.
     */
    private synchronized void initApp() {
        PageTracker.getInstance();
        ManagerRegistry registry = ManagerRegistry.getInstance();
        Application application = registry.getApplication();
        Application context = registry.getApplication();

        PackageUtils.init(application);

        // 提前加载 AsyncTask 类
        fixAsyncTaskFoundError();

        // 初始化应用信息
        AppInfo.init(application);

        // 初始化全局设备信息
        OSUtils.initDeviceInfo(application);

        ImageLoader2.init(application, AppInfo.APP_PATH + "/imageloader/Cache");

        // 初始化push
        initPush(application);
        initFlowerCollector(context);

        AppDirs.getErrNoteImagesDir();

        // 初始化插件
        initPlugs(context);
        // 初始化 LogInfoClient
        LogInfoClient.getInstance().init(context, 5);
        LockerSettings.getInstance().init(application);
        //初始化X5环境
        initX5Environment(application);
        //Sobot SDK初始化
        initSobot(application);

    }


    private static void initSobot(Context context) {
        String APPKEY = "YOUR_SOBOT_APP_KEY";
        // Passes whatever user id UserManager holds at the moment startup runs; nothing in this
        // class calls it again after a later login.
        SobotApi.initSobotSDK(context, APPKEY, UserManager.getInstance().getUserId());
    }

    private static void fixAsyncTaskFoundError() {
        try {
            // Class.forName with one argument both loads and initializes the class. Any Throwable,
            // including linkage errors, is only logged, so startup carries on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            Logger.log(ignore.getMessage());
        }
    }

    private static void initPush(Context context) {
        // Turns off MobclickAgent's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        AnalyticsUtils.setFlags(false, true);

    }


    private static void initFlowerCollector(Application context) {
        // Picks the LoggerStatic tag by app type: STUDENT_ONLY builds use the free tag and every
        // other type uses the other tag, both with AppInfo.CHANNEL_NO.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            LoggerStatic.init(context, "zx_stu_free_sdk", AppInfo.CHANNEL_NO, true); // log日志
        } else {
            LoggerStatic.init(context, "zx_stu_sdk", AppInfo.CHANNEL_NO, true); // log日志
        }
        if ("RELEASE".equals("TEST")) {
            LoggerStatic.setDebug(true);
        } else {
            LoggerStatic.setDebug(false);
        }
    }


    private static void initCrashHandler(Context context) {
        Logger.init(AppInfo.getAppLogPath(), Logger.LogType.LOG_NULL);
    }

    private static void initX5Environment(Context context) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.e("app", " onViewInitFinished is " + isX5);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // The listener is registered before initX5Environment is called, so download and install
        // progress from that call reaches these log lines.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("app", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("app", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("app", "onDownloadProgress:" + i);
            }
        });
        // cb only logs, once view setup ends, whether the X5 core is in use; onCoreInitFinished
        // does nothing.
        QbSdk.initX5Environment(context, cb);
    }

    /**
     * Called from initApp while this instance's lock is held. It runs after LoggerStatic and
     * AppDirs setup and before LogInfoClient and LockerSettings are initialized.
     */
    protected abstract void initPlugs(Application context);
}
