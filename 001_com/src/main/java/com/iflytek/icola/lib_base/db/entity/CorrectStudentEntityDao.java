package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CORRECT_STUDENT_ENTITY".
*/
public class CorrectStudentEntityDao extends AbstractDao<CorrectStudentEntity, String> {

    public static final String TABLENAME = "CORRECT_STUDENT_ENTITY";

    /**
     * Properties of entity CorrectStudentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Stu_id = new Property(0, String.class, "stu_id", true, "STU_ID");
        public final static Property Stu_name = new Property(1, String.class, "stu_name", false, "STU_NAME");
        public final static Property Is_commit = new Property(2, int.class, "is_commit", false, "IS_COMMIT");
        public final static Property Correct_status = new Property(3, int.class, "correct_status", false, "CORRECT_STATUS");
        public final static Property Stu_score = new Property(4, double.class, "stu_score", false, "STU_SCORE");
        public final static Property Stu_hw_id = new Property(5, String.class, "stu_hw_id", false, "STU_HW_ID");
    }


    public CorrectStudentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CorrectStudentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECT_STUDENT_ENTITY\" (" + //
                "\"STU_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stu_id
                "\"STU_NAME\" TEXT," + // 1: stu_name
                "\"IS_COMMIT\" INTEGER NOT NULL ," + // 2: is_commit
                "\"CORRECT_STATUS\" INTEGER NOT NULL ," + // 3: correct_status
                "\"STU_SCORE\" REAL NOT NULL ," + // 4: stu_score
                "\"STU_HW_ID\" TEXT);"); // 5: stu_hw_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECT_STUDENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CorrectStudentEntity entity) {
        stmt.clearBindings();
 
        String stu_id = entity.getStu_id();
        if (stu_id != null) {
            stmt.bindString(1, stu_id);
        }
 
        String stu_name = entity.getStu_name();
        if (stu_name != null) {
            stmt.bindString(2, stu_name);
        }
        stmt.bindLong(3, entity.getIs_commit());
        stmt.bindLong(4, entity.getCorrect_status());
        stmt.bindDouble(5, entity.getStu_score());
 
        String stu_hw_id = entity.getStu_hw_id();
        if (stu_hw_id != null) {
            stmt.bindString(6, stu_hw_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CorrectStudentEntity entity) {
        stmt.clearBindings();
 
        String stu_id = entity.getStu_id();
        if (stu_id != null) {
            stmt.bindString(1, stu_id);
        }
 
        String stu_name = entity.getStu_name();
        if (stu_name != null) {
            stmt.bindString(2, stu_name);
        }
        stmt.bindLong(3, entity.getIs_commit());
        stmt.bindLong(4, entity.getCorrect_status());
        stmt.bindDouble(5, entity.getStu_score());
 
        String stu_hw_id = entity.getStu_hw_id();
        if (stu_hw_id != null) {
            stmt.bindString(6, stu_hw_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CorrectStudentEntity readEntity(Cursor cursor, int offset) {
        CorrectStudentEntity entity = new CorrectStudentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stu_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stu_name
            cursor.getInt(offset + 2), // is_commit
            cursor.getInt(offset + 3), // correct_status
            cursor.getDouble(offset + 4), // stu_score
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // stu_hw_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CorrectStudentEntity entity, int offset) {
        entity.setStu_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStu_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_commit(cursor.getInt(offset + 2));
        entity.setCorrect_status(cursor.getInt(offset + 3));
        entity.setStu_score(cursor.getDouble(offset + 4));
        entity.setStu_hw_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CorrectStudentEntity entity, long rowId) {
        return entity.getStu_id();
    }
    
    @Override
    public String getKey(CorrectStudentEntity entity) {
        if(entity != null) {
            return entity.getStu_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CorrectStudentEntity entity) {
        return entity.getStu_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
