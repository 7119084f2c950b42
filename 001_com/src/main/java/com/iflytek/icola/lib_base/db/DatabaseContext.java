/*
 * Wraps a Context so that databases opened through it live at a path built from the package name,
 * data/data/<package>/databases/<name>. The directory and an empty file are created on demand.
 * Both openOrCreateDatabase overloads open the file at that path directly through SQLiteDatabase.
 * The helpers compare that location with a second directory given at construction, and copy a
 * database file into it byte by byte.
 */
package com.iflytek.icola.lib_base.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseContext extends ContextWrapper {
	/**
	 * Target directory for copied database files; existInDataAndNotInSdcard creates it when it is
	 * absent.
	 */
	private String dbSdDir;

	public DatabaseContext(Context base, String dbSdDir) {
		super(base);
		this.dbSdDir = dbSdDir;
	}

	/**
	 * 数据库文件放在应用的databases目录下，不存在时创建
	 */

	@Override
	public File getDatabasePath(String name) {
		// The path has no leading slash, so java.io.File resolves it against the process's working
		// directory.
		File dirAppData = new File("data/data/" + this.getPackageName()
				+ "/databases");
		if (!dirAppData.exists()) {// 如果文件夹不存在，则创建
			dirAppData.mkdirs();
		}
		File dbAppData = new File("data/data/" + this.getPackageName()
				+ "/databases/" + name);
		if (!dbAppData.exists()) {// 如果文件不存在，则创建
			try {
				dbAppData.createNewFile();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return dbAppData;
	}

	/**
	 * 覆盖方法
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// mode, factory and errorHandler are not used; the database opens with no cursor factory.
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
		return result;
	}
	
	private boolean existInDataAndNotInSdcard(String dbName) {
		String pathInDate = "data/data/" + this.getPackageName()
				+ "/databases/" + dbName;
		String pathInSdcard = dbSdDir + File.separator + dbName;
		File dirSdcard = new File(dbSdDir);
		if (!dirSdcard.exists()) {// 如果文件夹不存在，则创建
			dirSdcard.mkdirs();
		}
		File fileInDate = new File(pathInDate);
		File fileInSdcard = new File(pathInSdcard);
		if (fileInDate.exists() && !fileInSdcard.exists()) {
			return true;
		}
		return false;
	}

	/*
	 * 把数据库文件复制到SD卡的指定目录
	 */
	private File copyDBToSDcrad(String dbName) {
		String pathInDate = "data/data/" + this.getPackageName()
				+ "/databases/" + dbName;
		String pathInSdcard = dbSdDir + File.separator + dbName;
		return copyFile(pathInDate, pathInSdcard);
	}

	/***
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return File 复制后的文件，出错时为null
	 */
	public static File copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			File newfile = new File(newPath);
			// The target is created even when the source is missing, so a missing source yields an
			// empty file rather than null.
			if (!newfile.exists()) {// 如果文件不存在，则创建
				newfile.createNewFile();
			}
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
			return newfile;
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			ThrowableExtension.printStackTrace(e);
		}
		// Reached only when an exception was thrown during the copy.
		return null;
	}
}
