/*
 * Maps SmartMarkEntity objects to the SQLite table SMART_MARK_ENTITY through the AbstractDao base
 * class, with a String key. createTable and dropTable manage the schema, bindValues writes the
 * five fields into statement parameters 1 to 5, and readKey and readEntity read them back from
 * cursor columns offset+0 to offset+4. The key is shwId, which the caller sets before insert, not
 * the SQLite row id. The order in Properties, the CREATE TABLE column list, both bindValues
 * overloads and both readEntity methods must stay aligned; changing only one shifts values into
 * the wrong fields.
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
 * DAO for table "SMART_MARK_ENTITY".
*/
public class SmartMarkEntityDao extends AbstractDao<SmartMarkEntity, String> {

    /**
     * Table name used in the SQL below.
     */
    public static final String TABLENAME = "SMART_MARK_ENTITY";

    /**
     * Properties of entity SmartMarkEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor column offset+0 and bind index 1, and the true flag marks this
         * property as the primary key.
         */
        public final static Property ShwId = new Property(0, String.class, "shwId", true, "SHW_ID");
        public final static Property SmartResultStr = new Property(1, String.class, "smartResultStr", false, "SMART_RESULT_STR");
        public final static Property HwId = new Property(2, String.class, "hwId", false, "HW_ID");
        public final static Property ClassId = new Property(3, String.class, "classId", false, "CLASS_ID");
        public final static Property UrlString = new Property(4, String.class, "urlString", false, "URL_STRING");
    }


    public SmartMarkEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the session to the base class.
     */
    public SmartMarkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "SMART_MARK_ENTITY"
        // (...), so running it against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SHW_ID is TEXT PRIMARY KEY NOT NULL, so an entity whose shwId is null, which leaves
        // parameter 1 unbound, cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_MARK_ENTITY\" (" +
                "\"SHW_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: shwId
                "\"SMART_RESULT_STR\" TEXT," + // 1: smartResultStr
                "\"HW_ID\" TEXT," + // 2: hwId
                "\"CLASS_ID\" TEXT," + // 3: classId
                "\"URL_STRING\" TEXT);"); // 4: urlString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_MARK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartMarkEntity entity) {
        // The statement can be reused for many entities; clearing first keeps a skipped null field
        // from carrying over the previous entity's value.
        stmt.clearBindings();
 
        String shwId = entity.getShwId();
        // A null field is skipped, so after clearBindings its parameter is bound as SQL NULL.
        if (shwId != null) {
            stmt.bindString(1, shwId);
        }
 
        String smartResultStr = entity.getSmartResultStr();
        if (smartResultStr != null) {
            stmt.bindString(2, smartResultStr);
        }
 
        String hwId = entity.getHwId();
        if (hwId != null) {
            stmt.bindString(3, hwId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(4, classId);
        }
 
        String urlString = entity.getUrlString();
        if (urlString != null) {
            stmt.bindString(5, urlString);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type; keep it identical to the overload above
     * when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartMarkEntity entity) {
        stmt.clearBindings();
 
        String shwId = entity.getShwId();
        if (shwId != null) {
            stmt.bindString(1, shwId);
        }
 
        String smartResultStr = entity.getSmartResultStr();
        if (smartResultStr != null) {
            stmt.bindString(2, smartResultStr);
        }
 
        String hwId = entity.getHwId();
        if (hwId != null) {
            stmt.bindString(3, hwId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(4, classId);
        }
 
        String urlString = entity.getUrlString();
        if (urlString != null) {
            stmt.bindString(5, urlString);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SmartMarkEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: offset 0 reads columns 0 to 4,
        // offset 5 reads columns 5 to 9.
        SmartMarkEntity entity = new SmartMarkEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // shwId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // smartResultStr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hwId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // urlString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmartMarkEntity entity, int offset) {
        // Overwrites every field of an existing object in place, including setting fields to null
        // where the column is NULL.
        entity.setShwId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSmartResultStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHwId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrlString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SmartMarkEntity entity, long rowId) {
        // Returns shwId unchanged and ignores rowId, because the key is a string set by the caller
        // and not the row id SQLite assigns.
        return entity.getShwId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SmartMarkEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getShwId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SmartMarkEntity entity) {
        // Expects a non-null entity; an entity whose shwId is still null counts as having no key.
        return entity.getShwId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True allows update operations for this entity type.
        return true;
    }
    
}
