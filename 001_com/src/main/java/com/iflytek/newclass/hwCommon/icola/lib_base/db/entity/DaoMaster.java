/*
 * Ties eleven DAO classes into one greenDAO schema at version 8. createAllTables and dropAllTables
 * call each DAO's static table method. The constructor registers each DAO class so the base class
 * holds one config per table, and newSession hands those configs and the shared Database to a
 * DaoSession. OpenHelper creates all tables on a fresh database; DevOpenHelper also handles a
 * version change by dropping and recreating every table, which discards stored rows.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; when the stored database has a lower version, onUpgrade runs, so
     * changing a table definition without raising this leaves existing databases on the old
     * layout.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates only its own table, so a new entity needs a line here, in dropAllTables
        // and in the constructor.
        HomeworkEntityDao.createTable(db, ifNotExists);
        UploadEntityDao.createTable(db, ifNotExists);
        CorrectStudentEntityDao.createTable(db, ifNotExists);
        LoginEntityDao.createTable(db, ifNotExists);
        CorrectEntityDao.createTable(db, ifNotExists);
        EnglishQuestionEntityDao.createTable(db, ifNotExists);
        LocalMaterialEntityDao.createTable(db, ifNotExists);
        CorrectQuestionEntityDao.createTable(db, ifNotExists);
        CorrectAnswerResDao.createTable(db, ifNotExists);
        SmartMarkEntityDao.createTable(db, ifNotExists);
        MessageStudentEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        HomeworkEntityDao.dropTable(db, ifExists);
        UploadEntityDao.dropTable(db, ifExists);
        CorrectStudentEntityDao.dropTable(db, ifExists);
        LoginEntityDao.dropTable(db, ifExists);
        CorrectEntityDao.dropTable(db, ifExists);
        EnglishQuestionEntityDao.dropTable(db, ifExists);
        LocalMaterialEntityDao.dropTable(db, ifExists);
        CorrectQuestionEntityDao.dropTable(db, ifExists);
        CorrectAnswerResDao.dropTable(db, ifExists);
        SmartMarkEntityDao.dropTable(db, ifExists);
        MessageStudentEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Supplies only onCreate; version changes are left to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because a fresh database has no tables yet; a leftover table with the same
            // name makes creation fail instead of being silently kept.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables absent from the old version; every row is lost before
            // onCreate rebuilds the tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and delegates.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that class to daoConfigMap, which every new
        // session receives.
        registerDaoClass(HomeworkEntityDao.class);
        registerDaoClass(UploadEntityDao.class);
        registerDaoClass(CorrectStudentEntityDao.class);
        registerDaoClass(LoginEntityDao.class);
        registerDaoClass(CorrectEntityDao.class);
        registerDaoClass(EnglishQuestionEntityDao.class);
        registerDaoClass(LocalMaterialEntityDao.class);
        registerDaoClass(CorrectQuestionEntityDao.class);
        registerDaoClass(CorrectAnswerResDao.class);
        registerDaoClass(SmartMarkEntityDao.class);
        registerDaoClass(MessageStudentEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key returns the same cached entity
        // instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Opens the database through a {@link DevOpenHelper} and returns a new session on it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and master and opens a writable database, creating or
        // upgrading it as needed.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
}
