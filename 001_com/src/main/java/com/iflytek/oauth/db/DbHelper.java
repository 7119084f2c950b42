/*
 * Maps plain Java objects to SQLite tables on Android and runs every read and write for them
 * through one shared helper. Callers call init once to build the process-wide instance, then use
 * getInstance, and call release to close it before another init. Each operation resolves the table
 * name from the class and checks that the table exists. It then turns objects into ContentValues
 * through DbEntity or EntityReflector, builds the SQL with SqlUtils and runs it on the handle kept
 * in the database field. Query results come back through readObjects or readRows, which close the
 * cursor, and onCreate and onUpgrade replay the SQL from the version configs that SqlUtils loads.
 */
package com.iflytek.oauth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.db.annotation.DbColumn;
import com.iflytek.oauth.db.annotation.DbTable;
import com.iflytek.oauth.db.cursor.CursorValue;
import com.iflytek.oauth.log.SdkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 数据库连接，所有sql语句的执行
 */

public class DbHelper extends SQLiteOpenHelper
{

    /**
     * Last handle any operation obtained; each call overwrites it with the result of
     * getReadableDatabase or getWritableDatabase, and release closes whatever handle is stored
     * here.
     */
    private SQLiteDatabase database;

    /**
     * Process-wide instance set by init and cleared by release; getInstance hands it back as is,
     * so it is null before init and after release.
     */
    private static DbHelper instance;
    
    

    /**
     * 对相关数据库进行操作前，请先调用此方法实例化数据库
     */
    public static DbHelper init(Context context, String databaseName, int databaseVersion)
    {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from building two helpers.
        // Arguments of later calls are ignored, so a second init with another name or version
        // still returns the first helper.
        if (instance == null)
        {
            synchronized (DbHelper.class)
            {
                if (instance == null)
                {
                    instance = new DbHelper(context, databaseName, null, databaseVersion);
                }
            }
        }
        return instance;
    }

    /**
     * 如已经初始化过数据库，在后续需要用到此对象时，调用此方法
     */
    public static DbHelper getInstance()
    {
        if (instance == null)
        {
            // Only logs; the caller still receives null and must handle it.
            SdkLog.info("please initialize the instance first");
        }
        return instance;
    }

    private Context context;
    private int version;

    /**
     * Default name that both constructors replace through configure; exportDatabase uses it to
     * locate and name the copied file.
     */
    private String dbName = "db_default";

    public DbHelper(Context context, String name, int version)
    {
        // Delegates with no cursor factory to the four-argument constructor, which already runs
        // configure.
        this(context, name, null, version);
        configure(name, context, version);
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        configure(name, context, version);
    }

    private void configure(String name, Context context, int ver)
    {
        // Keeps the application context instead of the one passed in, so a helper built from an
        // Activity does not hold that Activity; onCreate, onUpgrade and exportDatabase read it
        // later.
        this.context = context.getApplicationContext();
        // Target schema version that onCreate passes to onUpgrade as the upper bound.
        this.version = ver;
        this.dbName = name;
    }
    
    /**
     * 释放数据库实例，释放后instance为null，再需要用数据库时，请重新init
     */
    public static void release(){
    	// Closes only the handle cached in database; afterwards getInstance returns null until
    	// init runs again.
    	if(instance != null){
    		if(instance.database != null){
    			instance.database.close();
    			instance.database.releaseReference();
    		}
    		instance = null;
    	}
    }

    /**
     * 创建数据表
     */
    public void createTable(Class<?> clazz)
    {
        // No existence check here, unlike dropTable; save and saveAll call tableExists before
        // reaching this.
        String sql = SqlUtils.createTableSql(clazz);
        execSql(sql);
    }

    /**
     * 删除数据表
     */
    public void dropTable(Class<?> clazz)
    {
        // Checking first turns dropping a missing table into a no-op instead of running the drop
        // statement.
        if (tableExists(clazz))
        {
            String sql = SqlUtils.dropTableSql(clazz);
            execSql(sql);
        }
    }

