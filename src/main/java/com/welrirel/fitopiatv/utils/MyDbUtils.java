/*
 * Local persistence on an xUtils DbUtils database opened lazily from the application context. It
 * stores JSON strings keyed by id as JsonCacheBean rows and keeps one WeekCalorieBean record under
 * ConstantValues.WeekCalorie. Errors are printed and reported as null or false rather than thrown.
 */
package com.welrirel.fitopiatv.utils;

import com.welrirel.fitopiatv.bean.JsonCacheBean;
import com.welrirel.fitopiatv.bean.WeekCalorieBean;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.constans.ConstantValues;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDbUtils {
	private static DbUtils dbUtils = null;

	private MyDbUtils() {
	}

	/**
	 * The first call creates the DbUtils for "fitopia.db2" with debug off and transactions
	 * allowed; later calls return the same instance.
	 */
	public static DbUtils getDbUtils() {
		if (dbUtils == null) {
			
			dbUtils = DbUtils.create(MyApplication.getApp(),"fitopia.db2");
			dbUtils.configDebug(false);
			dbUtils.configAllowTransaction(true);
		}
		return dbUtils;
	}

	public static JSONObject getCacheData(String id) {
		JSONObject jsonData = null;
		try {
			// findById gives null when no row has this id, and the method then returns null.
			// Stored text that is not valid JSON also ends in null through the catch.
			JsonCacheBean data = getDbUtils().findById(JsonCacheBean.class, id);
			if (data != null) {
				jsonData = new JSONObject(data.getCacheData());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	public static String getCacheDataStr(String id) {
		String data = null;
		try {
			// When the row is missing the chained getCacheData call throws, and the catch turns
			// that into a null result.
			data = getDbUtils().findById(JsonCacheBean.class, id).getCacheData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Null data returns false without touching the database. saveOrUpdate replaces any existing
	 * row with the same id.
	 */
	public static boolean cacheData(String id, String data) {
		try {
			if (data != null) {
				JsonCacheBean cacheBean = new JsonCacheBean();
				cacheBean.setId(id);
				cacheBean.setCacheData(data);
				getDbUtils().saveOrUpdate(cacheBean);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static WeekCalorieBean getWeekCalorie() {
		WeekCalorieBean wcb = null;
		try {
			wcb = getDbUtils().findById(WeekCalorieBean.class, ConstantValues.WeekCalorie);
			MyLog.print("WeekCalorie", "" + wcb);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return wcb;
	}
	
	public static void saveTrainCalorie(int calorie, long trainTime) {
		try {
			WeekCalorieBean wcb = getDbUtils().findById(WeekCalorieBean.class, ConstantValues.WeekCalorie);
			if (wcb != null) {
				// keep accumulating only while the stored record is within the current week
				Date time = CalendarUtils.getWeekdayOfDate(new Date());
				// If the stored time is at or after the computed boundary, a stored 300 plus
				// calorie 200 gives 500; otherwise the total restarts at 200.
				if (wcb.getTime() >= time.getTime()) {
					wcb.setColorie(wcb.getColorie() + calorie);
				} else {
					wcb.setColorie(calorie);
				}
			} else {
				wcb = new WeekCalorieBean();
				wcb.setColorie(calorie);
			}
			// The stored time always becomes this training's time, and the count goes up on every
			// save, even when the calorie total restarts.
			wcb.setTime(trainTime);
			wcb.setCount(wcb.getCount() + 1);
			getDbUtils().saveOrUpdate(wcb);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
