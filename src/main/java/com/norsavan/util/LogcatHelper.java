/*
 * Collects this process's logs and catches crashes. The first getInstance call picks a log folder,
 * records the process id and installs the helper as the default uncaught-exception handler. start
 * launches a LogDumper thread that runs logcat and appends each line containing the process id,
 * with a timestamp, to a file; stop asks that thread to end. The folder path is static and filled
 * by init, which the constructor calls before any start.
 */
package com.norsavan.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 日志收集模块，收集崩溃日志等信息
 */
public class LogcatHelper implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "LogcatHelper";

    /**
     * Set by init and read when a LogDumper is created.
     */
    private static String PATH_LOGCAT;

    private static LogcatHelper INSTANCE = null;
    /**
     * Handler that was installed before this one, kept so that it can be delegated to.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private int mPId;
    // LogDumper 的实例
    private LogDumper mLogDumper = null;

    private LogcatHelper(Context context) {
        init(context);
        mPId = android.os.Process.myPid();
        // 获取系统默认的UncaughException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only the first call builds the helper; later calls ignore their context argument.
     */
    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }

        return INSTANCE;
    }

    /**
     * 自定义错误处理,记录错误信息.
     *
     * @param ex 未捕获的异常
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public boolean handleException(final Throwable ex) {
        if (ex == null)
            return false;
        Log.e(TAG, "exception", ex);
        return true;
    }

    /**
     * Uses the mubaglog folder on external storage when its state is MEDIA_MOUNTED, otherwise the
     * one under the app's private files directory, and creates it with its parents if it is
     * absent.
     */
    public void init(Context context) {
        PATH_LOGCAT = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mubaglog" :
                context.getFilesDir().getAbsolutePath() + File.separator + "mubaglog";
        File file = new File(PATH_LOGCAT);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * A Thread can be started only once, so stop must run between two start calls; stop clears the
     * dumper so that the next start builds a new thread and file.
     */
    public void start() {
        if (mLogDumper == null)
            mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
        mLogDumper.start();
    }

    /**
     * Only clears the running flag; the thread exits after its current read returns and then
     * releases the process and streams.
     */
    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A non-null exception is logged, then after a 3-second sleep the process is killed; the
        // previous handler runs only for a null throwable.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private class LogDumper extends Thread {
        private Process logcatProc;
        private BufferedReader mReader = null;
        private boolean mRunning = true;
        String logcatCommand = null;
        private FileOutputStream out = null;
        private String mPID;

        /**
         * The file opens in append mode under a name built from DateUtils.now(). If opening fails,
         * out stays null and run still reads but writes nothing.
         */
        public LogDumper(String pid, String dir) {
            mPID = pid;
            try {
                out = new FileOutputStream(new File(dir, "mubag-" + DateUtils.now()
                        + ".log"), true);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "error", e);
            }

            // 显示当前mPID程序的 E和I等级的日志.
            logcatCommand = "logcat *:e *:i | grep \"(" + mPID + ")\"";
        }

        @Override
        public void run() {
            try {
                logcatProc = Runtime.getRuntime().exec(logcatCommand);
                mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
                String line;
                // Ends when stopLogs clears the flag or when the logcat stream reaches end of
                // input.
                while (mRunning && (line = mReader.readLine()) != null) {
                    if (!mRunning) {
                        break;
                    }

                    if (line.length() == 0) {
                        continue;
                    }

                    // Keeps only lines whose text contains the process id string, each written
                    // with a timestamp prefix and a newline.
                    if (out != null && line.contains(mPID)) {
                        out.write((DateUtils.now("yyyy-MM-dd HH:mm:ss") + "  " + line + "\n").getBytes());
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "error", e);
            } finally {
                // Runs however the loop ends: it destroys the logcat process, then closes the
                // reader and the output file, logging any close failure.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        Log.e(TAG, "error", e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "error", e);
                    }
                    out = null;
                }
            }
        }

        public void stopLogs() {
            mRunning = false;
        }
    }

}
