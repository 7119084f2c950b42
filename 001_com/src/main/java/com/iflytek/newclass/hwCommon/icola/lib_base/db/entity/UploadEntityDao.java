/*
 * Maps UploadEntity objects to rows of the SQLite table UPLOAD_ENTITY for the greenDAO AbstractDao
 * base class. Properties lists each column with an ordinal, and createTable and dropTable manage
 * the schema. The two bindValues methods write an entity's fields into a prepared statement, and
 * readKey and the two readEntity methods read a cursor row back. One column order runs through all
 * of them: the property with ordinal n binds at statement index n+1 and is read at cursor index
 * offset+n, so adding or moving a column means editing every one of these places together. The key
 * is the nullable Long id held in column _id, and updateKeyAfterInsert stores the row id that an
 * insert produces back into the entity.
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
 * DAO for table "UPLOAD_ENTITY".
*/
public class UploadEntityDao extends AbstractDao<UploadEntity, Long> {

    /**
     * The SQL in createTable and dropTable writes this table name out again as a literal, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "UPLOAD_ENTITY";

    /**
     * Properties of entity UploadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property whose primary-key flag is true, and it maps to column "_id". It
         * is a Long rather than a long so that it can be null before the row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties of primitive type (long, int, boolean) are declared NOT NULL in createTable,
         * while String properties are nullable TEXT columns. The ordinal given first must match
         * the bind index minus one and the cursor offset used below.
         */
        public final static Property Create_time = new Property(1, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Local_path = new Property(2, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Business_id = new Property(3, String.class, "business_id", false, "BUSINESS_ID");
        public final static Property Question_id = new Property(4, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Upload_status = new Property(5, int.class, "upload_status", false, "UPLOAD_STATUS");
        public final static Property Server_status = new Property(6, int.class, "server_status", false, "SERVER_STATUS");
        public final static Property Token = new Property(7, String.class, "token", false, "TOKEN");
        public final static Property ResourceId = new Property(8, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourceType = new Property(9, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property ResourcePath = new Property(10, String.class, "resourcePath", false, "RESOURCE_PATH");
        public final static Property SortOrder = new Property(11, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property TotalTime = new Property(12, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property ConvertStatus = new Property(13, String.class, "convertStatus", false, "CONVERT_STATUS");
        public final static Property ConvertStartTime = new Property(14, String.class, "convertStartTime", false, "CONVERT_START_TIME");
        public final static Property ConvertEndTime = new Property(15, String.class, "convertEndTime", false, "CONVERT_END_TIME");
        public final static Property ThumbCount = new Property(16, String.class, "thumbCount", false, "THUMB_COUNT");
        public final static Property Convert_info = new Property(17, String.class, "convert_info", false, "CONVERT_INFO");
        public final static Property SchoolId = new Property(18, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property UserId = new Property(19, String.class, "userId", false, "USER_ID");
        /**
         * The boolean is stored in an INTEGER column as 1 or 0 by bindValues and is read back as
         * true for any nonzero value.
         */
        public final static Property NeedConvert = new Property(20, boolean.class, "needConvert", false, "NEED_CONVERT");
        public final static Property ServerInfo = new Property(21, String.class, "serverInfo", false, "SERVER_INFO");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public UploadEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to AbstractDao, so this DAO belongs to that session.
     */
    public UploadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // against a schema that already has the table does nothing. With false, SQLite reports an
        // error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is declared INTEGER PRIMARY KEY, it stands for the SQLite rowid. An insert
        // that leaves it NULL gets a new id assigned, and updateKeyAfterInsert then copies that id
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 1: create_time
                "\"LOCAL_PATH\" TEXT," + // 2: local_path
                "\"BUSINESS_ID\" TEXT," + // 3: business_id
                "\"QUESTION_ID\" TEXT," + // 4: question_id
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 5: upload_status
                "\"SERVER_STATUS\" INTEGER NOT NULL ," + // 6: server_status
                "\"TOKEN\" TEXT," + // 7: token
                "\"RESOURCE_ID\" TEXT," + // 8: resourceId
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 9: resourceType
                "\"RESOURCE_PATH\" TEXT," + // 10: resourcePath
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 11: sortOrder
                "\"TOTAL_TIME\" TEXT," + // 12: totalTime
                "\"CONVERT_STATUS\" TEXT," + // 13: convertStatus
                "\"CONVERT_START_TIME\" TEXT," + // 14: convertStartTime
                "\"CONVERT_END_TIME\" TEXT," + // 15: convertEndTime
                "\"THUMB_COUNT\" TEXT," + // 16: thumbCount
                "\"CONVERT_INFO\" TEXT," + // 17: convert_info
                "\"SCHOOL_ID\" TEXT," + // 18: schoolId
                "\"USER_ID\" TEXT," + // 19: userId
                "\"NEED_CONVERT\" INTEGER NOT NULL ," + // 20: needConvert
                "\"SERVER_INFO\" TEXT);"); // 21: serverInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this becomes DROP TABLE "UPLOAD_ENTITY", which fails if the table is
        // absent. With true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadEntity entity) {
        // Statements are reused between entities, and null fields below are skipped rather than
        // bound. Clearing first turns every skipped parameter into NULL instead of leaving the
        // previous entity's value in that slot.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so the database picks the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are 1-based, one above the property ordinal; for example, create_time
        // has ordinal 1 and binds at index 2. Primitive fields are always bound, which matches
        // their NOT NULL columns.
        stmt.bindLong(2, entity.getCreate_time());
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(4, business_id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(5, question_id);
        }
        stmt.bindLong(6, entity.getUpload_status());
        stmt.bindLong(7, entity.getServer_status());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(8, token);
        }
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(9, resourceId);
        }
        stmt.bindLong(10, entity.getResourceType());
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(11, resourcePath);
        }
        stmt.bindLong(12, entity.getSortOrder());
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(13, totalTime);
        }
 
        String convertStatus = entity.getConvertStatus();
        if (convertStatus != null) {
            stmt.bindString(14, convertStatus);
        }
 
        String convertStartTime = entity.getConvertStartTime();
        if (convertStartTime != null) {
            stmt.bindString(15, convertStartTime);
        }
 
        String convertEndTime = entity.getConvertEndTime();
        if (convertEndTime != null) {
            stmt.bindString(16, convertEndTime);
        }
 
        String thumbCount = entity.getThumbCount();
        if (thumbCount != null) {
            stmt.bindString(17, thumbCount);
        }
 
        String convert_info = entity.getConvert_info();
        if (convert_info != null) {
            stmt.bindString(18, convert_info);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(19, schoolId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(20, userId);
        }
        // needConvert true binds 1L and false binds 0L. readEntity turns any nonzero value back
        // into true.
        stmt.bindLong(21, entity.getNeedConvert() ? 1L: 0L);
 
        String serverInfo = entity.getServerInfo();
        if (serverInfo != null) {
            // serverInfo is the last column, at ordinal 21, so it binds at index 22.
            stmt.bindString(22, serverInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadEntity entity) {
        // Same binding as the DatabaseStatement version, but for the platform SQLiteStatement.
        // Both methods must keep the same indexes and null handling, or rows written through the
        // two paths will differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCreate_time());
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
 
        String business_id = entity.getBusiness_id();
        if (business_id != null) {
            stmt.bindString(4, business_id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(5, question_id);
        }
        stmt.bindLong(6, entity.getUpload_status());
        stmt.bindLong(7, entity.getServer_status());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(8, token);
        }
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(9, resourceId);
        }
        stmt.bindLong(10, entity.getResourceType());
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(11, resourcePath);
        }
        stmt.bindLong(12, entity.getSortOrder());
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(13, totalTime);
        }
 
        String convertStatus = entity.getConvertStatus();
        if (convertStatus != null) {
            stmt.bindString(14, convertStatus);
        }
 
        String convertStartTime = entity.getConvertStartTime();
        if (convertStartTime != null) {
            stmt.bindString(15, convertStartTime);
        }
 
        String convertEndTime = entity.getConvertEndTime();
        if (convertEndTime != null) {
            stmt.bindString(16, convertEndTime);
        }
 
        String thumbCount = entity.getThumbCount();
        if (thumbCount != null) {
            stmt.bindString(17, thumbCount);
        }
 
        String convert_info = entity.getConvert_info();
        if (convert_info != null) {
            stmt.bindString(18, convert_info);
        }
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(19, schoolId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(20, userId);
        }
        stmt.bindLong(21, entity.getNeedConvert() ? 1L: 0L);
 
        String serverInfo = entity.getServerInfo();
        if (serverInfo != null) {
            stmt.bindString(22, serverInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is at offset+0. A
        // NULL there gives null instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Nullable columns are checked with isNull
        // so that a missing value stays null, while NOT NULL columns are read directly. For
        // example, with offset 0, column 20 holds needConvert, and a stored 1 becomes true.
        UploadEntity entity = new UploadEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // create_time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // local_path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // business_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // question_id
            cursor.getInt(offset + 5), // upload_status
            cursor.getInt(offset + 6), // server_status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // token
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resourceId
            cursor.getInt(offset + 9), // resourceType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resourcePath
            cursor.getInt(offset + 11), // sortOrder
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // totalTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // convertStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // convertStartTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // convertEndTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // thumbCount
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // convert_info
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // schoolId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userId
            cursor.getShort(offset + 20) != 0, // needConvert
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // serverInfo
        );
        // Returns a new object each time; the overload below fills an existing instance instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadEntity entity, int offset) {
        // Fills an existing entity in place, using the same column-to-field mapping as the
        // constructor version. A column change has to be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreate_time(cursor.getLong(offset + 1));
        entity.setLocal_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBusiness_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestion_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpload_status(cursor.getInt(offset + 5));
        entity.setServer_status(cursor.getInt(offset + 6));
        entity.setToken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResourceType(cursor.getInt(offset + 9));
        entity.setResourcePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSortOrder(cursor.getInt(offset + 11));
        entity.setTotalTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setConvertStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setConvertStartTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setConvertEndTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setThumbCount(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setConvert_info(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSchoolId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Reads the stored 0 or 1 through getShort, and any nonzero value becomes true.
        entity.setNeedConvert(cursor.getShort(offset + 20) != 0);
        entity.setServerInfo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UploadEntity entity, long rowId) {
        // rowId is the id the database gave the inserted row. Writing it into the entity lets
        // later update and delete calls find the row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UploadEntity entity) {
        // Unlike getKey, this reads the id without checking the entity for null. A null id means
        // the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates for this entity type, which bind values and
        // look up rows by the key from getKey.
        return true;
    }
    
}
