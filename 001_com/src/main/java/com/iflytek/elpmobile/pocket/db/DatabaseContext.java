/*
 * Context wrapper that makes Android database opening use files under the directory from
 * StorageManager's getPocketDir instead of the app's default database folder. getDatabasePath
 * builds the path and creates an empty file if it is missing, and both openOrCreateDatabase
 * overloads open whatever file it returns.
 */
package com.iflytek.elpmobile.pocket.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocket.storage.StorageManager;

import java.io.File;
import java.io.IOException;

/**
 * 通过继承ContextWrapper来自定义数据库文件的存放路径。
 */
public class DatabaseContext extends ContextWrapper {
	public DatabaseContext(Context base) {
		super(base);
	}
	
	@ Override
	public File getDatabasePath(String name) 
	{ 
		// The name is appended straight to the directory string, so any path separator has to come
		// from getPocketDir.
		File result = new File(StorageManager.getInstance().getPocketDir() + name); 
      if (!result.exists()) { 
          // 创建数据库文件
      		try {
      			result.createNewFile(); 
      			return result;
      		} catch (IOException e) {
      			ThrowableExtension.printStackTrace(e);
      		}	
      }
        return result;
	} 
	
	 @Override
	 public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			 SQLiteDatabase.CursorFactory factory) {
		 // Mode, factory and error handler are ignored; the database opens with no cursor factory.
		 return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	 }
 
	 @Override
	 public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			 SQLiteDatabase.CursorFactory factory,
			 DatabaseErrorHandler errorHandler) {
		 return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	 }
}
