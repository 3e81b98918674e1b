/*
 * Keeps the SQLite database, with one OrmLite table for each bean class in TABLES. getHelper hands
 * out one shared helper tied to the application context. onCreate creates the tables when the
 * database file is first made. When DATABASE_VERSION is raised, onUpgrade drops every table and
 * creates them again, so all stored rows are lost.
 */
package com.norsavan.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.dao.bean.SortedInfoBean;

import java.sql.SQLException;

/**
 * The local SQLite database of the offline functions: downloaded bags and flights, bag status
 * records waiting for upload, and the sorting log. One helper per application.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();
	private static final String DATABASE_NAME = "bag_pda.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Both onCreate and onUpgrade loop over this array. A new bean must be added here, and
	 * existing installs get its table only after DATABASE_VERSION is raised.
	 */
	private static final Class<?>[] TABLES = {
			BagInfoBean.class, BagStatusBean.class, FlightInfoBean.class, SortedInfoBean.class };

	private static DatabaseHelper instance;
	private final Context appContext;

	private DatabaseHelper(Context appContext) {
		super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		// Falls back to the context passed in when getApplicationContext returns null.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A new helper replaces the shared one only when the application context differs from the
		// one it was built with.
		if (instance == null || instance.appContext != app) {
			instance = new DatabaseHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			Log.e(TAG, "create tables", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// The true argument ignores errors, so a table that does not exist does not stop
				// the loop.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			Log.e(TAG, "drop tables", e);
		}
		// Creates the tables again after the drop.
		onCreate(database, connectionSource);
	}
}
