/*
 * Stores instances of one entity class in a SQLite table built from that class's declared fields
 * by reflection, and keeps a download-record table keyed by the same id. The constructor reads the
 * fields and table name, opens a writable database (which may run onCreate or onUpgrade for the
 * record table), and then creates the entity table. save writes the entity row and then a
 * DownloadInfo row. loadAll and loadEntity rebuild entities by matching column names to field
 * names. findRecord, findRecordByEntity and updateState read or change the record table. save,
 * deleteRecord, loadEntity and both find methods put ids through appendUserId, so stored ids carry
 * the current user id as a suffix.
 */
package com.iflytek.elpmobile.filedownload.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance serves a single entity class: reflectedFields holds every declared field, while
 * columns holds the same fields in the same order minus four skipped names, and save depends on
 * that shared order to line up values with placeholders.
 */
public class FileDownloadDbHelper extends SQLiteOpenHelper {

    /**
     * SQLite数据库对象
     */
    private SQLiteDatabase database;

    /**
     * 字段类型
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_INTEGER = 1;

    /**
     * 字段信息(表字段描述)
     */
    private class ColumnInfo {
        int columnType;
        String columnName;
    }

    /**
     * 返回字段类型
     * @param field 字段
     * @return 字段类型
     */
    private int getColumnType(Field field) {
        // Decides by the end of the type's toString: "class java.lang.String" gives TEXT, "int" or
        // "class java.lang.Integer" gives INTEGER, and any other type such as long or boolean
        // falls back to TEXT.
        int columnType = TYPE_TEXT;
        String type = field.getType().toString();
        if (!type.endsWith("String")) {
            if (type.endsWith("int") || type.endsWith("Integer")) {
                columnType = TYPE_INTEGER;
            }
        }
        return columnType;
    }

    /**
     * 实体类
     */
    private Class entityClass;

    /**
     * 列信息
     */
    private ArrayList<ColumnInfo> columns;

    /**
     * 映射的反射字段
     */
    private Field[] reflectedFields;