    /**
     * 根据fieldAndValues，删除对应数据表中的记录
     */
    public int deleteByValues(Class<?> clazz, ContentValues fieldAndValues)
    {
        // Passes false for primaryBy, while deleteObject and every query path pass true to
        // SqlUtils.buildWhereClause.
        return deleteRows(clazz, fieldAndValues, false);
    }

    /**
     * 删除一批实体记录，删除的记录必须是同一数据表中的
     */
    public int deleteEntities(List<?> entities)
    {
        // A null list, an empty list or a null first element returns -1 without touching the
        // database; otherwise the first element's class picks the table for the whole list.
        if (entities != null && entities.size() > 0)
        {
            if (entities.get(0) != null)
            {
                Class<?> clazz = entities.get(0).getClass();
                return deleteByList(clazz, entities);
            }
        }
        return -1;
    }

    /**
     * 根据实体记录删除一条数据。删除的记录必须与数据表中唯一的记录对应
     * 
     * @param entity 实体记录
     * @return 删除的行数
     */
    public int deleteObject(Object entity)
    {
        Class<?> clazz = entity.getClass();
        // DbEntity instances convert themselves; any other object is read field by field through
        // EntityReflector. The same choice repeats in every entity-based method.
        ContentValues entityValues = entity instanceof DbEntity
                ? ((DbEntity) entity).toContentValues()
                : EntityReflector.toContentValues(entity);
        return deleteRows(clazz, entityValues, true);
    }

    /**
     * 根据相关的实体记录及附加条件更新数据表中的相关记录
     * 
     * @param otherValues 附加条件对应的实体记录
     */
    public int updateByObjects(Object clsAdapter, Object otherValues)
    {
        Class<?> clazz = clsAdapter.getClass();
        ContentValues adapterValues = clsAdapter instanceof DbEntity
                ? ((DbEntity) clsAdapter).toContentValues()
                : EntityReflector.toContentValues(clsAdapter);
        ContentValues exceptValues = otherValues instanceof DbEntity
                ? ((DbEntity) otherValues).toContentValues()
                : EntityReflector.toContentValues(otherValues);

        // The table comes from the first argument's class. Its values become the SET part,
        // sanitized in updateRows, and the second object's values become the WHERE clause
        // unchanged.
        return updateRows(clazz, adapterValues, exceptValues, true);
    }

    /**
     * 更新数据表中的记录
     * 
     * @param clazz 数据类型
     * @param notAllows 限制更新条件
     */
    public int updateByValues(Class<?> clazz, ContentValues fieldAndValues, ContentValues notAllows)
    {
        // Returns -1 when the table is missing, otherwise the number of rows that update changed.
        return updateRows(clazz, fieldAndValues, notAllows, false);
    }

    /**
     * 根据实体记录把相关记录保存到数据表中，如此表不存在，会先创建此表
     */
    public long save(Object entity)
    {
        // Creating the table here lets replaceRow's own tableExists check pass, so the first save
        // of a new type writes a row instead of returning -1.
        if (!tableExists(entity.getClass()))
        {
            createTable(entity.getClass());
        }
        // replaceOrThrow issues INSERT OR REPLACE, so a row that conflicts on a unique or primary
        // key is replaced; the result is the new row id, and failures throw SQLException.
        return replaceRow(entity);
    }

