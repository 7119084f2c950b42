package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HOMEWORK_ENTITY".
*/
public class HomeworkEntityDao extends AbstractDao<HomeworkEntity, Long> {

    public static final String TABLENAME = "HOMEWORK_ENTITY";

    /**
     * Properties of entity HomeworkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomeworkId = new Property(1, String.class, "homeworkId", false, "HOMEWORK_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Params = new Property(3, String.class, "params", false, "PARAMS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Submit_status = new Property(5, int.class, "submit_status", false, "SUBMIT_STATUS");
        public final static Property Submit_time = new Property(6, long.class, "submit_time", false, "SUBMIT_TIME");
    }


    public HomeworkEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HomeworkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOMEWORK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HOMEWORK_ID\" TEXT," + // 1: homeworkId
                "\"UID\" TEXT," + // 2: uid
                "\"PARAMS\" TEXT," + // 3: params
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"SUBMIT_STATUS\" INTEGER NOT NULL ," + // 5: submit_status
                "\"SUBMIT_TIME\" INTEGER NOT NULL);"); // 6: submit_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOMEWORK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeworkEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(2, homeworkId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(4, params);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getSubmit_status());
        stmt.bindLong(7, entity.getSubmit_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeworkEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(2, homeworkId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(4, params);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getSubmit_status());
        stmt.bindLong(7, entity.getSubmit_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeworkEntity readEntity(Cursor cursor, int offset) {
        HomeworkEntity entity = new HomeworkEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homeworkId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // params
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // submit_status
            cursor.getLong(offset + 6) // submit_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeworkEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomeworkId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setSubmit_status(cursor.getInt(offset + 5));
        entity.setSubmit_time(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeworkEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeworkEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeworkEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
