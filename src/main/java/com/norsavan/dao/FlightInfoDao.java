package com.norsavan.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Wraps the ORMLite DAO for tb_flight_info, the flights kept for offline work. Every method logs
 * a SQLException and returns false or null instead of throwing it.
 */
public class FlightInfoDao {
	private static final String TAG = FlightInfoDao.class.getSimpleName();
	private Dao<FlightInfoBean, String> flightInfoDaoOpt;

	public FlightInfoDao(Context context) {
		try {
			flightInfoDaoOpt = DatabaseHelper.getHelper(context).getDao(FlightInfoBean.class);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
	}

	/**
	 * Stores the flight under its number and day, replacing what was stored for them. True only
	 * when one row was inserted or updated.
	 */
	public boolean createOrUpdate(FlightInfoBean flightInfoBean) {
		int changedRows = 0;
		try {
			flightInfoBean.setId(flightInfoBean.getFlightNo() + "_" + BagStatusDao.day(flightInfoBean.getFlightDate()));
			FlightInfoBean stored = flightInfoDaoOpt.queryForId(flightInfoBean.getId());
			// A downloaded copy must not turn a flight the user added into a system flight.
			if (stored != null && !stored.getIsSystem() && flightInfoBean.getIsSystem()) {
				flightInfoBean.setIsSystem(false);
				flightInfoBean.setFlightId(stored.getFlightId());
				flightInfoBean.setActualNum(stored.getActualNum());
				flightInfoBean.setAlreadNum(stored.getAlreadNum());
			}
			changedRows = flightInfoDaoOpt.createOrUpdate(flightInfoBean).getNumLinesChanged();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return changedRows == 1;
	}

	public boolean delete(FlightInfoBean flightInfoBean) {
		int changedRows = 0;
		try {
			changedRows = flightInfoDaoOpt.delete(flightInfoBean);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return changedRows == 1;
	}

	/**
	 * Deletes the flights before the given yyyy-MM-dd day.
	 */
	public boolean deleteByDateBefore(String date) {
		try {
			flightInfoDaoOpt.executeRaw("delete from tb_flight_info where date(flightDate) < date(?)", date);
			return true;
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return false;
	}

	/**
	 * True when downloaded flights leaving from the airport on that day are stored (the download
	 * asks only for the airport's departures).
	 */
	public boolean isHaveFlight(String airport, Date flightDate) {
		try {
			QueryBuilder<FlightInfoBean, String> qb = flightInfoDaoOpt.queryBuilder();
			Where<FlightInfoBean, String> where = qb.where();
			where.and(where.eq("isSystem", true),
					where.eq("departure", new SelectArg(airport)),
					where.raw("date(flightDate) = date(?)", new SelectArg(SqlType.STRING, BagStatusDao.day(flightDate))));
			return qb.countOf() > 0;
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return false;
	}

	public List<FlightInfoBean> queryAll() {
		try {
			return flightInfoDaoOpt.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * The stored flight with this number on that day, or null.
	 */
	public FlightInfoBean queryByFlightNo(String flightNo, Date flightDate) {
		try {
			return flightInfoDaoOpt.queryForId(flightNo + "_" + BagStatusDao.day(flightDate));
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}

	/**
	 * The flights the user added on the offline download screen.
	 */
	public List<FlightInfoBean> queryNonSystem() {
		try {
			return flightInfoDaoOpt.queryForEq("isSystem", false);
		} catch (SQLException e) {
			Log.e(TAG, "Sql error:", e);
		}
		return null;
	}
}