    /**
     * 把一系列的实体记录保存到数据表中，每一个实体记录必须与同一个数据表对应，如此表不存在，会先创建此表
     * 
     * @param entities 数据实体列表
     */
    public long saveAll(List entities)
    {
        // Ends as the row id of the last entity written, or -1 when the list is null, empty or
        // starts with null.
        long result = -1;
        if (entities != null && entities.size() > 0)
        {
            if (entities.get(0) != null)
            {
                Object entity = entities.get(0);
                if (!tableExists(entity.getClass()))
                {
                    createTable(entity.getClass());
                }
                Class<?> clazz = entity.getClass();
                DbTable dbTable = clazz.getAnnotation(DbTable.class);
                String tableName = null;
                // Table name rule used by every method: a non-empty @DbTable name wins, otherwise
                // the simple class name, so an unannotated class UserToken maps to table
                // UserToken.
                if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
                {
                    tableName = dbTable.name();
                }
                else
                {
                    tableName = clazz.getSimpleName();
                }
                database = getWritableDatabase();
                // All rows go in one transaction. If replaceOrThrow throws for any entity, the
                // exception leaves the loop before setTransactionSuccessful, and endTransaction in
                // finally rolls back every row this call already wrote.
                database.beginTransaction();
                try
                {
                    for (Object it : entities)
                    {
                        // Every element is converted and written to the first element's table,
                        // even if its own class differs.
                        ContentValues values = it instanceof DbEntity
                                ? ((DbEntity) it).toContentValues()
                                : EntityReflector.toContentValues(it);
                        // sanitizeValues drops null values and empty strings and stores Booleans
                        // as 1 or 0; a dropped column takes the table default on insert or
                        // replace.
                        values = sanitizeValues(values);
                        result = database.replaceOrThrow(tableName, null, values);
                    }
                    database.setTransactionSuccessful();
                }
                finally
                {
                    database.endTransaction();
                }
            }
        }
        return result;
    }

    /**
     * 插入新的记录，如相同的列限定值得记录已经存在，则插入会返回失败
     */
    public long insert(Object entity)
    {
        long result = -1;
        Class<?> clazz = entity.getClass();
        // Unlike save, a missing table is not created here; the method just returns -1.
        if (tableExists(clazz))
        {
            DbTable dbTable = clazz.getAnnotation(DbTable.class);
            String tableName = null;
            if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
            {
                tableName = dbTable.name();
            }
            else
            {
                tableName = clazz.getSimpleName();
            }
            ContentValues values = entity instanceof DbEntity
                    ? ((DbEntity) entity).toContentValues()
                    : EntityReflector.toContentValues(entity);
            values = sanitizeValues(values);
            database = getWritableDatabase();
            // insertOrThrow throws SQLException when a constraint fails, for example on a
            // duplicate key, so that case reaches the caller as an exception rather than as -1.
            result = database.insertOrThrow(tableName, null, values);
        }
        return result;
    }

    /**
     * 根据fieldAndValues查询所有相对应的行
     */
    public <T> List<T> queryByValues(Class<?> clazz, ContentValues fieldAndValues,
                                     String sortBy, String orderBy, String groupBy)
    {
        List<T> results = new ArrayList<T>();
        if (!tableExists(clazz))
        {
            // A missing table yields an empty list rather than an error.
            return results;
        }
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        String tableName = null;
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        database = getReadableDatabase();
        // SQLiteDatabase.query takes groupBy, having, orderBy and limit in that order, so the
        // parameter named sortBy fills GROUP BY, orderBy fills ORDER BY and groupBy fills LIMIT.
        // Selection args are null, so the conditions must be written into the WHERE text by
        // buildWhereClause.
        Cursor cursor = database.query(tableName, null, SqlUtils.buildWhereClause(fieldAndValues, true), null, sortBy, null, orderBy, groupBy);

        return readObjects(cursor, (Class<T>) clazz);
    }

    /**
     * 根据字段值对应的ContentValues查询相对应的行，并对结果行进行分页
     * 
     * @param sortBy 排序列
     * @param sortBys 每个排序列的排序规则
     */
    public <T> List<T> queryByValuesPaged(Class<?> clazz, ContentValues fieldAndValues,
                                          String[] sortBy, String[] sortBys, boolean[] compare,
                                          int orderBy, int groupBy)
    {
        // buildQueryArgs returns strings used by position: args[0] goes to ORDER BY, args[1] to
        // LIMIT and args[2] to GROUP BY, following the slot order queryByValues passes to query.
        String[] args = SqlUtils.buildQueryArgs(sortBy, sortBys, compare, orderBy, groupBy);
        return queryByValues(clazz, fieldAndValues, args[2], args[0], args[1]);
    }

