/*
 * Shows an MToast's view by adding it straight to the WindowManager instead of queueing a Toast,
 * and removes it after a fixed delay. The timer, handler, content view and shown view live in
 * static fields. Because of that, each show first cancels the running timer and removes whatever
 * view any instance last added. show schedules a Timer task that posts a message to the Handler
 * when the delay ends; the handler runs cancel, which removes the view and clears the shared
 * state.
 */
package com.obradex.android.widget.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * UToast:增强模式，见效toast。
 *
 */
public class UToast {

    private int mTime = 2000;

    private static Timer mTimer;
    private MToast mMToast;
    private static Toast mToast;
    private static Handler mHandler;
    private static View contentView;
    private static View mShownView;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams params;

    public UToast(Context context, CharSequence text ,int duration ,String type) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mMToast = MToast.makeText(context,text,duration ,type);
        // Display time in milliseconds: any duration other than Toast.LENGTH_SHORT, including
        // LENGTH_LONG, gives 3500, and LENGTH_SHORT gives 2000.
        if (duration != Toast.LENGTH_SHORT) {
            mTime = 3500;
        }else {
            mTime = 2000;
        }

        contentView = mMToast.getView();

        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = -1;
        // The window neither takes focus nor receives touches, so input goes to whatever lies
        // beneath it, and it keeps the screen on while shown.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER;

        // A Handler built with no arguments binds to the looper of the constructing thread, so the
        // timeout later runs cancel on that thread.
        if (mHandler == null) {
            mHandler = new HandlerExtension();
        }
    }

    public static UToast makeText(Context context, int resId, String type) {
        return new UToast(context, context.getString(resId), Toast.LENGTH_SHORT, type);
    }

    public static UToast makeText(Context context, int resId, int duration ,String type) {
        return new UToast(context, context.getString(resId), duration, type);
    }

    public static UToast makeText(Context context, CharSequence text , int duration ,String type) {
        return new UToast(context, text, duration, type);
    }

    public static UToast makeText(Context context, CharSequence text, String type) {
        return new UToast(context, text, Toast.LENGTH_SHORT, type);
    }

    public static UToast makeText(Context context, int resId) {
        return new UToast(context, context.getString(resId), Toast.LENGTH_SHORT, "0");
    }

    public static UToast makeText(Context context, int resId, int duration) {
        return new UToast(context, context.getString(resId), duration, "0");
    }

    public static UToast makeText(Context context, CharSequence text) {
        return new UToast(context, text, Toast.LENGTH_SHORT, "0");
    }

    public static UToast makeText(Context context, CharSequence text ,int duration) {
        return new UToast(context, text, duration, "0");
    }

    public void show() {
        // Remembering the MToast lets cancel also cancel the underlying toast.
        mToast = mMToast;
        if (mTimer != null) {
            mTimer.cancel();
        }
        try {
            // Removing a view that is no longer attached raises IllegalArgumentException, which is
            // ignored so a stale reference does not stop the new view from being shown.
            if (mShownView != null) {
                mWindowManager.removeView(mShownView);
            }
        } catch (IllegalArgumentException e) {
        }
        mShownView = contentView;
        mWindowManager.addView(contentView, params);
        if (mHandler == null) {
            mHandler = new HandlerExtension();
        }
        // A new Timer is created each time because a Timer that has been cancelled cannot schedule
        // further tasks.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mHandler != null) {
                    // The TimerTask runs on the Timer's own thread, so it only posts message 1 and
                    // the window removal happens on the handler's thread.
                    mHandler.sendEmptyMessage(1);
                }
            }
        }, mTime);
    }

    public void cancel() {
        try {
            if (mWindowManager != null) {
                mWindowManager.removeView(mShownView);
            }
        } catch (IllegalArgumentException e) {
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // Clearing the handler makes the next constructor or show create a fresh one on its own
        // thread.
        mTimer = null;
        mMToast = null;
        mToast = null;
        contentView = null;
        mShownView = null;
        mHandler = null;
    }

    public void setText(CharSequence text) {
        mMToast.setText(text);
    }

    /**
     * The message contents are ignored: any message cancels the instance that created this
     * handler, and cancel removes the shared mShownView whichever instance added it.
     */
    private class HandlerExtension extends Handler {
        @Override
        public void handleMessage(Message msg) {
            cancel();
        }
    }
}
