/*
 * Runs a location client and rebroadcasts each usable fix as readable text. start builds the
 * LocationService wrapper, registers the listener, applies its option and starts it. onDestroy
 * unregisters the listener and stops the client. The static mStarted flag keeps repeated start
 * commands from creating a second client.
 */
package com.norsavan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norsavan.bag.R;

public class GisLocationService extends Service{

    public final static String TAG = GisLocationService.class.getSimpleName();
    public static boolean mStarted;
    public Vibrator mVibrator;
    public LocationService locationService;

    /**
     * Null fixes and server-error fixes are dropped without any broadcast.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError)  {

                // Uses the address when present; otherwise builds latitude label plus value, a
                // space, then longitude label plus value, e.g. label + 31.2 + " " + label + 121.4.
                String locationAddr = null;
                if (location.getAddrStr()!=null) {
                    locationAddr = location.getAddrStr();
                } else {
                    locationAddr = GisLocationService.this.getString(R.string.location_latitude);
                    locationAddr+=location.getLatitude();
                    locationAddr+=" ";
                    locationAddr+=GisLocationService.this.getString(R.string.location_longitude);
                    locationAddr+=location.getLongitude();
                }
                // Sent with only an action, so every receiver registered for "locationAction" gets
                // the text under the "location" extra.
                Intent intent = new Intent();
                intent.setAction("locationAction");
                intent.putExtra("location",locationAddr);
                sendBroadcast(intent);
            }
        }
    };

    public static void actionStart(Context ctx) {
        Log.d(TAG, "actionStart");
        Intent intent = new Intent(ctx,GisLocationService.class);
        ctx.startService(intent);
    }

    public static void actionStop(Context ctx) {
        Log.d(TAG, "actionStop");
        Intent intent = new Intent(ctx,GisLocationService.class);
        ctx.stopService(intent);
    }

    /**
     * The listener and the option are set before start() so the client begins with both in place.
     */
    private void baiduLocation(){
        locationService = new LocationService(getApplicationContext());
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
    }

    private synchronized void start(){
        Log.d(TAG, "Starting service...");
        if (mStarted){
            Log.w(TAG, "Attempt to start connection that is already active");
            return;
        }
        mStarted = true;
        baiduLocation();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Creating service");
        // Reset here because the static flag outlives any single service instance.
        mStarted = false;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy service...");
        // Null when no start command ever ran, so there is no client to release.
        if (locationService!=null){
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG,"StartCommand service...");
        start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
