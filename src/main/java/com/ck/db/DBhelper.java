/*
 * Stores and reads a province and city hierarchy in the area table of the shared DBEngine
 * database. Each row's pid and cid place it in the tree: provinces have both at 0, and cities
 * carry their province id as pid. saveArea replaces the whole table inside one transaction. The
 * get methods query it and map rows to model objects. When the database is not open, they return
 * -1, an empty list or 0.
 */
package com.ck.db;

import android.database.Cursor;
import android.database.SQLException;

import com.ck.model.AreaModel;
import com.ck.model.CityModel;
import com.ck.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

public class DBhelper extends DBEngine {

	public DBhelper() {
	}

	// ---------------------------保存地区信息----------------------------------//
	public void saveArea(List<ProvinceModel>list) {
	
			//保存之前先清除之前的设置
			if (db != null) {
				db.beginTransaction();
				try {
					// All rows are removed first, so the table then holds only the given list; a failed
					// insert rolls the delete back with it.
					db.execSQL(
							"delete from area");
					String sql = "insert into area (id,name,pid,cid,isCity) values (?,?,?,?,?)";
					// Province rows get pid and cid 0 plus isCity, and city rows get their
					// province id as pid with cid and isCity 0. For example, province 11 with city
					// 1101 gives rows (11, name, 0, 0, isCity) and (1101, name, 11, 0, 0).
					for(int i=0;i<list.size();i++){
						ProvinceModel pm = list.get(i);
						db.execSQL(
								sql, 
									new String[]{ pm.getId()+"", pm.getName(), 0+"", 0+"",pm.getIsCity()+""});
						List<CityModel>cityModelList = pm.getCityModels();
						for(int j=0;j<cityModelList.size();j++){
							CityModel cityModel = cityModelList.get(j);
							db.execSQL(
									sql,new String[]{ cityModel.getId()+"",cityModel.getName(),cityModel.getpId()+"",0+"",0+""});
						}
						
					}
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					e.printStackTrace();
				} finally{
					// endTransaction sits in finally so the transaction is closed even when an
					// exception other than SQLException escapes.
					db.endTransaction();
				}
			}
		
	}
	
	
	// 读取地区编号
	public int getArea(String areaName) {
		// Returns the id of the first row whose name matches exactly, or -1 when none matches or
		// the database is not open.
		int id = -1;
		if (db != null) {
			String sql = " select * from area where name=?";
			Cursor cursor = db
					.rawQuery(sql, new String[]{ String.valueOf(areaName) });

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getInt(cursor.getColumnIndex("id"));
			}
			cursor.close();
		}
		return id;
	}
	
	
	/**
	 * Runs the same query as getArea and likewise returns the matching row's id, not a name.
	 */
	public int getAreaName(String areaName) {
		int id = -1;
		if (db != null) {
			String sql = " select * from area where name=?";
			Cursor cursor = db
					.rawQuery(sql, new String[]{ String.valueOf(areaName) });

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getInt(cursor.getColumnIndex("id"));
			}
			cursor.close();
		}
		return id;
	}
	
	// 读取省份列表
		public List<ProvinceModel> getProvinceList() {
			List<ProvinceModel>list = new ArrayList<ProvinceModel>();
			try {
			    if (db != null) {
					// The string '0' is converted by the INTEGER affinity of pid and cid before
					// comparing, so province rows match.
					String sql  = "select * from area where pid='0' and  cid='0'";
					Cursor cursor = db
							.rawQuery(sql, null);

					if (cursor.getCount() > 0) {
						// The cursor starts before the first row, so moveToNext visits every row
						// including the first.
						while(cursor.moveToNext()){
							ProvinceModel pm = new ProvinceModel();
							pm.id =cursor.getInt(cursor.getColumnIndex("id"));
							pm.name =cursor.getString(cursor.getColumnIndex("name"));
							list.add(pm);
						}
						
					}
					cursor.close();
				}
			} catch (Exception e) {
			    e.printStackTrace();
           }
			return list;
			
		}
	 
		
		// 读取城市列表
		public List<CityModel> getCityList(int pid) {
			List<CityModel>list = new ArrayList<CityModel>();
			try {
			    if (db != null) {
					// Cities of the given province are the rows with pid equal to it and cid 0.
					String sql  = "select * from area where pid='"+pid+"' and  cid='0'";
					Cursor cursor = db
							.rawQuery(sql, null);

					if (cursor.getCount() > 0) {
						while(cursor.moveToNext()){
							CityModel cm = new CityModel();
							cm.id =cursor.getInt(cursor.getColumnIndex("id"));
							cm.name =cursor.getString(cursor.getColumnIndex("name"));
							cm.pId =cursor.getInt(cursor.getColumnIndex("pid"));
							list.add(cm);
						}
						
					}
					cursor.close();
				}
			} catch (Exception e) {
			    e.printStackTrace();
           }
			return list;
			
		}
		// 读取区县列表
		public List<AreaModel> getAreaList(int pid,int cid) {
			List<AreaModel>list = new ArrayList<AreaModel>();
			try {
			    if (db != null) {
					// Returns the rows whose pid and cid both match. With cid 0, these are the
					// same city rows getCityList returns.
					String sql  = "select * from area where pid='"+pid+"' and  cid='"+cid+"'";
					Cursor cursor = db
							.rawQuery(sql, null);

					if (cursor.getCount() > 0) {
						while(cursor.moveToNext()){
							AreaModel am = new AreaModel();
							am.id =cursor.getInt(cursor.getColumnIndex("id"));
							am.name =cursor.getString(cursor.getColumnIndex("name"));
							list.add(am);
						}
						
					}
					cursor.close();
				}
			} catch (Exception e) {
			    e.printStackTrace();
           }
			return list;
			
		}

		
		// 地区记录数
		public int getAreaSize() {
			
			if (db == null) {
				return 0;
			} else {
				// Counts every row, provinces and cities alike, by fetching their ids and taking
				// the cursor's row count.
				String sql = "select id from area ";
				Cursor cursor = 
						db.rawQuery(sql, null);
				int count = cursor.getCount();
				cursor.close();
				return count;
			}
		}
	

}
