package com.iflytek.statssdk.storage.db;

/**
 * 数据库外壳事件监听
 */
public interface DbHelperListener
{
    /**
     * 设置数据库外壳的引用
     */
    void setHelper(StatsDbOpenHelper helper);
}
