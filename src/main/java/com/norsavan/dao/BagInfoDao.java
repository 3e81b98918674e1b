package com.norsavan.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Wraps the ORMLite DAO for tb_bag_info, the bags downloaded for offline work. Every method logs
 * a SQLException and returns false or null instead of throwing it.
 */
public class BagInfoDao {
	private static final String TAG = BagInfoDao.class.getSimpleName();
	private Dao<BagInfoBean, String> bagInfoDaoOpt;

	public BagInfoDao(Context context) {
		try {
			bagInfoDaoOpt = DatabaseHelper.getHelper(context).getDao(BagInfoBean.class);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
	}

	/**
	 * Stores (or replaces, by id) every bag of the list in one transaction.
	 */
	public boolean add(final List<BagInfoBean> bagInfoBeans) {
		try {
			bagInfoDaoOpt.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for (BagInfoBean bean : bagInfoBeans) {
						bagInfoDaoOpt.createOrUpdate(bean);
					}
					return null;
				}
			});
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Sql error:", e);
		}
		return false;
	}

	/**
	 * Deletes the bags of flights before the given yyyy-MM-dd day.
	 */
	public boolean deleteByDateBefore(String date) {
		try {
			bagInfoDaoOpt.executeRaw("delete from tb_bag_info where date(flightDate) < date(?)", date);
			return true;
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return false;
	}

	/**
	 * Deletes the bags of one flight (number and day).
	 */
	public boolean deleteByFlight(String flightNo, Date flightDate) {
		try {
			bagInfoDaoOpt.executeRaw("delete from tb_bag_info where flightNo = ? and date(flightDate) = date(?)",
					flightNo, BagStatusDao.day(flightDate));
			return true;
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return false;
	}

	/**
	 * The bag with this number on a flight of the given yyyy-MM-dd day or later (the earliest
	 * such flight); null when there is none or the query failed.
	 */
	public BagInfoBean queryByNo(String bagNo, String date) {
		try {
			return bagInfoDaoOpt.queryBuilder().orderBy("flightDate", true)
					.where().eq("bagNo", new SelectArg(bagNo)).and()
					.raw("date(flightDate) >= date(?)", new SelectArg(SqlType.STRING, date)).queryForFirst();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * The bags of a flight, matched on flight number and day.
	 */
	public List<BagInfoBean> queryByFlight(String flightNo, Date flightDate) {
		try {
			return bagInfoDaoOpt.queryBuilder()
					.where().eq("flightNo", new SelectArg(flightNo)).and()
					.raw("date(flightDate) = date(?)", new SelectArg(SqlType.STRING, BagStatusDao.day(flightDate))).query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * The bags in one container of a flight.
	 */
	public List<BagInfoBean> queryByContainer(String containerNo, String flightNo, Date flightDate) {
		try {
			return bagInfoDaoOpt.queryBuilder()
					.where().eq("containerNo", new SelectArg(containerNo)).and().eq("flightNo", new SelectArg(flightNo)).and()
					.raw("date(flightDate) = date(?)", new SelectArg(SqlType.STRING, BagStatusDao.day(flightDate))).query();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}
}
