/*
 * Base for table classes. DbManager.dispatchHelper supplies the shared open helper through
 * setHelper, and subclasses then call openDatabase for each operation. openDatabase returns the
 * writable database and runs the subclass's create statement until it succeeds once for this
 * instance. As a result, tables come into existence on first use rather than in the helper's
 * onCreate.
 */
package com.iflytek.statssdk.storage.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * SQL<br>
 * 表操作基础类，各表需继承该类
 */
public abstract class SqlTable implements DbHelperListener {
    /** 提供数据库外壳 */
    private StatsDbOpenHelper mOpenHelper;
    /** 表是否已创建 */
    private boolean mCreate = false; 
    
    @Override
    public final void setHelper(StatsDbOpenHelper openHelper) {
        mOpenHelper = openHelper;
        // Opening right away means the table is created as soon as the helper is dispatched.
        openDatabase();
    }
    
    /**
     * 打开数据库<br>
     * 由子类管理数据库的使用<br>
     * 必须在{@link #setHelper(StatsDbOpenHelper)}之后调用<br>
     * 本方法还会确保表已存在
     * @return 成功返回数据库对象，失败返回null
     */
    protected final SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        // Any exception from the first getWritableDatabase call triggers exactly one more attempt.
        // With no helper set, null comes back without an exception.
        try {
            // 第一次尝试
            db = getHelperDatabase();
        } catch (Exception e) {
            try {
                // 第二次尝试
                db = getHelperDatabase();
            } catch (Exception e2) {
            }
        }
        
        // 表尚未创建时先执行建表语句再返回数据库
        if (!mCreate && db != null) {
            if (db != null) {
                try {
                    db.execSQL(getCreateTableSql());
                    // mCreate becomes true only after the statement succeeds, so a failed create
                    // is tried again on the next openDatabase.
                    mCreate = true;
                } catch (Exception e) {
                }
            }
        }
        return db;
    }
    
    private SQLiteDatabase getHelperDatabase(){
        if (mOpenHelper != null) {
            return mOpenHelper.getWritableDatabase();
        }
        return null;
    }
    
    /**
     * 获取建表语句
     * @return 建表语句
     */
    protected abstract String getCreateTableSql();
}
