package com.norsavan.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.util.DatabaseHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wraps the ORMLite DAO for tb_bag_status, the bag operations recorded offline. Every method logs
 * a SQLException and returns false or null instead of throwing it.
 */
public class BagStatusDao {
	private static final String TAG = BagStatusDao.class.getSimpleName();
	private Dao<BagStatusBean, String> bagStatusDaoOpt;

	public BagStatusDao(Context context) {
		try {
			bagStatusDaoOpt = DatabaseHelper.getHelper(context).getDao(BagStatusBean.class);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
	}

	/**
	 * True only when one row was inserted or updated.
	 */
	public boolean createOrUpdate(BagStatusBean bagStatusBean) {
		int changedRows = 0;
		try {
			changedRows = bagStatusDaoOpt.createOrUpdate(bagStatusBean).getNumLinesChanged();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return changedRows == 1;
	}

	/**
	 * Deletes the uploaded records made before the given yyyy-MM-dd day. Records still waiting
	 * for upload are kept.
	 */
	public boolean deleteByDateBefore(String date) {
		try {
			bagStatusDaoOpt.executeRaw(
					"delete from tb_bag_status where isSynchro = 1 and date(opTime) < date(?)", date);
			return true;
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return false;
	}

	/**
	 * All records, newest first.
	 */
	public List<BagStatusBean> queryAll() {
		try {
			return bagStatusDaoOpt.queryBuilder().orderBy("opTime", false).query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * The records not uploaded yet, oldest first.
	 */
	public List<BagStatusBean> queryAllUnUpload() {
		try {
			return bagStatusDaoOpt.queryBuilder().orderBy("opTime", true)
					.where().eq("isSynchro", 0).query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * One page (pageNo from 1) of the records not uploaded yet, oldest first.
	 */
	public List<BagStatusBean> queryPage(long pageNo, long pageSize) {
		try {
			QueryBuilder<BagStatusBean, String> qb = bagStatusDaoOpt.queryBuilder();
			qb.orderBy("opTime", true).offset((pageNo - 1) * pageSize).limit(pageSize)
					.where().eq("isSynchro", 0);
			return qb.query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * The records of one bag at one airport (the callers pass the airport and the bag number).
	 */
	public List<BagStatusBean> queryByBagNo(String airport, String bagNo) {
		try {
			return bagStatusDaoOpt.queryBuilder().orderBy("opTime", true)
					.where().eq("airport", new SelectArg(airport)).and().eq("bagNo", new SelectArg(bagNo)).query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * The records of a flight, matched on flight number and day.
	 */
	public List<BagStatusBean> queryByFlight(String flightNo, Date flightDate) {
		try {
			return bagStatusDaoOpt.queryBuilder().orderBy("opTime", true)
					.where().eq("flightNo", new SelectArg(flightNo)).and()
					.raw("date(flightDate) = date(?)", new SelectArg(SqlType.STRING, day(flightDate))).query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	static String day(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}
}
