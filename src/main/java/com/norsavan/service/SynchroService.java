package com.norsavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Device synchronization service. Its TAG names the preferences file where the home screens keep
 * the device id ("deviceID"); started, it has nothing to do and stops at once.
 */
public class SynchroService extends Service {

    public static final String TAG = SynchroService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
