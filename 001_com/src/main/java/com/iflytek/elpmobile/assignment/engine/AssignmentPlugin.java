/*
 * Starts the assignment module when the host application is created. onAppCreate stores the
 * application as a static context, passes it to AppEngine and configures shared services, then
 * registers an AssignmentNavigator with PlugManager under plug id 2. initServices sets up crash
 * handling, service URLs and gateway settings, routing, file-server uploads, config, the database,
 * device info, networking with Retrofit interceptors, activity tracking, a per-user disk cache and
 * the default pull-to-refresh header and footer. appContext must be set before initServices runs,
 * because several of its config values are decoded through it.
 */
package com.iflytek.elpmobile.assignment.engine;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.iflytek.app_student.R;
import com.iflytek.app_student.router.StudentRouter;
import com.iflytek.app_student.modules.free_problem.model.CustomTopicWrapper;
import com.iflytek.app_student.modules.speech_homework.util.AudioConst;
import com.iflytek.elpmobile.assignment.AssignmentNavigator;
import com.iflytek.elpmobile.framework.plugactivator.PlugLifecycle;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.CrashHandler;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interceptors.LogInterceptor;
import com.iflytek.icola.lib_base.net.interceptors.NetGateInterceptor;
import com.iflytek.icola.lib_base.views.CustomRefreshHeader;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.UserTokenInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.fenbevel.lib_h5.H5RouterUrls;

public class AssignmentPlugin implements PlugLifecycle {
    public static String deviceId = null;
    /**
     * Set by init and returned by getAppContext; it stays null until onAppCreate has run.
     */
    private static Context appContext = null;

    protected void init(Application app) {
        // Must run first, because initEngine and the decoded config values in initServices both
        // read appContext.
        setAppContext(app);
        initEngine();
        initServices(app);
    }

    private void initServices(Application app) {
        CrashHandler.getInstance().init(app);

        Resources resources = app.getResources();

        // Passes a base host followed by four endpoint paths read from string resources.
        NetConfigs.initUrl("https://homework-api.example", resources.getString(R.string.url_submit_homework),
                            resources.getString(R.string.url_correct_save), resources.getString(R.string.url_save_home_resource),
                            resources.getString(R.string.url_save_origin_resource));

        // The second argument is decoded at run time by PackageUtils using appContext, which is
        // why setAppContext has to run before this method.
        NetConfigs.initNetGate("https://gateway.example", PackageUtils.jniDecrytoConfig(appContext,"02a78c19cff26493e043e2d354176b96"), "YOUR_APP_KEY",
                "RELEASE");


        AudioConst.setBaseUrl("http://download.example/");
        H5RouterUrls.initStuHost("https://h5.example/student");
        UIRouterManager.getInstance().registerUI(StudentRouter.getInstance());

        // The scheme and host are passed separately; the last two values are decoded the same way
        // as the gateway config.
        IflytekFileServerUploadManager.initFileServerManagerUrl("http://", "storage.example",PackageUtils.jniDecrytoConfig(appContext,"40637095eec0e32fa5864c53"),
                PackageUtils.jniDecrytoConfig(appContext,"023e7984f7c3bc2fb18f1d001f2cbeb0"));

        AppConfigHelper.init(app);

        DBUtil.setupDatabase(app);

        TDevice.initTDevice(app);

        NetWorks.init(app);

        // The three interceptors are passed in this order: the user token interceptor first, then
        // the gateway one, then logging.
        RetrofitUtils.initRetrofit(app, new UserTokenInterceptor(app.getApplicationContext()),
                new NetGateInterceptor(), new LogInterceptor());

        // Registered during module start-up, so the tracker receives lifecycle callbacks for the
        // activities created afterwards.
        app.registerActivityLifecycleCallbacks(ActivityManager.getActivityManager());

        initDiskCache(app);

        // 设定全局刷新的默认视图
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new CustomRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {

                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                return classicsFooter.setDrawableSize(20.0F);
            }
        });
    }

    private void initDiskCache(Application app){
        // Passing a listener instead of a fixed id lets the cache read UserManager's current user
        // id each time it calls back.
        DiskCacheManager.init(app, new DiskCacheManager.OnGetUserIdListener() {
            @Override
            public String getUserId() {
                return UserManager.INSTANCE.getUserId();
            }
        });
        // Maps CustomTopicWrapper objects to a CacheFileRule built from two names and a flag.
        DiskCacheManager.registerClassCacheFileRule(CustomTopicWrapper.class, new CacheFileRule("custom_dowork_infos", "custom_dowork", true));
    }

    /**
     * 初始化引擎
     */
    private void initEngine() {
        // 引擎初始化
        AppEngine engine = AppEngine.getInstance();
        engine.setContext(appContext);
    }

    /**
     * 读取手机的IMEI号，取不到时使用WiFi的MAC地址
     */
    private static String readDeviceId(Context context) {

        // When the telephony service returns no id, whether null or empty, the WiFi MAC address is
        // used instead.
        String phonedeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (phonedeviceId == null || phonedeviceId.equals("")) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            phonedeviceId = wifi.getConnectionInfo().getMacAddress();
        }
        return phonedeviceId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static void setAppContext(Context context) {
        appContext = context;
    }

    @Override
    public boolean onAppCreate(Application app) {

        init(app);
        // 模块化： 暴露自己的功能实现
        AssignmentNavigator module = new AssignmentNavigator();
        // Makes the module's navigation available under plug id 2; the method then always returns
        // true.
        PlugManager.getInstance().registerPlug(2,
                module);
        return true;
    }

    @Override
    public void onPlugInit() {

    }

}
