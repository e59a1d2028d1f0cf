/*
 * Holds one shared SQLiteDatabase in a static field, opened when the class is first loaded. The
 * static block closes any earlier handle, then calls create. create makes the Configs.ckPath
 * directory if needed and opens hs.db read-write. If that throws, it creates the file, adds the
 * area table and sets the schema version to 0. DBhelper reads db directly and checks it for null,
 * which it stays when both opens fail.
 */
package com.ck.db;

import android.database.sqlite.SQLiteDatabase;

import com.ck.utils.Configs;
import com.ck.utils.LogInfo;

import java.io.File;

// 连接数据库的封闭类，不具体做什么功能，只负责初始化数据库
public class DBEngine {
	public static final String TAG = "DBEngine";
	public static SQLiteDatabase db;

	static {
		close();
		create(); 
	}

	public static void create() {

		try {
			File file = new File(Configs.ckPath);
			if (!file.isDirectory()) {
				file.mkdirs();
			}

			// Opening with OPEN_READWRITE and no create flag throws when the file is missing,
			// which sends control to the creating branch.
			db = SQLiteDatabase.openDatabase(Configs.ckPath + "hs.db", null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			// 数据库不存在时新建并建表
			try {
			
				db = SQLiteDatabase.openOrCreateDatabase(Configs.ckPath + "hs.db", null);
				creatTableArea();
				
				// 当创建完成后把版本号设置为0
				
				db.setVersion(0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

	}
	private static boolean createTable() {
		try {
			
			LogInfo.LogOutE("creatTableSeats",
					"--------------------------------------------");
			db.execSQL("CREATE TABLE area ( _id INTEGER PRIMARY KEY,   id INTEGER,  name text, pid INTEGER, cid INTEGER, isCity INTEGER);");
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Creates the area table. Any SQL error, such as the table already existing, is swallowed, and
	 * the method returns false either way.
	 */
	private static boolean creatTableArea( ) {

		try {
			LogInfo.LogOutE("creatTableSeats",
					"--------------------------------------------");
			db.execSQL("CREATE TABLE area ( _id INTEGER PRIMARY KEY,   id INTEGER,  name text, pid INTEGER, cid INTEGER, isCity INTEGER);");
		} catch (Exception e) {
		}
		return false;
	}

	public static void close() {
		try {
			// releaseMemory asks SQLite to free what memory it can before the handle is closed.
			SQLiteDatabase.releaseMemory();
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
