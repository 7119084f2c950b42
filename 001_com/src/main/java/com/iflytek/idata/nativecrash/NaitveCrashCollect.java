package com.iflytek.idata.nativecrash;

import android.content.Context;

import com.iflytek.idata.plugin.ExtPlug;

public class NaitveCrashCollect
{

    /**
     * 检查 "csunflower" 是否已安装，已安装时初始化 native 崩溃收集.
     * @param context
     * @param callback 崩溃捕捉时回调
     * @param product_id
     * @param account_id
     * @param level
     * @return 是否已安装
     */
    public static boolean initCrashCollect(Context context, NativeCrashCallback callback, String product_id, String account_id, int level)
    {
    	boolean bInstalled = ExtPlug.isInstalled(context, "csunflower");
    	if( bInstalled )
    	    nativeCrashCollectInit(context, callback, product_id, account_id, level);
    	return bInstalled;
    }
    
    private static native void nativeCrashCollectInit(Context context, Object callback, String product_id, String account_id, int level);
}