    /**
     * 若条件对应的列名为同一列，则值之间是“或”的关系，最终的结果返回查询出来的所有行
     */
    public <T> List<T> queryByValuesList(Class<T> clazz, List<ContentValues> fieldAndValues,
                                         String sortBy, String orderBy, String groupBy)
    {
        List<T> results = new ArrayList<T>();
        if (fieldAndValues != null && fieldAndValues.size() > 0)
        {
            // Only the first map is checked for null; a null list, an empty list or a null first
            // map returns an empty list before any database access.
            if (fieldAndValues.get(0) == null)
            {
                return results;
            }

        }
        else
        {
            return results;
        }
        if (!tableExists(clazz))
        {
            return results;
        }

        String tableName = null;
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        database = getReadableDatabase();

        Cursor cursor = database.query(tableName, null, SqlUtils.buildOrWhereClause(fieldAndValues), null,
                sortBy, null, orderBy, groupBy);

        return readObjects(cursor, clazz);

    }

    /**
     * 若条件对应的列名为同一列，则值之间是“或”的关系，最终的结果返回查询出来的所有行，并对结果行进行分页
     */
    public <T> List<T> queryByValuesListPaged(Class<T> clazz, List<ContentValues> fieldAndValues,
                                              String[] sortBy, String[] sortBys, boolean[] compare,
                                              int orderBy, int groupBy)
    {
        String[] args = SqlUtils.buildQueryArgs(sortBy, sortBys, compare, orderBy, groupBy);
        return queryByValuesList(clazz, fieldAndValues, args[2], args[0], args[1]);
    }

    /**
     * 根据某一实体记录去查询与其相对应的数据表的相关记录
     */
    public <T> List<T> queryByEntity(T entity, String sortBy,
                                     String orderBy, String groupBy)
    {
        Class<?> clazz = entity.getClass();
        ContentValues values = entity instanceof DbEntity
                ? ((DbEntity) entity).toContentValues()
                : EntityReflector.toContentValues(entity);
        // The entity's own field values become the condition, combined by buildWhereClause with
        // primaryBy true as in every queryByValues call.
        return queryByValues(clazz, values, sortBy, orderBy, groupBy);
    }

    /**
     * 根据某一实体记录去查询与其相对应的数据表的相关记录，并对查询出来的结果进行分页
     * 
     * @param sortBys 排序规则
     */
    public <T> List<T> queryByEntityPaged(T entity, String[] sortBy,
                                          String[] sortBys, boolean[] compare, int orderBy, int groupBy)
    {
        String[] args = SqlUtils.buildQueryArgs(sortBy, sortBys, compare, orderBy, groupBy);
        return queryByEntity(entity, args[2], args[0], args[1]);
    }

    /**
     * 同一对象列表进行批量查询，若对象对应的列名为同一列，则值之间是“或”的关系
     */
    public <T> List<T> queryByEntities(List<T> entities, String sortBy,
                                       String orderBy, String groupBy)
    {
        List<T> results = new ArrayList<T>();
        if (entities != null && entities.size() > 0)
        {
            if (entities.get(0) != null)
            {

            }
            else
            {
                return results;
            }
        }
        else
        {
            return results;
        }
        // The first element's class picks both the table and the result type, and
        // buildOrWhereClause receives the entities themselves rather than ContentValues.
        Class<?> clazz = entities.get(0).getClass();
        if (!tableExists(clazz))
        {
            return results;
        }
        String tableName = null;
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        database = getReadableDatabase();

        Cursor cursor = database.query(tableName, null, SqlUtils.buildOrWhereClause(entities), null,
                sortBy, null, orderBy, groupBy);
        return readObjects(cursor, (Class<T>) clazz);
    }

