package com.iflytek.newclass.hwCommonPlug;

import android.content.Context;
import android.content.res.Resources;

import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.newclass.app_student.modules.free_problem.model.CustomTopicCache;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserTokenInterceptor;
import com.iflytek.newclass.hwCommon.HwCommonInterface;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetConfigs;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.RetrofitUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interceptors.LogInterceptor;

/**
 * The implementation HwCommonPlugin loads by name. Before the first homework screen of this module is created
 * it sets up the module's own services once: its server addresses (the same hosts the homework module was
 * started with), its Retrofit client (user token and log interceptors), NetWorks, its database, and the disk
 * cache rule of the custom-topic answers (stored beside the homework module's copies).
 */
public class HwCommonInterfaceImpl implements HwCommonInterface {

    private static boolean sInitialized;

    @Override
    public void onBeforeActivityCreate() {
        synchronized (HwCommonInterfaceImpl.class) {
            if (sInitialized) {
                return;
            }
            Context context = AppCore.getInstance().getContext();
            if (context == null) {
                return;
            }
            Context app = context.getApplicationContext();
            Resources resources = app.getResources();
            NetConfigs.initUrl(com.iflytek.icola.lib_base.net.NetConfigs.BASE_URL,
                    resources.getString(R.string.url_submit_homework), resources.getString(R.string.url_correct_save),
                    resources.getString(R.string.url_save_home_resource), resources.getString(R.string.url_save_origin_resource));
            NetConfigs.initNetGate(com.iflytek.icola.lib_base.net.NetConfigs.NET_GATE_SCHEME + "://"
                            + com.iflytek.icola.lib_base.net.NetConfigs.NET_GATE_HOST,
                    com.iflytek.icola.lib_base.net.NetConfigs.NET_GATE_SECRET_KEY,
                    com.iflytek.icola.lib_base.net.NetConfigs.NET_GATE_APPID,
                    com.iflytek.icola.lib_base.net.NetConfigs.NET_GATE_STAGE);
            RetrofitUtils.initRetrofit(app, null, new UserTokenInterceptor(app), new LogInterceptor());
            NetWorks.init(app);
            DBUtil.setupDatabase(app);
            DiskCacheManager.registerClassCacheFileRule(CustomTopicCache.class,
                    new CacheFileRule("custom_dowork_infos", "custom_dowork", true));
            sInitialized = true;
        }
    }
}
