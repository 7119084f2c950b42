package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CORRECT_ANSWER_RES".
*/
public class CorrectAnswerResDao extends AbstractDao<CorrectAnswerRes, Long> {

    public static final String TABLENAME = "CORRECT_ANSWER_RES";

    /**
     * Properties of entity CorrectAnswerRes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Resource_path = new Property(1, String.class, "resource_path", false, "RESOURCE_PATH");
        public final static Property Local_path = new Property(2, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Stu_id = new Property(3, String.class, "stu_id", false, "STU_ID");
        public final static Property Stu_hw_id = new Property(4, String.class, "stu_hw_id", false, "STU_HW_ID");
        public final static Property Q_id = new Property(5, String.class, "q_id", false, "Q_ID");
        public final static Property Is_upload = new Property(6, boolean.class, "is_upload", false, "IS_UPLOAD");
        public final static Property Is_modify = new Property(7, boolean.class, "is_modify", false, "IS_MODIFY");
        public final static Property Resource_type = new Property(8, int.class, "resource_type", false, "RESOURCE_TYPE");
        public final static Property Resource_id = new Property(9, String.class, "resource_id", false, "RESOURCE_ID");
        public final static Property Resource_name = new Property(10, String.class, "resource_name", false, "RESOURCE_NAME");
        public final static Property Sort_order = new Property(11, String.class, "sort_order", false, "SORT_ORDER");
        public final static Property Time = new Property(12, int.class, "time", false, "TIME");
    }


    public CorrectAnswerResDao(DaoConfig config) {
        super(config);
    }
    
    public CorrectAnswerResDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECT_ANSWER_RES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESOURCE_PATH\" TEXT," + // 1: resource_path
                "\"LOCAL_PATH\" TEXT," + // 2: local_path
                "\"STU_ID\" TEXT," + // 3: stu_id
                "\"STU_HW_ID\" TEXT," + // 4: stu_hw_id
                "\"Q_ID\" TEXT," + // 5: q_id
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 6: is_upload
                "\"IS_MODIFY\" INTEGER NOT NULL ," + // 7: is_modify
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 8: resource_type
                "\"RESOURCE_ID\" TEXT," + // 9: resource_id
                "\"RESOURCE_NAME\" TEXT," + // 10: resource_name
                "\"SORT_ORDER\" TEXT," + // 11: sort_order
                "\"TIME\" INTEGER NOT NULL);"); // 12: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECT_ANSWER_RES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CorrectAnswerRes entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String resource_path = entity.getResource_path();
        if (resource_path != null) {
            stmt.bindString(2, resource_path);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
 
        String stu_id = entity.getStu_id();
        if (stu_id != null) {
            stmt.bindString(4, stu_id);
        }
 
        String stu_hw_id = entity.getStu_hw_id();
        if (stu_hw_id != null) {
            stmt.bindString(5, stu_hw_id);
        }
 
        String q_id = entity.getQ_id();
        if (q_id != null) {
            stmt.bindString(6, q_id);
        }
        stmt.bindLong(7, entity.getIs_upload() ? 1L: 0L);
        stmt.bindLong(8, entity.getIs_modify() ? 1L: 0L);
        stmt.bindLong(9, entity.getResource_type());
 
        String resource_id = entity.getResource_id();
        if (resource_id != null) {
            stmt.bindString(10, resource_id);
        }
 
        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(11, resource_name);
        }
 
        String sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindString(12, sort_order);
        }
        stmt.bindLong(13, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CorrectAnswerRes entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String resource_path = entity.getResource_path();
        if (resource_path != null) {
            stmt.bindString(2, resource_path);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
 
        String stu_id = entity.getStu_id();
        if (stu_id != null) {
            stmt.bindString(4, stu_id);
        }
 
        String stu_hw_id = entity.getStu_hw_id();
        if (stu_hw_id != null) {
            stmt.bindString(5, stu_hw_id);
        }
 
        String q_id = entity.getQ_id();
        if (q_id != null) {
            stmt.bindString(6, q_id);
        }
        stmt.bindLong(7, entity.getIs_upload() ? 1L: 0L);
        stmt.bindLong(8, entity.getIs_modify() ? 1L: 0L);
        stmt.bindLong(9, entity.getResource_type());
 
        String resource_id = entity.getResource_id();
        if (resource_id != null) {
            stmt.bindString(10, resource_id);
        }
 
        String resource_name = entity.getResource_name();
        if (resource_name != null) {
            stmt.bindString(11, resource_name);
        }
 
        String sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindString(12, sort_order);
        }
        stmt.bindLong(13, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CorrectAnswerRes readEntity(Cursor cursor, int offset) {
        CorrectAnswerRes entity = new CorrectAnswerRes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resource_path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // local_path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stu_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stu_hw_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // q_id
            cursor.getShort(offset + 6) != 0, // is_upload
            cursor.getShort(offset + 7) != 0, // is_modify
            cursor.getInt(offset + 8), // resource_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resource_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resource_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sort_order
            cursor.getInt(offset + 12) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CorrectAnswerRes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResource_path(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocal_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStu_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStu_hw_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQ_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_upload(cursor.getShort(offset + 6) != 0);
        entity.setIs_modify(cursor.getShort(offset + 7) != 0);
        entity.setResource_type(cursor.getInt(offset + 8));
        entity.setResource_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResource_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSort_order(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CorrectAnswerRes entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CorrectAnswerRes entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CorrectAnswerRes entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
