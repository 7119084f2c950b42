/*
 * Stores objects of any class in SQLite through reflection and pairs each one with a row in the
 * shared download table. initClassInfo turns the class's declared fields into a column list.
 * establishTable then creates a table named after the class's simple name, and onCreate makes
 * tbl_DownloadFiles. addEntry, getEntry, getEntryState and deleteEntry all append the current user
 * id to the caller's id. updateEntryState instead uses its id as given, which matches the suffixed
 * ids held in download rows. Reads rebuild objects through a no-argument constructor and
 * reflective field sets. Most failures are caught and show up as null returns or skipped writes.
 */
package com.iflytek.elpmobile.zhijiaofu.filedownload.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.elpmobile.zhijiaofu.filedownload.module.DownloadFileDTO;
import com.iflytek.elpmobile.zhijiaofu.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.zhijiaofu.utils.CommonUserInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileBusinessDBManager extends SQLiteOpenHelper{
	
	/**
	 * Column type codes: a field that is not int or Integer is treated as a string column.
	 */
	private static final int TYPE_STRING = 0;
	private static final int TYPE_INTEGER = 1;

	private Context mContext;
	
	/**
	 * Writable database, or null if opening failed; most methods check it and then do nothing.
	 */
	private SQLiteDatabase mDBHelper;
	private String mBusinessName;
	private Class mClazz; 
	/**
	 * Holds every declared field, including the skipped "$change" and "serialVersionUID". Each
	 * loop walks this one array in the same order, so stored values line up with mTableColums.
	 */
	private Field [] mField;
	
	private ArrayList<Colum> mTableColums;
	
	protected static class Table{
		static String TABLE_NAME = "tbl_DownloadFiles";
		/**
		 * One row per download, with state kept as an enum ordinal; getEntryState reads this row
		 * by column position, so the column order here must not change.
		 */
		static String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(id VARCHAR(50),"
				+ "url VARCHAR(50),"
				+ "name VARCHAR(50),"
				+ "business_name VARCHAR(50)," 
				+ "timeStamp VARCHAR(50), state INTEGER, targetPath VARCHAR(50) );";
	}
	
	private class Colum{
		String value;
		int type;
	}
	
	private int getType(Field field){
		int type = TYPE_STRING;
		// Field.getType().toString() gives text such as "class java.lang.String" or "int", which
		// is why suffixes are matched; long, boolean and others fall back to TYPE_STRING.
		String name = field.getType().toString();

		if (name.endsWith("String")) {
			type = TYPE_STRING;
		} 
		
		if(name.endsWith("int") || name.endsWith("Integer")){
			type = TYPE_INTEGER;
		}
		return type;
	}

	/**
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 *            数据库版本号
	 */
	public FileBusinessDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,Class clazz) {
		super(context, name, factory, version);
		mContext = context;
		
		initClassInfo(clazz);
		
		// Opening the database runs onCreate on first use, which makes tbl_DownloadFiles;
		// establishTable then adds the business table.
		getHelper();
		establishTable();
	}
	

	/**
	 * 创建表
	 */
	public void establishTable() {
		if (mDBHelper == null) {
			return;
		}
		// The statement has no IF NOT EXISTS, so after the first start it throws; the empty catch
		// ends the transaction without success and the existing table stays as it is.
		try {
			mDBHelper.beginTransaction();
			mDBHelper.execSQL(createTableSQL());
			mDBHelper.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			mDBHelper.endTransaction();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
		// Only recreates the shared table if it is missing; business tables are untouched here.
		if (!existTable(db, Table.TABLE_NAME)) {
        	this.onCreate(db);
        }  
	}  
	
	/**
	 * 初始化类信息
	 * @param clazz 业务类
	 */
	private void initClassInfo(Class clazz){
		mClazz = clazz;
		mField = new Field[mClazz.getDeclaredFields().length];
		for(int i=0;i<mClazz.getDeclaredFields().length;i++){
			mField[i] = mClazz.getDeclaredFields()[i];
		}
		
		// Keeps the last dotted segment, e.g. "com.a.Lesson" becomes "Lesson", which names the
		// business table and the file folder.
		String [] split = clazz.getName().replace(".", "&").split("&");
		mBusinessName = split[split.length-1];
		
		mTableColums = new ArrayList<Colum>();
		for(int i=0;i<mField.length;i++){
			Field field = mField[i];
			Colum colum = new Colum();
			colum.type = getType(field);
			colum.value = field.getName();
			// Every field except those two names becomes a column named exactly as the field.
			if(!"$change".equals(colum.value) && !"serialVersionUID".equals(colum.value)){
				
			}
			else{
			    continue;
			}
			
			mTableColums.add(colum);
		}
	}
	
	private Object getObjectByClazz(){
        Object obj = null;
        
		try {
			// Needs an accessible no-argument constructor; any failure returns null, which makes
			// getEntries and getEntry return null.
			obj = Class.forName(mClazz.getName()).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	private void getHelper() {
		try {
			this.mDBHelper = this.getWritableDatabase();
		} catch (Exception localException) {

		}
	}
	
	public void exit(){
		mDBHelper.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			db.execSQL(Table.SQL_CREATE_TABLE);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 创建表SQL
	 */
	private String createTableSQL(){
		// For fields id (String) and count (int) in class Lesson, this yields "CREATE TABLE
		// Lesson(id VARCHAR(50), count INTEGER);".
		String result = "CREATE TABLE ";
		
		result = result + mBusinessName;
		
		for(int i=0;i<mTableColums.size();i++){
			if(i==0){
				result = result + "(";
			}
			Colum colum = mTableColums.get(i);
			if(colum.type == TYPE_STRING){
				result = result + colum.value + " VARCHAR(50)";
			}
			else if(colum.type == TYPE_INTEGER){
				result = result + colum.value + " INTEGER";
			}
			
			
			if(i== mTableColums.size()-1){
				result = result + ");";
			}
			else{
				result = result + ", ";
			}
		}
		
		return result;
	}
    
    /**
     * For id "42" and user id "u7" the key is "42u7"; if user info throws, the id is used
     * unchanged.
     */
    private String appendUserId(String fragmentId){
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId2();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        
        return fragmentId + userId;
    }
	
    private DownloadFileDTO initDownloadDTO(String id, String url, String name){
        DownloadFileDTO downloadFileDTO = new DownloadFileDTO();
        downloadFileDTO.setId(id);
        downloadFileDTO.setUrl(url);
        downloadFileDTO.setName(name);
        downloadFileDTO.setBusinessName(mBusinessName);
        // targetPath comes from FileOperateManager for this business, and the timestamp uses the
        // device's local time.
        downloadFileDTO.setTargetPath(FileOperateManager.getInstance(mContext).getPath(mBusinessName));
        downloadFileDTO.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        downloadFileDTO.setState(FileDownloadState.state.init);
        return downloadFileDTO;
    }
    
	/**
	 * 添加条目记录
	 *
	 */
	public DownloadFileDTO addEntry(Object obj) {
		if(mTableColums == null){
			return null;
		}
		
		if (mDBHelper == null) {
			return null;
		}
		
		// For the Lesson example this builds "INSERT OR REPLACE INTO Lesson(id, count)values(? , ?
		// );", with one placeholder per stored column.
		String sql = "INSERT OR REPLACE INTO " + mBusinessName;
		for(int i=0;i<mTableColums.size();i++){
			if(i==0){
				sql = sql + "(";
			}
			sql = sql + mTableColums.get(i).value;
			if(i== mTableColums.size()-1){
				sql = sql + ")";
			}
			else{
				sql = sql + ", ";
			}
		}
		

		String sql2 = sql + "values";
		for (int i = 0; i < mTableColums.size(); i++) {
			if (i == 0) {
				sql2 = sql2 + "(";
			}
			sql2 = sql2 + "? ";

			if (i == mTableColums.size() - 1) {
				sql2 = sql2 + ");";
			} else {
				sql2 = sql2 + ", ";
			}
		}

		List<String> entries = new ArrayList<String>();
		DownloadFileDTO downloadFileDTO = null;
		
		String fragmentId = "";
		String url = "";
		String name = "";
		
		// Values are collected in mField order, skipping the same two names as the column list, so
		// they match the placeholders one for one.
		for (int i = 0; i < mField.length; i++) {
			Field field = mField[i];
			field.setAccessible(true);// 修改访问权限

			try {
				if("$change".equals(field.getName()) || "serialVersionUID".equals(field.getName())){

                    //Do Nothing

                }else{
					// String.valueOf turns a null field into the text "null"; every value, ints
					// included, is bound as a string.
					String value = String.valueOf(field.get(obj));
					if("id".equals(field.getName())){
						// Only the id column is stored with the user suffix. url and name come
						// from fields with exactly those names and stay empty if such fields are
						// absent.
						value = appendUserId(value);
						fragmentId = value;
					}
					if("url".equals(field.getName())){
						url = value;
					}
					if("name".equals(field.getName())){
						name = value;
					}
					entries.add(value);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		int size = entries.size();
		String[] selectionArgs = new String[size];
		for (int i = 0; i < entries.size(); i++) {
			selectionArgs[i] = entries.get(i);
		}
        
		try {
			// Rows already stored under this id are removed first, as the tables have no unique key.
			if (!"".equals(fragmentId)) {
				mDBHelper.execSQL("delete from " + mBusinessName + " where id = ?", new String[] { fragmentId });
				mDBHelper.execSQL("delete from " + Table.TABLE_NAME + " where id = ?", new String[] { fragmentId });
			}
			// 插入数据
			mDBHelper.execSQL(sql2, selectionArgs);
			
			downloadFileDTO = initDownloadDTO(fragmentId, url, name);
			
			String sql3 = "INSERT OR REPLACE INTO " + Table.TABLE_NAME
					+ " (id, url, name, business_name, timeStamp, state, targetPath) values(?, ?, ?, ?, ?, ?, ?)";
			
			//插入数据
			mDBHelper.execSQL(sql3, new String[]{ downloadFileDTO.getId(), downloadFileDTO.getUrl(), downloadFileDTO.getName(), downloadFileDTO.getBusinessName(), downloadFileDTO.getTimeStamp(), String.valueOf(downloadFileDTO.getState().ordinal()), downloadFileDTO.getTargetPath()});
		} catch (Exception e) {
			// Any failure in the deletes or inserts returns null to the caller; the statements do
			// not run in one transaction.
			downloadFileDTO = null;
		}
		
		return downloadFileDTO;
	}

	/**
	 * 删除条目记录
	 * @param id
	 */
	public void deleteEntry(String id) {
	    	
		// Both tables are keyed by the suffixed id, so the caller passes the bare id; errors are
		// ignored.
		id = appendUserId(id);
		
		if (mDBHelper != null) {
			try {
				mDBHelper.execSQL("delete from " + mBusinessName
						+ " where id = ?", new String[] { id });
				mDBHelper.execSQL("delete from " + Table.TABLE_NAME
						+ " where id = ?", new String[] { id });
			} catch (Exception localException) {

			}
		} 
		
	}

	/**
	 * 获得所有条目信息
	 */
	public List<Object> getEntries() {
		
		if (mDBHelper != null) {
			List<Object> objects = new ArrayList<Object>();
			// Has no user filter, so it returns rows of all users, and each id field holds the
			// stored value with its suffix.
			String sql = "SELECT * FROM " + mBusinessName;
			Cursor cursor = null;
			try {
				cursor = mDBHelper.rawQuery(sql, null);

				while (cursor.moveToNext()) {
	                Object obj = getObjectByClazz();
	                if(obj == null){
	                	// If the class cannot be instantiated, the whole result is null, even when
	                	// earlier rows were already read.
	                	return null;
	                }
	                
	                for (int i = 0; i < mField.length; i++) {
						Field field = mField[i];
						field.setAccessible(true);// 修改访问权限
						
						if("$change".equals(field.getName()) || "serialVersionUID".equals(field.getName())){
							continue;
						}
						if(getType(field) == TYPE_STRING){
							// Columns are found by field name, since the table was created from
							// these field names; int fields are filled with getInt.
							field.set(obj, cursor.getString(cursor.getColumnIndex(field.getName())));
						}
						else if(getType(field) == TYPE_INTEGER){
							field.set(obj, cursor.getInt(cursor.getColumnIndex(field.getName())));
						}
	                }
	                
	                objects.add(obj);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Exception localException1) {

				}
			}
			// 出错时返回已读取的部分条目
			return objects;
		} 
		return null;
	}

	
    public Object getEntry(String id) {
    	
    	id = appendUserId(id);
    	
        if (mDBHelper != null) {
        	// The object is created before the query, then set to null when no row has this id.
        	Object object = getObjectByClazz();
        	if(object==null){
        		return null;
        	}
        	
        	String sql = "SELECT * FROM " + mBusinessName + " where id = ?";
            Cursor cursor = null;
            try {
                cursor = mDBHelper.rawQuery(sql, new String[]{ id });
                if (cursor.moveToNext()) {
	                for (int i = 0; i < mField.length; i++) {
						Field field = mField[i];
						field.setAccessible(true);// 修改访问权限
						
						if("$change".equals(field.getName()) || "serialVersionUID".equals(field.getName())){
							continue;
						}
						if(getType(field) == TYPE_STRING){
							field.set(object, cursor.getString(cursor.getColumnIndex(field.getName())));
						}
						else if(getType(field) == TYPE_INTEGER){
							field.set(object, cursor.getInt(cursor.getColumnIndex(field.getName())));
						}
	                }
                }
                else{
                	object=null;
                }
                
            } catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
            finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception localException1) {

                }
            }
            
            return object;
        } else {
            return null;
        }
    }
    
    public DownloadFileDTO getEntryState(String id){
    	DownloadFileDTO downloadFileDTO = null;
    	
    	id = appendUserId(id);
    	
    	 if (mDBHelper != null) {
    		 String sql = "SELECT * FROM " + Table.TABLE_NAME + " where id = ? ";
    		 Cursor cursor = null;
    		 try {
                 cursor = mDBHelper.rawQuery(sql, new String[]{ id });
                 if (cursor.moveToNext()) {
                	 downloadFileDTO = new DownloadFileDTO();
                	 // Reads by position, relying on the column order in SQL_CREATE_TABLE; the
                	 // stored ordinal is mapped back through FileDownloadState.obtainState.
                	 downloadFileDTO.setId(cursor.getString(0));
                	 downloadFileDTO.setUrl(cursor.getString(1));
                	 downloadFileDTO.setName(cursor.getString(2));
                	 downloadFileDTO.setBusinessName(cursor.getString(3));
                	 downloadFileDTO.setTimeStamp(cursor.getString(4));
                	 downloadFileDTO.setState(FileDownloadState.obtainState(cursor.getInt(5)));
                	 downloadFileDTO.setTargetPath(cursor.getString(6));
    			} 
                 else{
                	 downloadFileDTO = null;
                 }
    		 } catch (Exception e) {
    			 downloadFileDTO = null;
             } finally {
                 try {
                     if (cursor != null) {
                         cursor.close();
                     }
                 } catch (Exception localException1) {

                 }
             }
    	 }
    	 
		return downloadFileDTO;
    }
    
	public DownloadFileDTO getEntryState(Object obj) {
		DownloadFileDTO downloadFileDTO = null;
    	 
    	 if (mDBHelper != null) {
    		 	String id = "";
             	// The id is read from the object's "id" field and suffixed the same way the id
             	// overload does; an object without that field is looked up as the suffix alone.
             	for (int j = 0; j < mField.length; j++) {
   					Field field = mField[j];
   					field.setAccessible(true);// 修改访问权限
   					
   					if("id".equals(field.getName())){
   						try {
							id = String.valueOf(field.get(obj));
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
   					}
    	    	}
   				
   				id = appendUserId(id);
   				
    		 String sql = "SELECT * FROM " + Table.TABLE_NAME + " where id = ? ";
    		 Cursor cursor = null;
    		 try {
                 cursor = mDBHelper.rawQuery(sql, new String[]{ id });
                 if (cursor.moveToNext()) {
                	 downloadFileDTO = new DownloadFileDTO();
                	 downloadFileDTO.setId(cursor.getString(0));
                	 downloadFileDTO.setUrl(cursor.getString(1));
                	 downloadFileDTO.setName(cursor.getString(2));
                	 downloadFileDTO.setBusinessName(cursor.getString(3));
                	 downloadFileDTO.setTimeStamp(cursor.getString(4));
                	 downloadFileDTO.setState(FileDownloadState.obtainState(cursor.getInt(5)));
                	 downloadFileDTO.setTargetPath(cursor.getString(6));
    			} 
                 else{
                	 downloadFileDTO = null;
                 }
             
             } 
    		 catch (Exception e) {
            	 //Do Nothing
             } 
             finally {
                 try {
                     if (cursor != null) {
                         cursor.close();
                     }
                 } catch (Exception localException1) {

                 }
             }
    	 }
    	 
		return downloadFileDTO;
	}
    
    
	/*
	 * 更新数据库中文件状态
	 * */
    public void updateEntryState(String id, FileDownloadState.state downloadState){
        if(mDBHelper != null){
            try{
                // The ordinal is written into the SQL text and the id is bound as given, so
                // callers pass the stored id, as held in DownloadFileDTO.getId().
                String sql = "UPDATE " + Table.TABLE_NAME +
                             " set state = " + downloadState.ordinal() + 
                             " where id = ? ";
                mDBHelper.execSQL(sql, new Object[]{ id });
            }
            catch (Exception localException) {

            }
        }
        
    }
    
    /** 
     * check if table exists in database
     * @param dbhelp database to be checked
     * @param tablename table name to be checked
     * @return true if table exists in database
     */
   public static boolean existTable(SQLiteDatabase dbhelp, String tablename) {  
       Cursor cursor = null;  
       try {  
           StringBuilder sbSQL = new StringBuilder();  
           // The table name is put into the query as literal text; the method returns true when
           // sqlite_master has a matching row, and the finally block closes the cursor even on
           // return.
           sbSQL.append("select 1 from sqlite_master where type='table' and name='");  
           sbSQL.append(tablename).append("';");  
           cursor = dbhelp.rawQuery(sbSQL.toString(), null);  
           return cursor.moveToNext();  
       } finally {  
           if (cursor != null)  
               cursor.close();  
       }  
   }

}