    /**
     * 根据实体记录的数组，对数据进行查询，若实体记录的相关描述属于同一列，则对应的条件为“或” 的关系，同时对结果集进行分页
     */
    public <T> List<T> queryByEntitiesPaged(List<T> entities, String[] sortBy,
                                            String[] sortBys, boolean[] compare, int orderBy, int groupBy)
    {
        String[] args = SqlUtils.buildQueryArgs(sortBy, sortBys, compare, orderBy, groupBy);
        return queryByEntities(entities, args[2], args[0], args[1]);
    }

    /**
     * 根据相关的实体记录去查找相对应的数据表中的记录
     */
    public <T> List<T> findByEntity(T entity)
    {
        // Passing null for all three leaves out GROUP BY, ORDER BY and LIMIT, so every matching
        // row comes back in SQLite's own order.
        return queryByEntity(entity, null, null, null);
    }

    /**
     * 根据一系列的实体记录去查找相应的数据表中的记录
     */
    public <T> List<T> findEntities(List<T> entities)
    {
        return queryByEntities(entities, null, null, null);
    }

    /**
     * 根据字段值的映射媒介去查找相应的数据表中的数据
     */
    public <T> List<T> find(Class<?> clazz, ContentValues fieldValues)
    {
        return queryByValues(clazz, fieldValues, null, null, null);
    }

    /**
     * 根据一系列字段值的映射，对相应数据表进行查询
     */
    public <T> List<T> findByValuesList(Class<T> clazz, List<ContentValues> fieldValues)
    {
        return queryByValuesList(clazz, fieldValues, null, null, null);
    }

    /**
     * 根据sql语句，返回查询结果：列名与列对应的值的映射的列表
     */
    public List<Map<String, Object>> rawSelect(String sql, String[] params)
    {
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        database = getReadableDatabase();
        // params bind in order to the ? placeholders in sql; null means the statement has no
        // placeholders.
        Cursor cursor = database.rawQuery(sql, params);
        if (cursor == null)
        {
            return results;
        }
        else
        {
            // readRows closes the cursor after reading, so the caller gets plain maps and no open
            // cursor.
            return readRows(cursor);
        }
    }

    /**
     * 根据相应联表的对应对象实体，返回查询结果：列名与列对应的值的映射的列表
     */
    public List<Map<String, Object>> selectRaw(Object clsNameFrom, Object clsNameTo)
    {
        // The join SQL comes entirely from SqlUtils and runs without bound parameters.
        String sql = SqlUtils.buildJoinSql(clsNameFrom, clsNameTo);
        return rawSelect(sql, null);
    }

