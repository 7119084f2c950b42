/*
 * Stores log configuration batches in a SQLite table whose name is given per instance, so one
 * class can serve several tables. Each StatsProtos.Batch becomes a row with type (its name), code
 * (its value) and content. Content holds the batch's items flattened into one JSON object by
 * encodeContent, and queryAll rebuilds batches through parseConfig. All access goes through
 * SqlTable.openDatabase, so the table exists before first use, and each public method swallows
 * database errors.
 */
package com.iflytek.statssdk.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.statssdk.entity.pb.nano.ReportPayload;
import com.iflytek.statssdk.entity.pb.nano.StatsProtos;
import com.iflytek.statssdk.storage.db.SqlTable;
import com.iflytek.statssdk.debug.StatsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogConfigTable extends SqlTable
{
    /**
     * Used in every statement and in the create SQL; it is set once in the constructor.
     */
    private String tableName;
    
    public LogConfigTable(String tableName)
    {
        this.tableName = tableName;
    }
    
    @SuppressWarnings("null")
    private static StatsProtos.Batch parseConfig(String type, String code,
            String content)
    {
        StatsProtos.Batch config = new StatsProtos.Batch();
        config.name = type;
        config.value = code;
        
        if (!TextUtils.isEmpty(content))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);
                Iterator<String> iterator = jsonObject.keys();
                List<ReportPayload.Event> kvs = new ArrayList<ReportPayload.Event>();
                while (iterator.hasNext())
                {
                    
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    ReportPayload.Event kv = new ReportPayload.Event();
                    kv.key = key;
                    kv.value = value;
                    kvs.add(kv);
                }
                config.items = kvs.toArray(new ReportPayload.Event[kvs.size()]);
            }
            catch (JSONException e)
            {
            }
        }
        
        return config;
    }
    
    /**
     * Returns null when there are no items, so the content column is stored as NULL. Items sharing
     * a key collapse to the last one, and any item that put rejects is skipped, so a round trip
     * can return fewer items than were stored.
     */
    private static String encodeContent(List<ReportPayload.Event> kvs)
    {
        if (kvs == null || kvs.isEmpty())
        {
            return null;
        }
        JSONObject json = new JSONObject();
        for (ReportPayload.Event kv : kvs)
        {
            try
            {
                json.put(kv.key, kv.value);
            }
            catch (JSONException e)
            {
            }
        }
        return json.toString();
    }
    
    /**
     * 插入日志配置
     */
    public int insertConfigs(List<StatsProtos.Batch> configs)
    {
        if (StatsLog.isEnabled())
        {
            StatsLog.logDebugIfEnabled("LogConfigTable", "insert(), configs is "
                    + configs);
        }
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                // All inserts from one call share a transaction. Any exception skips
                // setTransactionSuccessful, and endTransaction then rolls back every row of this
                // call.
                db.beginTransaction();
                for (StatsProtos.Batch config : configs)
                {
                    ContentValues values = config == null ? null
                            : new ContentValues();
                    if (config != null)
                    {
                        values.put("type", config.name);
                        values.put("code", config.value);
                        values.put("content",
                                encodeContent(Arrays.asList(config.items)));
                    }
                    // A null entry is skipped without ending the batch.
                    if (config == null)
                    {
                        continue;
                    }
                    String[] args = new String[]
                            { "type=?&code=?",
                                    config.name, config.value };
                    if (StatsLog.isEnabled())
                    {
                        StatsLog.logDebugIfEnabled("LogConfigTable",
                                "insert(), config is empty, must insert!");
                    }
                    // Each call appends new rows. The table has no unique key, so inserting the
                    // same type and code again leaves both rows until clear runs.
                    db.insert(tableName, null, values);
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
            }
            finally
            {
                try
                {
                    db.endTransaction();
                }
                catch (Exception e)
                {
                }
            }
        }
        return 0;
    }
    
    /**
     * 清空表
     */
    public void clear()
    {
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                // Deletes every row but keeps the table, so SqlTable's record that the table was
                // created stays correct.
                db.delete(tableName, null, null);
            }
            catch (Exception e)
            {
            }
        }
    }
    
    @Override
    protected final String getCreateTableSql()
    {
        // IF NOT EXISTS keeps this statement harmless when the table is already there from an
        // earlier run.
        StringBuilder createTableSql = new StringBuilder(
                " CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ")
                .append("id").append(" INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , ")
                .append("type").append(" TEXT ").append(" , ").append("code").append(" TEXT ")
                .append(" , ").append("content").append(" TEXT ")
                .append(" ) ");
        return createTableSql.toString();
    }
    
    public List<StatsProtos.Batch> queryAll()
    {
        // The result stays null when the database cannot be opened, when the table is empty, or on
        // any error. Callers must handle null as well as a list.
        List<StatsProtos.Batch> result = null;
        
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            Cursor cursor = null;
            try
            {
                cursor = db.query(tableName, null, null, null, null, null,
                        null, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    // getColumnIndexOrThrow throws if a column is missing, and the catch turns
                    // that into a null result.
                    int typeColumn = cursor.getColumnIndexOrThrow("type");
                    int codeColumn = cursor.getColumnIndexOrThrow("code");
                    int contentColumn = cursor
                            .getColumnIndexOrThrow("content");
                    result = new ArrayList<StatsProtos.Batch>();
                    do
                    {
                        
                        String type = cursor.getString(typeColumn);
                        String code = cursor.getString(codeColumn);
                        String content = cursor.getString(contentColumn);
                        StatsProtos.Batch config = parseConfig(type, code,
                                content);
                        result.add(config);
                    }
                    while (cursor.moveToNext());
                }
            }
            catch (Exception e)
            {
                result = null;
            }
            finally
            {
                // Closing in finally releases the cursor even when a row fails to parse or a
                // column lookup throws.
                if (cursor != null)
                {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        
        return result;
    }
}
