package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CORRECT_ENTITY".
*/
public class CorrectEntityDao extends AbstractDao<CorrectEntity, Long> {

    public static final String TABLENAME = "CORRECT_ENTITY";

    /**
     * Properties of entity CorrectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Submit_status = new Property(2, int.class, "submit_status", false, "SUBMIT_STATUS");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Homework_id = new Property(4, String.class, "homework_id", false, "HOMEWORK_ID");
        public final static Property Stu_homework_id = new Property(5, String.class, "stu_homework_id", false, "STU_HOMEWORK_ID");
        public final static Property Params = new Property(6, String.class, "params", false, "PARAMS");
    }


    public CorrectEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CorrectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"SUBMIT_STATUS\" INTEGER NOT NULL ," + // 2: submit_status
                "\"TOKEN\" TEXT," + // 3: token
                "\"HOMEWORK_ID\" TEXT," + // 4: homework_id
                "\"STU_HOMEWORK_ID\" TEXT," + // 5: stu_homework_id
                "\"PARAMS\" TEXT);"); // 6: params
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CorrectEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getSubmit_status());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String homework_id = entity.getHomework_id();
        if (homework_id != null) {
            stmt.bindString(5, homework_id);
        }
 
        String stu_homework_id = entity.getStu_homework_id();
        if (stu_homework_id != null) {
            stmt.bindString(6, stu_homework_id);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(7, params);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CorrectEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getSubmit_status());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String homework_id = entity.getHomework_id();
        if (homework_id != null) {
            stmt.bindString(5, homework_id);
        }
 
        String stu_homework_id = entity.getStu_homework_id();
        if (stu_homework_id != null) {
            stmt.bindString(6, stu_homework_id);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(7, params);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CorrectEntity readEntity(Cursor cursor, int offset) {
        CorrectEntity entity = new CorrectEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getInt(offset + 2), // submit_status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // homework_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stu_homework_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // params
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CorrectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubmit_status(cursor.getInt(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHomework_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStu_homework_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParams(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CorrectEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CorrectEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CorrectEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