    /**
     * 表名
     */
    private String tableName;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 基类构造函数
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    public FileDownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class entityClass) {
        // Order matters: initColumns must set tableName and columns before createTable builds its
        // SQL, and openDatabase must set database first or createTable returns at once.
        super(context, name, factory, version);
        this.context = context;
        initColumns(entityClass);
        openDatabase();
        createTable();
    }

    /**
     * 创建实体类对应的表
     */
    public void createTable() {
        // When the entity table already exists, as on every construction after the first, execSQL
        // throws; the empty catch absorbs it and endTransaction rolls back.
        if (database == null) {
            return;
        }
        try {
            database.beginTransaction();
            database.execSQL(buildCreateSql());
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 数据库版本更新的后续处理
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the download-record table is recreated, and only when missing; entity tables and
        // their rows are left as they are.
        if (!tableExists(db, DownloadTable.tableName)) {
            onCreate(db);
        }
    }

    /**
     * 获取实体类对应列的反映信息
     * @param entityClass
     */
    private void initColumns(Class entityClass) {
        this.entityClass = entityClass;
        // getDeclaredFields is called again for each index, and the copy keeps the order in which
        // those calls return the fields.
        this.reflectedFields = new Field[this.entityClass.getDeclaredFields().length];
        for (int i = 0; i < this.entityClass.getDeclaredFields().length; i++) {
            this.reflectedFields[i] = this.entityClass.getDeclaredFields()[i];
        }

        // 初始化表名
        String loadedClassName = entityClass.getName();
        // split takes a regex in which "." matches any character, so dots are first swapped for
        // "&"; for example "com.example.VideoItem" becomes "VideoItem".
        loadedClassName = loadedClassName.replace(".", "&");
        String[] splitClassNames = loadedClassName.split("&");

        tableName = splitClassNames[splitClassNames.length - 1];

        columns = new ArrayList<ColumnInfo>();
        for (int i = 0; i < reflectedFields.length; i++) {

            Field field = reflectedFields[i];
            ColumnInfo columnInfo = new ColumnInfo();
            columnInfo.columnType = getColumnType(field);
            columnInfo.columnName = field.getName();

            // 兼容Parcel
            if ("$change".equals(columnInfo.columnName)
                    || "serialVersionUID".equals(columnInfo.columnName)
                    || "isSelect".equals(columnInfo.columnName)
                    || "CREATOR".equals(field.getName())) {
                continue;
            }
            columns.add(columnInfo);
        }
    }

    /**
     * 创建实体类的空对象
     */
    private Object newEntity() {
        Object entity = null;
        try {
            // Resolves to the same class as entityClass; a class with no accessible no-arg
            // constructor makes newInstance throw, and null is returned, which callers treat as
            // failure.
            Class clz = Class.forName(entityClass.getName());
            entity = clz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 打开数据库
     */
    private void openDatabase() {
        try{
            // getWritableDatabase creates the file and runs onCreate on first use; if it throws,
            // database stays null and every public method except closeDatabase returns early.
            database = getWritableDatabase();
        } catch (Exception e) {

        }
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        database.close();
    }

    /**
     * 创建下载记录表
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // Runs only when the database file is first created, or from onUpgrade when the record
            // table is missing.
            db.execSQL(DownloadTable.createSql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 创建建表的SQL
     * @return 建表SQL
     */
    private String buildCreateSql() {
        // For columns id (TEXT) and size (INTEGER) this builds "CREATE TABLE VideoItem(id
        // VARCHAR(50), size INTEGER);"; with no columns it is just "CREATE TABLE " plus the name.
        String sql = "CREATE TABLE " + tableName;
        for (int i = 0; i < columns.size(); i++) {
            if (i == 0) {
                sql += "(";
            }
            ColumnInfo columnInfo = columns.get(i);
            if (columnInfo.columnType == 0) {
                sql += columnInfo.columnName + " VARCHAR(50)";
            } else if (columnInfo.columnType == 1) {
                sql += columnInfo.columnName + " INTEGER";
            }
            if (i == columns.size() - 1) {
                sql += ");";
            } else {
                sql += ", ";
            }
        }
        return sql;
    }

    /**
     * 在ID后添加用户信息
     * @return 加上用户信息的ID
     */
    private String appendUserId(String recordId) {
        String userId = "";
        try {
            // If the user lookup throws, the exception is printed and the method carries on with
            // the initial userId.
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        // Keeps the suffix from being added twice: with user id "42", "abc" becomes "abc42", while
        // "abc42" comes back unchanged, so callers may pass either form.
        if (!recordId.contains(userId)) {
            recordId += userId;
        }
        return recordId;
    }

    /**
     * 根据实体及其内容构建下载记录
     * @param id ID
     * @param url Url
     * @param name 名称
     * @return 下载记录
     */
    private DownloadInfo buildRecord(String id, String url, String name) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setId(id);
        downloadInfo.setUrl(url);
        downloadInfo.setName(name);
        // The record's business name is the entity table name, and the target directory is looked
        // up per table name.
        downloadInfo.setBusinessName(tableName);
        FileOperateManager fileOperateManager = FileOperateManager.getInstance(context);
        downloadInfo.setTargetPath(fileOperateManager.getDownloadDir(tableName));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        downloadInfo.setTimeStamp(df.format(new Date()));
        // New records start in the init state with a local timestamp such as "2020-01-31 08:05:09"
        // in pattern form.
        downloadInfo.setState(FileDownloadState.state.init);
        return downloadInfo;
    }

    /**
     * 保存实体并写入下载记录
     * @param entity 保存的实体
     * @return 下载记录
     */
    public DownloadInfo save(Object entity) {
        DownloadInfo downloadInfo2 = null;
        // Returns null without writing anything when the database could not be opened.
        if (columns == null || database == null) {
            return downloadInfo2;
        }

        // With columns id and url the finished statement is "INSERT OR REPLACE INTO VideoItem(id,
        // url)values(? , ? );", so there is one placeholder per entry in columns.
        String execSql = "INSERT OR REPLACE INTO " + tableName;
        for (int i = 0; i < columns.size(); i++) {
            if (i == 0) {
                execSql += "(";
            }
            execSql += columns.get(i).columnName;
            if (i == columns.size() - 1) {
                execSql += ")";
            } else {
                execSql += ", ";
            }
        }
        execSql += "values";
        for (int i = 0; i < columns.size(); i++) {
            if (i == 0) {
                execSql += "(";
            }
            execSql += "? ";
            if (i == columns.size() - 1) {
                execSql += ");";
            } else {
                execSql += ", ";
            }
        }
        ArrayList<String> values = new ArrayList<String>();
        String id = "";
        String url = "";
        String name = "";
        for (int i = 0; i < reflectedFields.length; i++) {
            Field field = reflectedFields[i];
            // setAccessible lets private fields be read.
            field.setAccessible(true);
            try {
                // 兼容Parcel
                if ("$change".equals(field.getName())
                        || "serialVersionUID".equals(field.getName())
                        || "isSelect".equals(field.getName())
                        || "CREATOR".equals(field.getName())) {
                    continue;
                }
                // String.valueOf turns a null field into the text "null" and a number into its
                // decimal text; every value is bound as a String.
                String fieldContent = String.valueOf(field.get(entity));
                if ("id".equals(field.getName())) {
                    // Only the field named id gets the user suffix, and that suffixed id is also
                    // the key of the download record.
                    fieldContent = appendUserId(fieldContent);
                    id = fieldContent;
                }
                if ("url".equals(field.getName())) {
                    url = fieldContent;
                }
                if ("name".equals(field.getName())) {
                    name = fieldContent;
                }
                values.add(fieldContent);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // execSQL takes its bind arguments as an array, so the list is copied over in the same
        // order.
        String[] valueArray = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            String val = values.get(i);
            valueArray[i] = val;
        }
        try {
            // Rows already stored under this id are removed first, as the tables have no unique key.
            if (!"".equals(id)) {
                database.execSQL("delete from " + tableName + " where id = ?", new String[] {id});
                database.execSQL("delete from " + DownloadTable.tableName + " where id = ?", new String[] {id});
            }
            // Any exception from the deletes or the two inserts is caught, and the method then
            // returns null rather than the built record.
            database.execSQL(execSql, valueArray);
            downloadInfo2 = buildRecord(id, url, name);
            execSql = "INSERT OR REPLACE INTO " + DownloadTable.tableName
                   + " (id, url, name, business_name, timeStamp, state, targetPath) values(?, ?, ?, ?, ?, ?, ?)";
            // state is stored as its enum ordinal and read back by fromOrdinal, so reordering the
            // state enum would change what stored rows mean.
            database.execSQL(execSql, new String[] {
                    downloadInfo2.getId(),
                    downloadInfo2.getUrl(),
                    downloadInfo2.getName(),
                    downloadInfo2.getBusinessName(),
                    downloadInfo2.getTimeStamp(),
                    String.valueOf(downloadInfo2.getState().ordinal()),
                    downloadInfo2.getTargetPath()
            });
        } catch (Exception e) {
            downloadInfo2 = null;
        }
        return downloadInfo2;
    }

    /**
     * 删除记录
     */
    public void deleteRecord(String verifyId) {
        // The id gets its user suffix first, and then the matching rows are deleted from both the
        // entity table and the record table; errors are ignored.
        verifyId = appendUserId(verifyId);
        if (database == null) {
            return ;
        }
        try {
            String sql = "delete from " + tableName + " where id = ?";
            database.execSQL(sql, new String[] {verifyId});
            sql = "delete from " + DownloadTable.tableName + " where id = ?";
            database.execSQL(sql, new String[] {verifyId});
        } catch (Exception e) {

        }
    }

    /**
     * 加载所有的数据记录
     * @return 下载记录列表
     */
    public List<Object> loadAll() {
        // Returns null if the database is missing or an entity cannot be made, and an empty list
        // if the table has no rows.
        if (database == null) {
            return null;
        }
        ArrayList<Object> meets = new ArrayList<Object>();
        String sql = "SELECT * FROM " + tableName;
        Cursor mCursor = null;
        try {
            mCursor = database.rawQuery(sql, null);
            while (mCursor.moveToNext()) {
                Object entity = newEntity();
                if (entity == null) {
                    return null;
                }
                // Fields are matched to columns by name; skipped fields have no column, so
                // getColumnIndex returns -1 and the field keeps its default value.
                for (int j = 0; j < reflectedFields.length; j++) {
                    Field field = reflectedFields[j];
                    field.setAccessible(true);
                    if (getColumnType(field) == TYPE_TEXT) {
                        int index = mCursor.getColumnIndex(field.getName());
                        if (index >= 0) {
                            String value = mCursor.getString(index);
                            field.set(entity, value);
                        }
                    } else if (getColumnType(field) == TYPE_INTEGER) {
                        int index = mCursor.getColumnIndex(field.getName());
                        if (index >= 0) {
                            // The int is boxed to Integer for field.set, which unboxes it again
                            // into an int field.
                            int value = mCursor.getInt(index);
                            field.set(entity, value);
                        }
                    }
                }
                meets.add(entity);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
            }
        }
        return meets;
    }

    /**
     * 加载数据记录
     * @return 下载记录型
     */
    public Object loadEntity(String verifyId) {
        // Looks up the suffixed id; when no row matches, entity is set to null and null is
        // returned.
        verifyId = appendUserId(verifyId);
        if (database == null) {
            return null;
        }
        Object entity = newEntity();
        if (entity == null) {
            return null;
        }
        String sql = "SELECT * FROM " + tableName + " where id = ?";
        Cursor mCursor = null;
        try {
            mCursor = database.rawQuery(sql, new String[] {verifyId});
            // Only the first matching row is copied into the entity.
            if (mCursor.moveToNext()) {
                for (int j = 0; j < reflectedFields.length; j++) {
                    Field field = reflectedFields[j];
                    field.setAccessible(true);
                    if (getColumnType(field) == TYPE_TEXT) {
                        int index = mCursor.getColumnIndex(field.getName());
                        if (index >= 0) {
                            String value = mCursor.getString(index);
                            field.set(entity, value);
                        }
                    } else if (getColumnType(field) == TYPE_INTEGER) {
                        int index = mCursor.getColumnIndex(field.getName());
                        if (index >= 0) {
                            int value = mCursor.getInt(index);
                            field.set(entity, value);
                        }
                    }
                }
            } else {
                entity = null;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
            }
        }
        return entity;
    }

    /**
     * 查找数据(ID)
     * @param verifyId ID
     * @return 根据ID查找到的记录
     */
    public DownloadInfo findRecord(String verifyId) {
        DownloadInfo downloadInfo = null;
        verifyId = appendUserId(verifyId);
        if (database == null) {
            return downloadInfo;
        }

        // SELECT * returns the columns in the order DownloadTable.createSql declares them, which
        // is what the fixed indexes 0 to 6 below depend on.
        String sql = "SELECT * FROM " + DownloadTable.tableName + " where id = ? ";
        Cursor mCursor = null;
        try {
            mCursor = database.rawQuery(sql, new String[] {verifyId});
            if (mCursor.moveToNext()) {
                downloadInfo = new DownloadInfo();
                downloadInfo.setId(mCursor.getString(0));
                downloadInfo.setUrl(mCursor.getString(1));
                downloadInfo.setName(mCursor.getString(2));
                downloadInfo.setBusinessName(mCursor.getString(3));
                downloadInfo.setTimeStamp(mCursor.getString(4));
                downloadInfo.setState(FileDownloadState.fromOrdinal(mCursor.getInt(5)));
                downloadInfo.setTargetPath(mCursor.getString(6));
            }
        } catch (Exception e) {
            // A query or read failure gives null, the same result as when no row matches.
            downloadInfo = null;
        } finally {
            try {
                if(mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
            }
        }
        return downloadInfo;
    }

    /**
     * 通过实体查找数据
     * @return 根据实体中的ID查找到的记录
     */
    public DownloadInfo findRecordByEntity(Object entity) {
        DownloadInfo downloadInfo = null;
        if (database == null) {
            return downloadInfo;
        }

        // 查找ID
        String verifyId = "";
        // Gets the raw value of the entity's id field, which then gets the user suffix just as
        // save gives it before storing.
        for (int j = 0; j < reflectedFields.length; j++) {
            Field field = reflectedFields[j];
            field.setAccessible(true);
            // ID
            if ("id".equals(field.getName())) {
                try {
                    String id = String.valueOf(field.get(entity));
                    verifyId = id;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        verifyId = appendUserId(verifyId);
        String sql = "SELECT * FROM " + DownloadTable.tableName + " where id = ? ";
        Cursor mCursor = null;
        try {
            mCursor = database.rawQuery(sql, new String[] {verifyId});
            if (mCursor.moveToNext()) {
                downloadInfo = new DownloadInfo();
                downloadInfo.setId(mCursor.getString(0));
                downloadInfo.setUrl(mCursor.getString(1));
                downloadInfo.setName(mCursor.getString(2));
                downloadInfo.setBusinessName(mCursor.getString(3));
                downloadInfo.setTimeStamp(mCursor.getString(4));
                downloadInfo.setState(FileDownloadState.fromOrdinal(mCursor.getInt(5)));
                downloadInfo.setTargetPath(mCursor.getString(6));
            }
        } catch (Exception e) {

        } finally {
            try {
                if(mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
            }
        }
        return downloadInfo;
    }

    /**
     * 更新下载状态
     * @param verifyId 记录ID
     * @param state
     */
    public void updateState(String verifyId, FileDownloadState.state state) {
        if (database == null) {
            return;
        }
        try {
            // The ordinal is written straight into the SQL text; the id is bound as it is given,
            // with no user suffix added, so callers pass the stored id, such as the one from the
            // DownloadInfo that save returns.
            String sql = "UPDATE " + DownloadTable.tableName + " set state = " + state.ordinal() +
                " where id = ? ";
            database.execSQL(sql, new Object[] {verifyId});
        } catch (Exception e) {

        }
    }

    /**
     * Column order here fixes the cursor indexes read in findRecord and findRecordByEntity, and
     * the column list used by the insert in save.
     */
    protected static class DownloadTable {
        static String tableName = "tbl_DownloadFiles";
        static String createSql = "CREATE TABLE " + tableName + "(id VARCHAR(50)," +
                "url VARCHAR(50)," +
                "name VARCHAR(50)," +
                "business_name VARCHAR(50)," +
                "timeStamp VARCHAR(50), " +
                "state INTEGER, " +
                "targetPath VARCHAR(50) " +
                ");";
    }

    /**
     * Checks sqlite_master for a table of that name; the name is placed into the SQL text, not
     * bound.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        Cursor cursor = null;

        StringBuilder sb = new StringBuilder("select 1 from sqlite_master where type='table' and name='");

        sb.append(tableName).append("';");
        try {
            // There is no catch, so query errors reach the caller, but the finally block still
            // closes the cursor.
            cursor = db.rawQuery(sb.toString(), null);
            if (cursor.moveToNext()) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
