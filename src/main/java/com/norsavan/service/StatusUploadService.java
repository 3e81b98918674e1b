/*
 * Periodically uploads bag status records from local storage. start launches one worker thread
 * that sleeps a minute, reads the first page of up to ten records and sends them when any exist.
 * On a successful response each sent record is marked synchronized and saved back. On an error the
 * records are only logged about and left unchanged. The loop keeps running only while the static
 * flag is set and it is still the current worker; stop and onDestroy just clear the flag.
 */
package com.norsavan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagStatusNet;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class StatusUploadService extends Service {

    private final static String TAG = StatusUploadService.class.getSimpleName();
    /**
     * Volatile because the worker thread reads the flag and the worker reference while the service
     * thread writes them.
     */
    private static volatile boolean mStarted;
    /**
     * The loop compares itself with this reference, so a thread that is no longer the current
     * worker exits.
     */
    private static volatile Thread mWorker;
    /**
     * Each cycle reads page 1 with up to 10 records.
     */
    private static final Long PAGE_NO = 1L;
    private static final Long PAGE_SIZE = 10L;
    /**
     * One minute in milliseconds, i.e. 60,000.
     */
    private static final long KEEP_ALIVE_INTERVAL = 1000 * 60;
    private BagStatusDao bagStatusDao;

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, StatusUploadService.class);
        ctx.startService(intent);
    }

    public static void actionStop(Context ctx) {
        Intent intent = new Intent(ctx, StatusUploadService.class);
        ctx.stopService(intent);
    }

    private synchronized void start() {
        if (!mStarted){
            mStarted = true;
            mWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mStarted && mWorker == Thread.currentThread()) {
                        try {
                            Thread.sleep(KEEP_ALIVE_INTERVAL);
                        } catch (InterruptedException e) {
                            // Interruption is only logged. The loop then re-checks mStarted
                            // before querying.
                            Log.e(TAG, "error", e);
                        }
                        // Re-checked after the sleep so a stop issued during the sleep leads to no
                        // further query or upload.
                        if (!mStarted || mWorker != Thread.currentThread()) {
                            break;
                        }
                        // Final so the asynchronous callback can mark exactly the records it sent.
                        final List<BagStatusBean> statuses = bagStatusDao.queryPage(PAGE_NO, PAGE_SIZE);
                        if (statuses != null && statuses.size() > 0) {
                            BagStatusNet.synchr(statuses, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e(TAG, "网络异常", e);
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d(TAG, "response==" + response);
                                    // Records are marked with isSynchro set to 1 only after the
                                    // server replies.
                                    for (BagStatusBean bean : statuses) {
                                        bean.setIsSynchro(1);
                                        bagStatusDao.createOrUpdate(bean);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            mWorker.start();
        } else {
            Log.e(TAG, getClass().getSimpleName() + " alredy started");
        }
    }

    /**
     * Only clears the flag. The thread exits after finishing its current sleep, up to a
     * minute later.
     */
    private synchronized void stop() {
        mStarted = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The DAO must exist before onStartCommand starts the worker that uses it.
        bagStatusDao = new BagStatusDao(getBaseContext());
        Log.d(TAG, "Creating service");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Destroy StatusUploadService");
        // Clears the flag so the worker ends at its next check.
        if (mStarted) {
            stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "StartCommand StatusUploadService");
        start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
