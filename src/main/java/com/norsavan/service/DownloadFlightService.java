/*
 * Downloads flight lists for the configured airport for yesterday, today and tomorrow into the
 * local flight table, then stops itself. Each start command calls start, which resolves the three
 * dates through queryFlightData. Every date eventually increments a shared counter: at once when
 * it is already stored, on a network error, on a null response, or after a background thread has
 * saved all returned flights. The third increment calls stop, which clears the static started flag
 * and ends the service.
 */
package com.norsavan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norsavan.App;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.PreUtils;

import java.util.List;

import okhttp3.Call;

public class DownloadFlightService extends Service {

    private final static String TAG = DownloadFlightService.class.getSimpleName();
    /**
     * Static, so it outlives this instance; while true, further start commands only log an error
     * instead of querying again.
     */
    private static boolean mStarted;
    /**
     * Number of the three date queries that have finished by any path; reaching 3 triggers stop.
     */
    private int finishedQueries;
    private FlightInfoDao flightInfoDao;

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, DownloadFlightService.class);
        ctx.startService(intent);
    }

    public static void actionStop(Context ctx) {
        Intent intent = new Intent(ctx, DownloadFlightService.class);
        ctx.stopService(intent);
    }

    /**
     * Synchronized because increments arrive from network callbacks and from the saving threads as
     * well as the calling thread.
     */
    private synchronized void countFinishedQuery(){
        finishedQueries++;
    }

    /**
     * Every branch below ends in countFinishedQuery, so the count of 3 is reached even when a date
     * fails or needs no request.
     */
    private void queryFlightData(String airport,String flightDate){
        Log.d(TAG,"queryFlightData airport: "+airport+" flightDate: "+flightDate);

        // When that date already has stored flights, no request is made and the date is counted
        // as complete.
        if (flightInfoDao.isHaveFlight(airport, DateUtils.parseDate(flightDate))){
            countFinishedQuery();
            if (finishedQueries >= 3){
                stop();
            }
        } else {
            // Only the date and airport filters are set; the other query parameters are passed as
            // null.
            FlightNet.query(null, flightDate, airport, null, null, null, new FlightListCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    countFinishedQuery();
                    if (finishedQueries >= 3){
                        stop();
                    }
                }

                @Override
                public void onResponse(List<Flight> response, int id) {
                    if (response!=null){
                        Log.d(TAG,"更新获取到航班数据"+response.size()+"条");
                        // Saving runs on its own thread, and that thread does the counting, so the
                        // service is not stopped until all rows are written.
                        new Thread(new AddFlightInfoRunnable(response)).start();
                    } else {
                        countFinishedQuery();
                        if (finishedQueries >= 3){
                            stop();
                        }
                    }
                }
            });
        }
    }

    /**
     * Example: yesterday already stored gives count 1, today's request errors gives 2, and
     * tomorrow returns 50 flights, giving 3 only after all 50 are saved, which then stops the
     * service.
     */
    private synchronized void start(){
        if (!mStarted){
            mStarted = true;
            PreUtils preUtils = App.getInstance().getPreUtils();

            queryFlightData(preUtils.airport.getValue(),DateUtils.yesterday());
            queryFlightData(preUtils.airport.getValue(),DateUtils.now());
            queryFlightData(preUtils.airport.getValue(),DateUtils.tomorrow());
        } else {
            Log.e(TAG, getClass().getSimpleName() + " alredy started");
        }
    }

    /**
     * Clearing the flag lets a later start command run the three queries again.
     */
    private synchronized void stop() {
        if (mStarted) {
            mStarted = false;
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        flightInfoDao = new FlightInfoDao(this);
        Log.d(TAG, "Creating DownloadFlightService");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Destroy DownloadFlightService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "StartCommand DownloadFlightService");
        start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Inner class, so it writes through the service's DAO and updates the service's shared
     * counter.
     */
    class AddFlightInfoRunnable implements Runnable {

        private List<Flight> response;

        public AddFlightInfoRunnable(List<Flight> response) {
            this.response = response;
        }

        @Override
        public void run() {
            Log.d(TAG, Thread.currentThread().getName() + "Add Flight Info start");
            for (Flight item : response){
                flightInfoDao.createOrUpdate(new FlightInfoBean(item));
            }
            Log.d(TAG, Thread.currentThread().getName() + "Add Flight Info end");
            countFinishedQuery();
            if (finishedQueries >= 3){
                stop();
            }
        }
    }

}
