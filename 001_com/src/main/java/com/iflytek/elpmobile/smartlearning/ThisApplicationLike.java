/*
 * Application delegate that the Tinker loader instantiates. onBaseContextAttached installs
 * multidex and sets up hot-fix support before anything else runs; onCreate registers the
 * application with ManagerRegistry in every process and, only in the main process, starts page
 * tracking, the request plug, logging, sharing and HTTP DNS. The heavier setup in initApp waits
 * until some caller invokes the static init, and a synchronized second check of mAppHasInit keeps
 * it to one run. initApp reads the application back from ManagerRegistry, so onCreate must run
 * first.
 */
package com.iflytek.elpmobile.smartlearning;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.miderel.tinker.log.TinkerLogImpl;
import com.miderel.tinker.util.HotfixConfig;
import com.miderel.tinker.util.HotfixHelper;
import com.iflytek.elpmobile.assignment.engine.AssignmentPlugin;
import com.iflytek.elpmobile.correcting.registry.CorrectingPlugin;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.PageTracker;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.settings.LockerSettings;
import com.iflytek.elpmobile.framework.utils.AnalyticsUtils;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.ProcessChecker;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.paper.engine.PaperPlugin;
import com.iflytek.elpmobile.pocket.storage.PocketPlugin;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.smartlearning.jpush.JPushHelper;
import com.iflytek.elpmobile.smartlearning.umengpush.MessagePushServiceHelper;
import com.iflytek.elpmobile.study.StudyModule;
import com.iflytek.elpmobile.ztf.app.ZtfPlugin;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.mobileapm.agent.MobileApmAgent;
import com.iflytek.statssdk.Logger2;
import com.iflytek.statssdk.config.LogConfigBuilder;
import com.iflytek.statssdk.entity.AnonUserInfo;
import com.iflytek.statssdk.interfaces.IExtendedAnonUserManager;
import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.HttpDnsCache;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class ThisApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "ThisApplicationLike";

    /**
     * Reset to false in onCreate and set true only as initApp's last step, so if any step throws
     * the flag stays false and the next init call reruns every step.
     */
    public static boolean mAppHasInit = false;

    /**
     * Stub user manager for the stats logger: it always reports ready and initialized and supplies
     * no uid, user properties or extras.
     */
    private IExtendedAnonUserManager mDataStatsInterface = new IExtendedAnonUserManager() {
        @Override
        public void setUid(String s) {
        }

        @Override
        public void clear() {
        }


        @Override
        public void setUserInfo(AnonUserInfo anonUserInfo) {
        }

        @Override
        public String getUserProperty(String s) {
            return null;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public Map<String, String> queryExtras(Context context, String s) {
            return null;
        }
    };


    public ThisApplicationLike(Application application, int i, boolean b, long l, long l1, Intent intent) {
        super(application, i, b, l, l1, intent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed right after the base context is attached and before the hot-fix setup below.
        MultiDex.install(base);

        // The hot-fix config receives the application before HotfixHelper is initialized, prepared
        // and enabled; the log implementation is set before configure and Tinker.with.
        HotfixConfig.application = getApplication();
        HotfixConfig.applicationInstance = getApplication();

        HotfixHelper.init(this);
        HotfixHelper.prepare();
        HotfixHelper.setEnabled(true);

        TinkerInstaller.setLogIml(new TinkerLogImpl());
        HotfixHelper.configure(this);
        Tinker.with(getApplication());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ManagerRegistry registry = ManagerRegistry.getInstance();
        // Set in every process, before the process check, because initApp later reads the
        // application back from the registry.
        registry.setContext(getApplication());
        registry.setApplication(getApplication());
        KDKTConfig.init(getApplication(), BuildConfig.DEBUG);

        // Other processes of the app stop after the registry and KDKTConfig setup.
        if (ProcessChecker.isMainProcess(getApplication())) {
            mAppHasInit = false;
            PageTracker.getInstance();
            initRqPlugs();
            LogInfoClient.getInstance().init(getApplication());
            //友盟分享默认开启
            UmengShareHelpler.getInstance().setShareEnabled(true);
            UmengShareHelpler.getInstance().init(getApplication());
            // LOG_DEBUG is false in this release build, so the stats and APM setup is skipped.
            if (BuildConfig.LOG_DEBUG) {
                initSnapshot();
            }
            initHttpDns(getApplication());
        }
    }

    private void initSnapshot() {
        // Starts the stats logger with the stub user manager and debug logging, then the APM
        // agent; the bundle gives one strategy key the largest long value.
        LogConfigBuilder logConfigBuilder = new LogConfigBuilder("YOUR_STATS_APP_ID", AppInfo.CHANNEL_NO);
        logConfigBuilder.setDebugMode(BuildConfig.LOG_DEBUG).setShowDebugLog(true)
                .setTestServerUrl("http://203.0.113.1:31003/do");
        Logger2.init(getApplication(), mDataStatsInterface, logConfigBuilder.build());
        //apm
        MobileApmAgent.init(getApplication(), "mbd", "mh", "mml", "mmw", "mmtc", "msi", "mvi");
        Bundle bundle = new Bundle();
        bundle.putLong("klbwmt", Long.MAX_VALUE);
        MobileApmAgent.updateStrategy(getApplication(), bundle);
        MobileApmAgent.startApmModule("mbd", "mmtc");
    }

    //初始化x5内核
    private static void initX5Environment(Context context) {

        // Both callbacks and the TBS listener only log progress; nothing else waits on them.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("app", " onViewInitFinished is " + arg0);
            }
        };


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

        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);

    }

    /**
     * Cheap unsynchronized check first; initApp repeats it under the class lock so two threads
     * calling at once run setup once.
     */
    public static void init() {
        if (!mAppHasInit) {
            initApp();
        }
    }

    private static synchronized void initApp() {
        if (!mAppHasInit) {
            closeAndroidPDialog();
            ManagerRegistry registry = ManagerRegistry.getInstance();
            Application app = registry.getApplication();
            // app and app1 are the same registry object, used interchangeably below.
            Application app1 = registry.getApplication();
            PackageUtils.init(app);
            fixAsyncTaskFoundError();
            // AppInfo.init runs before AppInfo.APP_PATH is read for the image cache and before
            // initFlowerCollector reads CHANNEL_NO.
            AppInfo.init(app);
            OSUtils.initDeviceInfo(app);
            ImageLoader2.setCacheDir(app, AppInfo.APP_PATH
                    + "/imageloader/Cache");
            initPush(app);
            initFlowerCollector(app1);
            AppDirs.getErrNoteImagesDir();
            // The engine receives its context here, before the plugins are created, so managers
            // requested from here on get the application as context.
            AppEngine.getInstance().setContext(app);
            // plug & plug listener init
            initPlugs(app1);
            initCoverInstall(app);
            initCrashHandler(app);
            LockerSettings.getInstance().init(app);
            initX5Environment(app);
            // YouzanSDK is initialized only when the decrypted config is non-empty; otherwise
            // setup continues without it.
            String key = PackageUtils.jniDecrytoConfig(app1, "026f2d80a194ee28e7d913024b29e9e67684");
            if (!TextUtils.isEmpty(key)) {
                YouzanSDK.init(app1, key, new YouZanSDKX5Adapter());
            }
            mAppHasInit = true;
        }
    }

    /**
     * Loads and initializes the AsyncTask class on the thread running initApp; any Throwable is
     * logged and setup continues.
     */
    private static void fixAsyncTaskFoundError() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            Logger.error(ignore.getMessage());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate is only called in emulated processes, never on production devices, so this
        // release cannot be relied on.
        KDKTConfig.release();
    }

    private static void initPush(Context app) {
        // Analytics flags are set before the push SDKs start, push debug mode only in debug
        // builds, and JPush starts before its helper and the custom message service.
        MobclickAgent.openActivityDurationTrack(false);
        AnalyticsUtils.setFlags(false, true);
        if (BuildConfig.DEBUG) {
            JPushInterface.setDebugMode(BuildConfig.DEBUG);
        }
        JPushInterface.init(app);
        JPushHelper.init(app);
        // 友盟Push 自定义
        MessagePushServiceHelper.startPushService(app);
    }

    private static void initFlowerCollector(Application application) {
        LoggerStatic.init(application, "zx_stu_sdk", AppInfo.CHANNEL_NO, true);
        // Same as passing BuildConfig.DEBUG to setDebug.
        if (BuildConfig.DEBUG) {
            LoggerStatic.setDebug(true);//debug模式下设置
        } else {
            LoggerStatic.setDebug(false);
        }
    }

    private static void initCrashHandler(Context app) {
        // Logging goes under the app log path with the LOG_NULL type.
        Logger.init(AppInfo.getAppLogPath(), Logger.LogType.LOG_NULL);
    }

    /**
     * RqPlug is registered under id 1 during onCreate in the main process, unlike the plugins that
     * initPlugs adds later as listeners.
     */
    private void initRqPlugs() {
        PlugManager.getInstance().registerPlug(
                1, new RqPlug());
    }

    /**
     * 初始化插件
     */
    private static void initPlugs(Application app) {
        // Each plugin gets onAppCreate before it is added as a listener, and listeners are added
        // in this order: study, paper, assignment, pocket, ZTF, correcting.
        PlugManager pm = PlugManager.getInstance();
        StudyModule studyModule = new StudyModule();
        studyModule.onAppCreate(app);
        pm.addListener(studyModule);
        PaperPlugin pp = new PaperPlugin();
        pp.onAppCreate(app);
        pm.addListener(pp);

        AssignmentPlugin ap = new AssignmentPlugin();
        ap.onAppCreate(app);
        pm.addListener(ap);

        PocketPlugin pocket = new PocketPlugin();
        pocket.onAppCreate(app);
        pm.addListener(pocket);

        ZtfPlugin ztfPlugin = new ZtfPlugin();
        ztfPlugin.onAppCreate(app);
        pm.addListener(ztfPlugin);

        CorrectingPlugin correctingPlugin = new CorrectingPlugin();
        correctingPlugin.onAppCreate(app);
        pm.addListener(correctingPlugin);
    }


    private static void initCoverInstall(Context context) {
        // Traced: startWay 0 or 1 clears the stored timestamp, records the version code and sets
        // key_version_change true; 2 skips the clear only; 3 leaves both keys alone and sets
        // key_version_change false.
        int startWay = AppInfoUtils.startWay(context);
        if (startWay == 0 || startWay == 1) {
            PrefsStore.putLong2("key_last_request_constellation", 0L);
        }
        if (startWay != 3) { // 记录版本号
            PrefsStore.putInt2("key_learn_version_code", AppInfoUtils.getVersionCode(context));
        }
        PrefsStore.putBoolean2("key_version_change", startWay != 3);
    }

    /**
     * Two independent reflective steps whose failures are only printed: the first looks up a
     * private PackageParser$Package constructor and makes it accessible without calling it, the
     * second sets mHiddenApiWarningShown to true on the current ActivityThread so the hidden-API
     * warning counts as already shown.
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void initHttpDns(Context context) {
        try {
            // A failure here is printed and the HTTP DNS setup below still runs; the resolver's
            // own init has no catch.
            UserAction.setAppKey("YOUR_BEACON_APP_KEY");
            UserAction.initUserAction(context);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Resolver debug output follows LOG_DEBUG, which is off in this build.
        MSDKDnsResolver.getInstance().init(context, "YOUR_BEACON_APP_KEY", "YOUR_DNS_ID", "YOUR_DNS_KEY",
                BuildConfig.LOG_DEBUG, 1000);
        MSDKDnsResolver.getInstance().WGSetDnsOpenId(null);
        // Registered on the application context so the DNS cache hears of connectivity changes for
        // the process's lifetime.
        context.getApplicationContext().registerReceiver(new HttpDnsCache.ConnectivityChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
