/*
 * Talks to the EMM server on background threads and hands each answer to the registered listeners
 * on the main thread. getInstance creates the one shared manager and points EmmResources at the
 * host app. startWithAppKey sends the start report, stores the parsed configuration, may show an
 * update dialog and then notifies the listeners; getLoginProperty forwards the server's login
 * answer. Listeners must be registered before a request for its answer to reach them, and clear
 * lets the next getInstance build a fresh manager.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.sytavik.wbpalmstar.platform.emmnative.server.EMMServer;
import org.sytavik.wbpalmstar.platform.emmnative.util.DeviceUtil2;
import org.sytavik.wbpalmstar.platform.emmnative.util.DownloadDialog;
import org.sytavik.wbpalmstar.platform.emmnative.util.EmmResources;
import org.sytavik.wbpalmstar.platform.emmnative.util.UpdateInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client of the EMM server. {@link #startWithAppKey} reports the app's start, applies the
 * configuration the server answers, offers an update when there is one, then calls
 * {@link EMMListener#cbStartReportCompleted()}. Answers reach the listeners on the main thread.
 */
public class EMMMgr {

    private static final String TAG = "EMMMgr";

    /**
     * Created lazily and reset by clear; both guard it with the EMMMgr class monitor, since a
     * static synchronized method locks the same object as synchronized (EMMMgr.class).
     */
    private static EMMMgr sInstance;

    private final Context mContext;

    private final String mAppId;

    private final String mAppKey;

    /**
     * Copy-on-write, so the main-thread loops iterate over a snapshot while other threads register
     * or unregister without a ConcurrentModificationException.
     */
    private final List<EMMListener> mListeners = new CopyOnWriteArrayList<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private EMMMgr(Context context, String appId, String appKey) {
        // Prefers the application context, so the long-lived instance holds that rather than the
        // passed-in context, and falls back to the passed-in one when it is null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppId = appId;
        mAppKey = appKey;
        EmmResources.resources = mContext.getResources();
        EmmResources.packageName = mContext.getPackageName();
    }

    /**
     * Only the call that creates the instance uses its arguments; every later call until clear
     * gets that same instance, whatever it passes.
     */
    public static synchronized EMMMgr getInstance(Context context, String appId, String appKey, int mode) {
        if (sInstance == null) {
            sInstance = new EMMMgr(context, appId, appKey);
        }
        return sInstance;
    }

    public void registerListener(EMMListener listener) {
        // Null and an already registered listener are skipped, so each listener gets each callback
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(EMMListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Reports the start in the background. {@code context} must be an activity for the update
     * prompt; {@code iconRes} and {@code timeoutMillis} are kept for the report.
     */
    public void startWithAppKey(final Context context, final String appKey, final String appId,
            final String channelCode, int iconRes, int timeoutMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                // Any exception becomes a null answer. Then nothing is parsed or saved and no
                // dialog is shown, but the listeners still get cbStartReportCompleted.
                try {
                    answer = EMMServer.getInstance().startReport(appId, appKey, channelCode,
                            DeviceUtil2.getSerialNo(), DeviceUtil2.getAppVersion(mContext));
                } catch (Exception e) {
                    EmmLogger.log(TAG, "startReport failed: " + e);
                    answer = null;
                }
                final UpdateInfo info = answer == null ? null : DeviceUtil2.parseUpdateInfo(answer);
                if (info != null) {
                    WWidgetData widget = new WWidgetData();
                    widget.widgetType = 0;
                    widget.appId = appId;
                    DeviceUtil2.saveConfig(mContext, info, answer, "", widget);
                }
                // Posted to the main looper because the dialog must be built on the UI thread. The
                // dialog is shown without waiting for the user, so the listeners are notified
                // right after it appears.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null && info.hasUpdate()) {
                            offerUpdate(context, info);
                        }
                        for (EMMListener l : mListeners) {
                            l.cbStartReportCompleted();
                        }
                    }
                });
            }
        }, "EMMStartReport").start();
    }

    private void offerUpdate(final Context context, final UpdateInfo info) {
        try {
            // When forceUpdate equals "true" in any case, the dialog cannot be cancelled and the
            // negative button gets null text, so that button does not appear. A RuntimeException,
            // such as when the context cannot show a window, is logged instead of thrown.
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本")
                    .setMessage(info.information == null ? "" : info.information)
                    .setCancelable(!"true".equalsIgnoreCase(info.forceUpdate))
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new DownloadDialog(context, info.newAppUrl, null).show();
                        }
                    })
                    .setNegativeButton("true".equalsIgnoreCase(info.forceUpdate) ? null : "暂不更新", null)
                    .show();
        } catch (RuntimeException e) {
            EmmLogger.log(TAG, "cannot show the update prompt: " + e);
        }
    }

    /** Asks the server how users log in; the answer goes to {@link EMMListener#cbGetLoginProperty}. */
    public void getLoginProperty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the returned string reaches the listeners unchanged.
                final String json = EMMServer.getInstance().getLoginProperty(mAppId);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (EMMListener l : mListeners) {
                            l.cbGetLoginProperty(json);
                        }
                    }
                });
            }
        }, "EMMLoginProperty").start();
    }

    /** Drops the listeners and the instance. */
    public void clear() {
        mListeners.clear();
        // Resets the instance only while it is still this one, so a stale manager cannot drop a
        // newer one; this uses the same monitor as getInstance.
        synchronized (EMMMgr.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
