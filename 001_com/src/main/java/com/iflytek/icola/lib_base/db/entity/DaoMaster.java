/*
 * Sets up the local database for eleven entity DAOs at schema version 7. The table-creation,
 * table-drop and DAO-registration lists name the same DAOs in the same order, so an entity added
 * to the schema needs an entry in each. The constructor registers each DAO class, and every
 * session from newSession uses that shared configuration. OpenHelper builds all tables when the
 * database file is first created. DevOpenHelper handles any version change by dropping every table
 * and recreating them empty.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.SmartMarkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the master; when the stored database has a lower version,
     * the helper calls onUpgrade, for example onUpgrade(db, 6, 7).
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each CREATE gets IF NOT EXISTS, so running this on tables that
        // already exist does not fail.
        HomeworkEntityDao.createTable(db, ifNotExists);
        UploadEntityDao.createTable(db, ifNotExists);
        CorrectStudentEntityDao.createTable(db, ifNotExists);
        LoginEntityDao.createTable(db, ifNotExists);
        LocalH5EntityDao.createTable(db, ifNotExists);
        CorrectEntityDao.createTable(db, ifNotExists);
        LocalMaterialEntityDao.createTable(db, ifNotExists);
        CorrectQuestionEntityDao.createTable(db, ifNotExists);
        CorrectAnswerResDao.createTable(db, ifNotExists);
        SmartMarkEntityDao.createTable(db, ifNotExists);
        MessageStudentEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that was never created is skipped instead of raising an SQL
        // error; DevOpenHelper relies on this during upgrades.
        HomeworkEntityDao.dropTable(db, ifExists);
        UploadEntityDao.dropTable(db, ifExists);
        CorrectStudentEntityDao.dropTable(db, ifExists);
        LoginEntityDao.dropTable(db, ifExists);
        LocalH5EntityDao.dropTable(db, ifExists);
        CorrectEntityDao.dropTable(db, ifExists);
        LocalMaterialEntityDao.dropTable(db, ifExists);
        CorrectQuestionEntityDao.dropTable(db, ifExists);
        CorrectAnswerResDao.dropTable(db, ifExists);
        SmartMarkEntityDao.dropTable(db, ifExists);
        MessageStudentEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database runs onCreate or onUpgrade first, so the tables exist
        // before the master and session are built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Each registerDaoClass call adds a DAO configuration to daoConfigMap; a DAO left out here
     * cannot be served by the sessions.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HomeworkEntityDao.class);
        registerDaoClass(UploadEntityDao.class);
        registerDaoClass(CorrectStudentEntityDao.class);
        registerDaoClass(LoginEntityDao.class);
        registerDaoClass(LocalH5EntityDao.class);
        registerDaoClass(CorrectEntityDao.class);
        registerDaoClass(LocalMaterialEntityDao.class);
        registerDaoClass(CorrectQuestionEntityDao.class);
        registerDaoClass(CorrectAnswerResDao.class);
        registerDaoClass(SmartMarkEntityDao.class);
        registerDaoClass(MessageStudentEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities by key, so loading the same row twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the caching behaviour, for example IdentityScopeType.None to
        // build a fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}.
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
            // Passes false because onCreate only runs for a newly created database, where none of
            // these tables exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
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
            // Drops every table along with its rows and then rebuilds an empty schema, so any
            // version change, such as 6 to 7, loses all stored data.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