    /**
     * 统计数据表中的记录数
     */
    public int countRows(Class<?> clazz)
    {
        int rows = 0;

        if (!tableExists(clazz))
        {
            return rows;
        }
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        String tableName = null;
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        database = getReadableDatabase();
        String sql = "SELECT count(*) FROM " + tableName;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null)
        {
            try
            {
                // If the cursor is empty or getInt fails, the exception is logged and rows stays
                // 0; the cursor closes either way.
                cursor.moveToFirst();
                rows = cursor.getInt(0);
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return rows;
    }

    /**
     * 执行对应的sql语句
     */
    public void execSql(String sql)
    {
        database = getWritableDatabase();
        database.execSQL(sql);
    }

    /**
     * 判断数据表是否存在
     */
    public boolean tableExists(Class<?> clazz)
    {
        boolean result = false;
        Cursor cursor = null;
        try
        {
            database = getReadableDatabase();
            cursor = database.rawQuery(SqlUtils.tableExistsSql(clazz), null);
            // Treats the first column of the first row as a count. An empty result, a zero, or any
            // exception, which is only logged, all give false, so a database error looks like a
            // missing table to every caller.
            if (cursor.moveToNext() && cursor.getInt(0) > 0)
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 把数据库文件复制到指定目录中
     */
    public boolean exportDatabase(String targetDir)
    {
        // The source path is built from the package name and the database name given at
        // construction, inside the app's databases directory.
        String inFileName = "/data/data/" + context.getPackageName() + "/databases/" + dbName;
        File dbFile = new File(inFileName);
        File file = new File(targetDir + "/" + dbName);

        // An existing copy is deleted first so the new file starts empty.
        if (file.exists())
        {
            file.delete();
        }

        boolean result = false;
        try
        {
            // A missing parent directory is created; an unwritable target or a missing source file
            // lands in the catch blocks and the method returns false.
            file.getParentFile().mkdirs();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            FileChannel outChannel = fos.getChannel();
            FileInputStream fis = new FileInputStream(dbFile);
            FileChannel inChannel = fis.getChannel();
            // Copies dbFile.length() bytes from offset 0; result becomes true once transferTo
            // returns without throwing.
            inChannel.transferTo(0, dbFile.length(), outChannel);
            result = true;
        }
        catch (FileNotFoundException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (IOException e)
        {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * 根据对象的实体记录对数据表中的相关记录进行删除，对象的相关描述对应于数据表中的记录，必须是唯一的
     */
    private int deleteRows(Class<?> clazz, ContentValues values, boolean primaryBy)
    {
        int result = 0;
        if (!tableExists(clazz))
        {
            return result;
        }
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        String tableName = null;
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        database = getWritableDatabase();
        // Returns the number of rows removed; whereArgs is null, so the WHERE text carries the
        // values itself.
        result = database.delete(tableName, SqlUtils.buildWhereClause(values, primaryBy), null);
        return result;
    }

    /**
     * 根据列名-值的映射，对数据表中相关的记录进行删除
     */
    public int deleteByList(Class<?> clazz, List<?> fieldAndValues)
    {
        // -1 here means the table is missing, distinct from 0, which delete returns when nothing
        // matched.
        int result = -1;
        if (!tableExists(clazz))
        {
            return result;
        }
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        String tableName = null;
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        database = getWritableDatabase();
        result = database.delete(tableName, SqlUtils.buildOrWhereClause(fieldAndValues), null);
        return result;
    }

    /**
     * 根据列名-值的映射对数据进行更新，其中notAllows的映射为更新的限定条件
     */
    private int updateRows(Class<?> clazz, ContentValues fieldAndValues,
                           ContentValues notAllows, boolean primaryBy)
    {
        int result = -1;
        if (!tableExists(clazz))
        {
            return result;
        }
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        String tableName = null;
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        // Only the SET values are sanitized; the WHERE values in notAllows reach buildWhereClause
        // unchanged.
        ContentValues values = sanitizeValues(fieldAndValues);
        database = getWritableDatabase();
        result = database.update(tableName, values, SqlUtils.buildWhereClause(notAllows, primaryBy), null);
        return result;
    }

    /**
     * 根据实体记录把相关记录保存到数据表中
     */
    private long replaceRow(Object entity)
    {
        long result = -1;
        Class<?> clazz = entity.getClass();
        // Repeats the check save already made, so this returns -1 only when the table is still
        // missing.
        if (!tableExists(clazz))
        {
            return result;
        }
        String tableName = null;
        DbTable dbTable = clazz.getAnnotation(DbTable.class);
        if (dbTable != null && !TextUtils.isEmpty(dbTable.name()))
        {
            tableName = dbTable.name();
        }
        else
        {
            tableName = clazz.getSimpleName();
        }
        ContentValues values = entity instanceof DbEntity
                ? ((DbEntity) entity).toContentValues()
                : EntityReflector.toContentValues(entity);
        values = sanitizeValues(values);
        database = getWritableDatabase();
        result = database.replaceOrThrow(tableName, null, values);
        return result;
    }

    /**
     * 根据游标对象来构建对应实体对象的集合
     */
    private <T> List<T> readObjects(Cursor cursor, Class<T> clazz)
    {
        List<T> results = new ArrayList<T>();
        if (cursor != null)
        {
            try
            {
                // Each row builds a fresh instance through the no-argument constructor, so an
                // entity class needs one that newInstance can reach.
                while (cursor.moveToNext())
                {
                    Map<String, Object> fieldAndValues = new HashMap<String, Object>();
                    T milestone = null;
                    try
                    {
                        milestone = clazz.newInstance();
                    }
                    catch (InstantiationException e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }
                    catch (IllegalAccessException e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // getDeclaredFields lists only fields declared on the class itself, not
                    // inherited ones; static fields hold no per-row state and final fields cannot
                    // be assigned, so both are skipped.
                    Field[] fds = clazz.getDeclaredFields();
                    for (Field field : fds)
                    {
                        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                        {
                            continue;
                        }
                        String fieldName = field.getName();
                        DbColumn dbColumn = field.getAnnotation(DbColumn.class);
                        // Column lookup follows the same rule as table names: a non-empty
                        // @DbColumn name, else the field name. The map is keyed by that column
                        // name, and the field's Java type tells CursorValue how to read the cell.
                        if (dbColumn != null && !TextUtils.isEmpty(dbColumn.name()))
                        {
                            fieldName = dbColumn.name();
                        }
                        Class<?> type = field.getType();
                        // getColumnIndex returns -1 when the result has no such column; that index
                        // is passed to CursorValue as is.
                        int columnIndex = cursor.getColumnIndex(fieldName);
                        fieldAndValues.put(fieldName, new CursorValue(type, cursor, columnIndex).getValue());
                    }
                    // populate object
                    if (milestone instanceof DbEntity)
                    {
                        ((DbEntity) milestone).populate(fieldAndValues);
                    }
                    else
                    {
                        // Objects that are not DbEntity get their fields set from the map by
                        // EntityReflector, the same helper that converted them on the way in.
                        EntityReflector.populateFields(milestone, fieldAndValues);
                    }
                    results.add(milestone);
                }
            }
            finally
            {
                // The cursor closes even if building or populating an object throws.
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 把游标数据转换为对应的列名与对应的值的映射的列表
     */
    private List<Map<String, Object>> readRows(Cursor cursor)
    {
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        try
        {
            while (cursor.moveToNext())
            {
                Map<String, Object> fieldAndValues = new HashMap<String, Object>();
                // Each column goes in under its result-set name; when two columns share a name, as
                // in a join returning two id columns, the later one overwrites the earlier in the
                // HashMap.
                for (int i = 0; i < cursor.getColumnCount(); i++)
                {
                    fieldAndValues.put(cursor.getColumnName(i), new CursorValue(cursor, i).getValue());
                }
                results.add(fieldAndValues);
            }
        }
        finally
        {
            cursor.close();
        }
        return results;
    }

    /**
     * 删除映射表中为空或为空字符串的映射，并把Boolean值转换为1或0
     */
    private ContentValues sanitizeValues(ContentValues fieldAndValues)
    {
        // Works on a copy, so the caller's ContentValues stays unchanged; the loop reads the
        // original and removes keys from the copy.
        ContentValues values = new ContentValues();
        values.putAll(fieldAndValues);
        for (String key : fieldAndValues.keySet())
        {
            Object obj = fieldAndValues.get(key);

            Pattern pattern = Pattern.compile("");
            // Null values and empty strings are removed; for example {name: "", age: 3, ok: true}
            // becomes {age: 3, ok: 1}, because "3" does not fully match the empty pattern.
            if ((obj == null) || (obj instanceof Number && pattern.matcher(String.valueOf(obj)).matches())
                    || (obj instanceof String && TextUtils.isEmpty((String) obj)))
            {
                values.remove(key);
            }
            else if (obj instanceof Boolean)
            {
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                values.put(key, (Boolean) obj ? 1 : 0);
            }
        }
        return values;

    }

    private static final String appTag = "iflytek—eduOauth";
    @Override
    public void onCreate(SQLiteDatabase db){
    	
        // SQLiteOpenHelper calls onCreate, inside its own transaction, when the database file does
        // not yet exist; the transactions begun here and in onUpgrade nest inside that one.
        List<JSONObject> versionConfigs = SqlUtils.loadVersionConfigs(context);
        //第一次创建的情况下，取出第一个版本配置，升到对应的版本必定为最新版，所以仅需取第一条其升至最新版的sql语句即可
        if(versionConfigs != null && versionConfigs.size() > 0){
	        JSONObject jo = versionConfigs.get(0);
	        // Runs only when the first config's version is 1 or lower; with a higher first
	        // version, or a null or empty list, onCreate executes nothing.
	        if(jo.optInt("version") <= 1){
	        	String sql = jo.optString("sql");
	        	if(!TextUtils.isEmpty(sql)){
	        		// Splitting on ";" also splits at a semicolon inside a string literal, so
	        		// config SQL must not contain one there; empty pieces, such as the one after a
	        		// trailing semicolon, are skipped.
	        		String[] sqls = sql.split(";");
	        		db.beginTransaction();
	                for (String item : sqls)
	                {
	                    if (!TextUtils.isEmpty(item))
	                    {
	                        try
	                        {
	                            // A failing statement is logged and the remaining statements still
	                            // run, so a partly applied script is still committed.
	                            db.execSQL(item);
	                        }
	                        catch (SQLException e)
	                        {
	                            ThrowableExtension.printStackTrace(e);
	                        }
	                    }
	                }
	                // Passes 2 as the old version, so onUpgrade runs the configs whose version is
	                // above 2 and at most this.version; because db is already in a transaction,
	                // onUpgrade joins it rather than committing its own.
	                this.onUpgrade(db, 2, this.version);
	                db.setTransactionSuccessful();
	                db.endTransaction();
	        	}
	        }
        }
    }

    /**
     * 按版本配置依次执行高于oldVersion且不超过newVersion的sql语句
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        boolean ownTransaction = false;
        // When called from onCreate or inside SQLiteOpenHelper's own transaction, this joins that
        // transaction and leaves the commit to its owner; only a transaction begun here is ended
        // here.
        if (db.inTransaction())
        {
            // do nothing
        }
        else
        {
            db.beginTransaction();
            ownTransaction = true;
        }
        if (newVersion > oldVersion)
        {
            // Configs are walked in list order, and the loop stops at the first version above
            // newVersion, so the list must be sorted ascending. Example: oldVersion 1, newVersion
            // 3 and versions 1, 2, 3, 4 skip 1, run 2 and 3, and stop at 4.
            List<JSONObject> versionConfigs = SqlUtils.loadVersionConfigs(context);
            
        	for (int i = 0; i < versionConfigs.size(); i++)
            {
                JSONObject jo = versionConfigs.get(i);
                int version = jo.optInt("version");

                if (oldVersion < version)
                {
                	//配置的版本大于目标版本时结束
                	if (version > newVersion){
                		break;
                	}
                    String sql = jo.optString("sql");
                    if (!TextUtils.isEmpty(sql))
                    {
                        String[] sqls = sql.split(";");
                        for (String item : sqls)
                        {
                            // Statements are split, filtered and error-logged the same way as in
                            // onCreate.
                            if (!TextUtils.isEmpty(item))
                            {
                                try
                                {
                                    db.execSQL(item);
                                }
                                catch (SQLException e)
                                {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                    }
                }

            }
            if (ownTransaction)
            {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        else
        {
            // When newVersion is not above oldVersion no SQL runs, and a transaction begun here is
            // still ended.
            if (ownTransaction)
            {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }
}
