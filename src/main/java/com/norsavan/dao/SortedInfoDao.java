/*
 * Wraps an ORMLite DAO for SortedInfoBean rows and exposes insert, upsert, delete, date-based
 * purge and lookup calls. The constructor fetches the shared DatabaseHelper and the typed DAO
 * once; every later method uses that DAO. Each method catches SQLException, logs it under TAG and
 * turns the failure into false or null, so callers never see the exception.
 */
package com.norsavan.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.norsavan.dao.bean.SortedInfoBean;
import com.norsavan.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class SortedInfoDao {
	private static final String TAG = SortedInfoDao.class.getSimpleName();
	private DatabaseHelper helper;
	/**
	 * Left null when the helper lookup in the constructor throws.
	 */
	private Dao<SortedInfoBean, String> sortedInfoDaoOpt;
	private Context mContext;
	
	@SuppressWarnings("unused")
	private  long pageOffSet=5;

	
	@SuppressWarnings("unchecked")
	public SortedInfoDao(Context context) {
		this.mContext = context;
		try {
			helper = DatabaseHelper.getHelper(mContext);
			sortedInfoDaoOpt = helper.getDao(SortedInfoBean.class);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
	}


	/**
	 * True only when create reports exactly one inserted row; a logged SQLException leaves the
	 * count at 0 and gives false.
	 */
	public boolean add(SortedInfoBean sortedInfoBean) {
		int changedRows = 0;
		try {
			changedRows = sortedInfoDaoOpt.create(sortedInfoBean);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return changedRows == 1;
	}

	/**
	 * Uses the CreateOrUpdateStatus line count, so true means exactly one row was either inserted
	 * or updated.
	 */
	public boolean createOrUpdate(SortedInfoBean sortedInfoBean) {
		int changedRows = 0;
		try {
			changedRows = sortedInfoDaoOpt.createOrUpdate(sortedInfoBean).getNumLinesChanged();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return changedRows == 1;
	}

	public boolean delete(SortedInfoBean sortedInfoBean) {
		int changedRows = 0;
		try {
			changedRows = sortedInfoDaoOpt.delete(sortedInfoBean);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return changedRows == 1;
	}

	/**
	 * Starts at -1 so only a thrown SQLException yields false; deleting zero rows still counts as
	 * success. SQLite date() compares calendar days only, so a row dated the day before the
	 * argument is removed while one on the same day is kept.
	 */
	public boolean deleteByDateBefore(String flightDate) {
		int changedRows = -1;
		try {
			String rawSql = "delete from tb_sorted_info where date(flightDate) < date(?)";
			changedRows = sortedInfoDaoOpt.executeRaw(rawSql, flightDate);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return changedRows >= 0;
	}

	/**
	 * Empty table gives an empty list; null only after a logged failure.
	 */
	public List<SortedInfoBean> queryAll() {
		List<SortedInfoBean> list = null;
		try {
			list = sortedInfoDaoOpt.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return list;
	}
	
	/**
	 * The three equality tests are joined by AND, so a row must match flight number, date and
	 * container number at once.
	 */
	public List<SortedInfoBean> queryByContainerNo(String flightNo, String flightDate, String containerNo) {
		List<SortedInfoBean> list = null;
		try {
			QueryBuilder<SortedInfoBean, String> queryBuilder = sortedInfoDaoOpt.queryBuilder();
			Where<SortedInfoBean, String> where = queryBuilder.where();
			where.and(
					where.eq("flightNo", flightNo),
					where.eq("flightDate", flightDate),
					where.eq("containerNo", containerNo)
					);
			list = queryBuilder.query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return list;
	}
	
	/**
	 * Null both when no row has this id and when the query fails.
	 */
	public SortedInfoBean queryById(String id) {
		SortedInfoBean bean = null;
		try {
			bean = sortedInfoDaoOpt.queryForId(id);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return bean;
	}
	
}
