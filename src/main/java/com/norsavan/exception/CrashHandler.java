/*
 * Restarts the app after any uncaught exception. init registers this object as the default handler
 * for all threads. On a crash it launches Main2Activity in a new task, then kills the current
 * process and discards the exception.
 */
package com.norsavan.exception;

import android.content.Context;
import android.content.Intent;

import com.norsavan.ui.Main2Activity;

public class CrashHandler   implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private Context context;
    public static String testData = "";
    public CrashHandler(Context context) {
        this.context = context;
    }

    /**
     * app发生crash就自动重启apk
     */
    private void restartApp() {

        Intent intent = new Intent(context, Main2Activity.class);
        // NEW_TASK lets the start work when context is not an Activity; the start request must be
        // issued before killProcess ends this process.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 初始化UncaughtExceptionHandler 工具类
     */
    public void init() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        restartApp();
    }

}
