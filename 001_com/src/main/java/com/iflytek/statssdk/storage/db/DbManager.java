/*
 * A lazily created singleton that owns the single StatsDbOpenHelper and hands it to table objects.
 * init must run before dispatchHelper. Only the first init builds the helper, and contexts passed
 * later are ignored. dispatchHelper does nothing before init or for a null listener.
 */
package com.iflytek.statssdk.storage.db;

import android.content.Context;

/**
 * 数据库管理
 */
public final class DbManager {
    /** 单例 */
    private static DbManager sInstance;
    
    private StatsDbOpenHelper mHelper;
    
    /** 是否已初始化 */
    private boolean mInit = false;

    /**
     * 获取单例
     */
    public synchronized static DbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbManager();
        }
        return sInstance;
    }
    
    /**
     * 使用私有构造函数来防止外部类实例化
     */
    private DbManager() {
    }
    
    
    /**
     * 初始化
     * @param context application context
     */
    public final void init(Context context) {
        if (!mInit) {
            mHelper = new StatsDbOpenHelper(context);
            mInit = true;
        }
    }
    
    /**
     * 分发数据库外壳 
     */
    public final void dispatchHelper(DbHelperListener listener) {
        if (mHelper != null && listener != null) {
            listener.setHelper(mHelper);
        }
    }
}
