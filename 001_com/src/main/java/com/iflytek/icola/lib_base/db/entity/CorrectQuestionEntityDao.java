package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CORRECT_QUESTION_ENTITY".
*/
public class CorrectQuestionEntityDao extends AbstractDao<CorrectQuestionEntity, String> {

    public static final String TABLENAME = "CORRECT_QUESTION_ENTITY";

    /**
     * Properties of entity CorrectQuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Q_id = new Property(0, String.class, "q_id", true, "Q_ID");
        public final static Property Stu_id = new Property(1, String.class, "stu_id", false, "STU_ID");
        public final static Property Stu_hw_id = new Property(2, String.class, "stu_hw_id", false, "STU_HW_ID");
        public final static Property Stu_parent_q_id = new Property(3, String.class, "stu_parent_q_id", false, "STU_PARENT_Q_ID");
        public final static Property Comment = new Property(4, String.class, "comment", false, "COMMENT");
        public final static Property NeedRevise = new Property(5, boolean.class, "needRevise", false, "NEED_REVISE");
        public final static Property ReviseCount = new Property(6, int.class, "reviseCount", false, "REVISE_COUNT");
        public final static Property ReviseStatus = new Property(7, int.class, "reviseStatus", false, "REVISE_STATUS");
        public final static Property Index = new Property(8, int.class, "index", false, "INDEX");
        public final static Property Score = new Property(9, float.class, "score", false, "SCORE");
        public final static Property Stu_score = new Property(10, double.class, "stu_score", false, "STU_SCORE");
        public final static Property Is_corrected = new Property(11, boolean.class, "is_corrected", false, "IS_CORRECTED");
        public final static Property Result_type = new Property(12, int.class, "result_type", false, "RESULT_TYPE");
        public final static Property Answer_flag = new Property(13, int.class, "answer_flag", false, "ANSWER_FLAG");
        public final static Property Is_adopt = new Property(14, int.class, "is_adopt", false, "IS_ADOPT");
        public final static Property Source_uestion_id = new Property(15, String.class, "source_uestion_id", false, "SOURCE_UESTION_ID");
        public final static Property Sort_num = new Property(16, String.class, "sort_num", false, "SORT_NUM");
    }


    public CorrectQuestionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CorrectQuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECT_QUESTION_ENTITY\" (" + //
                "\"Q_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: q_id
                "\"STU_ID\" TEXT," + // 1: stu_id
                "\"STU_HW_ID\" TEXT," + // 2: stu_hw_id
                "\"STU_PARENT_Q_ID\" TEXT," + // 3: stu_parent_q_id
                "\"COMMENT\" TEXT," + // 4: comment
                "\"NEED_REVISE\" INTEGER NOT NULL ," + // 5: needRevise
                "\"REVISE_COUNT\" INTEGER NOT NULL ," + // 6: reviseCount
                "\"REVISE_STATUS\" INTEGER NOT NULL ," + // 7: reviseStatus
                "\"INDEX\" INTEGER NOT NULL ," + // 8: index
                "\"SCORE\" REAL NOT NULL ," + // 9: score
                "\"STU_SCORE\" REAL NOT NULL ," + // 10: stu_score
                "\"IS_CORRECTED\" INTEGER NOT NULL ," + // 11: is_corrected
                "\"RESULT_TYPE\" INTEGER NOT NULL ," + // 12: result_type
                "\"ANSWER_FLAG\" INTEGER NOT NULL ," + // 13: answer_flag
                "\"IS_ADOPT\" INTEGER NOT NULL ," + // 14: is_adopt
                "\"SOURCE_UESTION_ID\" TEXT," + // 15: source_uestion_id
                "\"SORT_NUM\" TEXT);"); // 16: sort_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECT_QUESTION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CorrectQuestionEntity entity) {
        stmt.clearBindings();
 
        String q_id = entity.getQ_id();
        if (q_id != null) {
            stmt.bindString(1, q_id);
        }
 
        String stu_id = entity.getStu_id();
        if (stu_id != null) {
            stmt.bindString(2, stu_id);
        }
 
        String stu_hw_id = entity.getStu_hw_id();
        if (stu_hw_id != null) {
            stmt.bindString(3, stu_hw_id);
        }
 
        String stu_parent_q_id = entity.getStu_parent_q_id();
        if (stu_parent_q_id != null) {
            stmt.bindString(4, stu_parent_q_id);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
        stmt.bindLong(6, entity.getNeedRevise() ? 1L: 0L);
        stmt.bindLong(7, entity.getReviseCount());
        stmt.bindLong(8, entity.getReviseStatus());
        stmt.bindLong(9, entity.getIndex());
        stmt.bindDouble(10, entity.getScore());
        stmt.bindDouble(11, entity.getStu_score());
        stmt.bindLong(12, entity.getIs_corrected() ? 1L: 0L);
        stmt.bindLong(13, entity.getResult_type());
        stmt.bindLong(14, entity.getAnswer_flag());
        stmt.bindLong(15, entity.getIs_adopt());
 
        String source_uestion_id = entity.getSource_uestion_id();
        if (source_uestion_id != null) {
            stmt.bindString(16, source_uestion_id);
        }
 
        String sort_num = entity.getSort_num();
        if (sort_num != null) {
            stmt.bindString(17, sort_num);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CorrectQuestionEntity entity) {
        stmt.clearBindings();
 
        String q_id = entity.getQ_id();
        if (q_id != null) {
            stmt.bindString(1, q_id);
        }
 
        String stu_id = entity.getStu_id();
        if (stu_id != null) {
            stmt.bindString(2, stu_id);
        }
 
        String stu_hw_id = entity.getStu_hw_id();
        if (stu_hw_id != null) {
            stmt.bindString(3, stu_hw_id);
        }
 
        String stu_parent_q_id = entity.getStu_parent_q_id();
        if (stu_parent_q_id != null) {
            stmt.bindString(4, stu_parent_q_id);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
        stmt.bindLong(6, entity.getNeedRevise() ? 1L: 0L);
        stmt.bindLong(7, entity.getReviseCount());
        stmt.bindLong(8, entity.getReviseStatus());
        stmt.bindLong(9, entity.getIndex());
        stmt.bindDouble(10, entity.getScore());
        stmt.bindDouble(11, entity.getStu_score());
        stmt.bindLong(12, entity.getIs_corrected() ? 1L: 0L);
        stmt.bindLong(13, entity.getResult_type());
        stmt.bindLong(14, entity.getAnswer_flag());
        stmt.bindLong(15, entity.getIs_adopt());
 
        String source_uestion_id = entity.getSource_uestion_id();
        if (source_uestion_id != null) {
            stmt.bindString(16, source_uestion_id);
        }
 
        String sort_num = entity.getSort_num();
        if (sort_num != null) {
            stmt.bindString(17, sort_num);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CorrectQuestionEntity readEntity(Cursor cursor, int offset) {
        CorrectQuestionEntity entity = new CorrectQuestionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // q_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stu_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stu_hw_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stu_parent_q_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comment
            cursor.getShort(offset + 5) != 0, // needRevise
            cursor.getInt(offset + 6), // reviseCount
            cursor.getInt(offset + 7), // reviseStatus
            cursor.getInt(offset + 8), // index
            cursor.getFloat(offset + 9), // score
            cursor.getDouble(offset + 10), // stu_score
            cursor.getShort(offset + 11) != 0, // is_corrected
            cursor.getInt(offset + 12), // result_type
            cursor.getInt(offset + 13), // answer_flag
            cursor.getInt(offset + 14), // is_adopt
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // source_uestion_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // sort_num
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CorrectQuestionEntity entity, int offset) {
        entity.setQ_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStu_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStu_hw_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStu_parent_q_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNeedRevise(cursor.getShort(offset + 5) != 0);
        entity.setReviseCount(cursor.getInt(offset + 6));
        entity.setReviseStatus(cursor.getInt(offset + 7));
        entity.setIndex(cursor.getInt(offset + 8));
        entity.setScore(cursor.getFloat(offset + 9));
        entity.setStu_score(cursor.getDouble(offset + 10));
        entity.setIs_corrected(cursor.getShort(offset + 11) != 0);
        entity.setResult_type(cursor.getInt(offset + 12));
        entity.setAnswer_flag(cursor.getInt(offset + 13));
        entity.setIs_adopt(cursor.getInt(offset + 14));
        entity.setSource_uestion_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSort_num(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CorrectQuestionEntity entity, long rowId) {
        return entity.getQ_id();
    }
    
    @Override
    public String getKey(CorrectQuestionEntity entity) {
        if(entity != null) {
            return entity.getQ_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CorrectQuestionEntity entity) {
        return entity.getQ_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
