package com.iflytek.statssdk.debug;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 服务注册检查
 */
public final class ServiceChecker {

    private ServiceChecker() {
    }

    /** 应用清单中是否声明了该服务 */
    public static boolean isServiceRegistered(Context context, Class<?> serviceClass) {
        if (context == null || serviceClass == null) {
            return false;
        }
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
