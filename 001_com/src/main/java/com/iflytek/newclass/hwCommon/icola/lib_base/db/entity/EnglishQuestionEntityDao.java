/*
 * Maps EnglishQuestionEntity objects to rows of the ENGLISH_QUESTION_ENTITY table, keyed by the
 * text questionId. Properties gives each field an ordinal that is also its column position, and
 * createTable declares the columns in that order. bindValues binds field n to statement parameter
 * n+1, because SQLite parameters start at 1. readKey and both readEntity methods read field n from
 * cursor column offset+n. The base DAO calls these hooks for inserts, updates and loads, so moving
 * one field means changing all of them together.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ENGLISH_QUESTION_ENTITY".
*/
public class EnglishQuestionEntityDao extends AbstractDao<EnglishQuestionEntity, String> {

    public static final String TABLENAME = "ENGLISH_QUESTION_ENTITY";

    /**
     * Properties of entity EnglishQuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name; only QuestionId, ordinal 8, is marked as key.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        public final static Property PhaseCode = new Property(1, String.class, "phaseCode", false, "PHASE_CODE");
        public final static Property SubjectCode = new Property(2, String.class, "subjectCode", false, "SUBJECT_CODE");
        public final static Property TeachingMaterialCode = new Property(3, String.class, "teachingMaterialCode", false, "TEACHING_MATERIAL_CODE");
        public final static Property BookCode = new Property(4, String.class, "bookCode", false, "BOOK_CODE");
        public final static Property SectionCode = new Property(5, String.class, "sectionCode", false, "SECTION_CODE");
        public final static Property SectionName = new Property(6, String.class, "sectionName", false, "SECTION_NAME");
        /**
         * ModifyTime and Type are primitives and map to NOT NULL INTEGER columns, unlike the
         * nullable TEXT columns.
         */
        public final static Property ModifyTime = new Property(7, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property QuestionId = new Property(8, String.class, "questionId", true, "QUESTION_ID");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property QuestionJson = new Property(10, String.class, "questionJson", false, "QUESTION_JSON");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form below.
     */
    public EnglishQuestionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public EnglishQuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // QUESTION_ID is the only primary key and is NOT NULL. An entity with a null questionId
        // cannot be inserted, and a plain insert of a second row with the same questionId breaks
        // the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"ENGLISH_QUESTION_ENTITY\" (" + //
                "\"UID\" TEXT," + // 0: uid
                "\"PHASE_CODE\" TEXT," + // 1: phaseCode
                "\"SUBJECT_CODE\" TEXT," + // 2: subjectCode
                "\"TEACHING_MATERIAL_CODE\" TEXT," + // 3: teachingMaterialCode
                "\"BOOK_CODE\" TEXT," + // 4: bookCode
                "\"SECTION_CODE\" TEXT," + // 5: sectionCode
                "\"SECTION_NAME\" TEXT," + // 6: sectionName
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 7: modifyTime
                "\"QUESTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 8: questionId
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"QUESTION_JSON\" TEXT);"); // 10: questionJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENGLISH_QUESTION_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Both bindValues overloads must bind identical values: this one serves greenDAO's
     * DatabaseStatement wrapper, the other a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EnglishQuestionEntity entity) {
        // Statements are reused across rows, and a null field is skipped below rather than bound.
        // Clearing first makes that skipped parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String phaseCode = entity.getPhaseCode();
        if (phaseCode != null) {
            stmt.bindString(2, phaseCode);
        }
 
        String subjectCode = entity.getSubjectCode();
        if (subjectCode != null) {
            stmt.bindString(3, subjectCode);
        }
 
        String teachingMaterialCode = entity.getTeachingMaterialCode();
        if (teachingMaterialCode != null) {
            stmt.bindString(4, teachingMaterialCode);
        }
 
        String bookCode = entity.getBookCode();
        if (bookCode != null) {
            stmt.bindString(5, bookCode);
        }
 
        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(6, sectionCode);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(7, sectionName);
        }
        // Primitives are bound unconditionally, so an entity never given a time writes 0 for
        // modifyTime.
        stmt.bindLong(8, entity.getModifyTime());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            // The key lands at parameter 9, one past its ordinal 8.
            stmt.bindString(9, questionId);
        }
        stmt.bindLong(10, entity.getType());
 
        String questionJson = entity.getQuestionJson();
        if (questionJson != null) {
            stmt.bindString(11, questionJson);
        }
    }

    /**
     * Must keep the same bindings as the overload above, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EnglishQuestionEntity entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        String phaseCode = entity.getPhaseCode();
        if (phaseCode != null) {
            stmt.bindString(2, phaseCode);
        }
 
        String subjectCode = entity.getSubjectCode();
        if (subjectCode != null) {
            stmt.bindString(3, subjectCode);
        }
 
        String teachingMaterialCode = entity.getTeachingMaterialCode();
        if (teachingMaterialCode != null) {
            stmt.bindString(4, teachingMaterialCode);
        }
 
        String bookCode = entity.getBookCode();
        if (bookCode != null) {
            stmt.bindString(5, bookCode);
        }
 
        String sectionCode = entity.getSectionCode();
        if (sectionCode != null) {
            stmt.bindString(6, sectionCode);
        }
 
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(7, sectionName);
        }
        stmt.bindLong(8, entity.getModifyTime());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(9, questionId);
        }
        stmt.bindLong(10, entity.getType());
 
        String questionJson = entity.getQuestionJson();
        if (questionJson != null) {
            stmt.bindString(11, questionJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 8 of this entity's block, and offset is where that block starts in the
        // cursor. With offset 0 the key is read from column 8; with offset 11 it comes from column
        // 19.
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    @Override
    public EnglishQuestionEntity readEntity(Cursor cursor, int offset) {
        // Null checks apply to string columns only; modifyTime and type are read directly because
        // their columns are NOT NULL.
        EnglishQuestionEntity entity = new EnglishQuestionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phaseCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subjectCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // teachingMaterialCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sectionName
            cursor.getLong(offset + 7), // modifyTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // questionId
            cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // questionJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnglishQuestionEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, the key included, instead of
        // building a new object.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhaseCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubjectCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTeachingMaterialCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSectionName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModifyTime(cursor.getLong(offset + 7));
        entity.setQuestionId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setQuestionJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(EnglishQuestionEntity entity, long rowId) {
        return entity.getQuestionId();
    }
    
    @Override
    public String getKey(EnglishQuestionEntity entity) {
        // Returns null both for a null entity and for an entity whose questionId is unset.
        return entity != null ? entity.getQuestionId() : null;
    }

    @Override    
    public boolean hasKey(EnglishQuestionEntity entity) {
        // False when questionId is null; such an entity has no key to update or delete by.
        return entity.getQuestionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
