package com.norsavan.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.message.MessageEvent;
import com.norsavan.net.PdaMessageNet;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.PdaMessageListCallback;
import com.norsavan.ui.MessageContentActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 轮询“消息聚合”接口
 */
public class PDAMessageService extends Service {

    public final static String TAG = PDAMessageService.class.getSimpleName();
    public static boolean mStarted;
    private static NotificationManager mNotificationManager;
    /**
     * Maps message id to notification id. It keeps a message from being notified twice and lets
     * cancel(msgId) remove that message's notification. Created in onCreate.
     */
    private static Map<String, Integer> notificationIds;
    /**
     * Next notification id, also used as the PendingIntent request code for that notification.
     */
    private static Integer allMessageId = 0;
    /**
     * Read by the sound loop on each tick. While true, every tick plays the voice and vibrates.
     */
    public static boolean isSound;//是否有提示音和震动
    private Handler handler;
    private Handler soundHandler;//提示音的handler
    private VoiceUtils voiceUtils;//语音提示

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, PDAMessageService.class);
        ctx.startService(intent);
    }

    public static void actionStop(Context ctx) {
        Intent intent = new Intent(ctx, PDAMessageService.class);
        ctx.stopService(intent);
    }

    /**
     * Removes one message's notification. Once none remain, the sound loop goes quiet.
     */
    public static void cancel(String msgId) {
        // Nothing was notified while the service has never run (message switch off).
        if (notificationIds == null) {
            return;
        }
        if (notificationIds.containsKey(msgId)) {
            mNotificationManager.cancel(notificationIds.get(msgId));
            notificationIds.remove(msgId);
        }
        //所有任务都阅读完了
        if (notificationIds.size() <= 0) {
            endSound();
        }
    }

    public static void cancelAll() {
        endSound();
        if (notificationIds != null) {
            for (String key : notificationIds.keySet()) {
                mNotificationManager.cancel(notificationIds.get(key));
            }
            notificationIds.clear();
        }
    }

    private static void startSound() {
        isSound = true;
    }

    private static void endSound() {
        isSound = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Creating PDAMessageService service");
        // Polling loop. Each tick queries unread messages, then reschedules itself only while
        // mStarted, so clearing the flag ends polling after the next tick.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (mStarted) {
                    PdaMessageNet.queryUnread(new PdaMessageListCallback() {
                        @Override
                        public void onResponse(BaseBean<List<BasPdaMessage>> response, int id) {
                            // Only check code "C01" counts as success. Other codes change neither
                            // sound nor notifications.
                            if (response != null && response.getCheckCode().equals("C01")) {
                                List<BasPdaMessage> data = response.getData();
                                // A non-empty list turns sound on and posts the messages. An empty
                                // list posts an empty event and turns sound off.
                                if (data != null && data.size() > 0) {
                                    startSound();
                                    EventBus.getDefault().post(new MessageEvent(data));
                                    for (BasPdaMessage bean : data) {
                                        if (!notificationIds.containsKey(bean.getId())) {
                                            // The id is recorded before sendNotification, which
                                            // notifies with allMessageId and then increments it,
                                            // so the stored value is this message's notification
                                            // id.
                                            notificationIds.put(bean.getId(), allMessageId);
                                            sendNotification(bean);
                                        }
                                    }
                                } else {
                                    EventBus.getDefault().post(new MessageEvent());
                                    endSound();
                                }

                            }
                        }
                    });
                    // Math.random() is in [0,1), so intValue() is 0 and the delay is 0 % 5000 +
                    // 10000 = 10000 ms.
                    handler.sendEmptyMessageDelayed(0, new Double(Math.random()).intValue() % 5000 + 10000);
                }
                return true;
            }
        });

        notificationIds = new HashMap<>();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Runs for the life of the service, ticking every VIBRATOR_TIME ms whether or not sound is
        // on.
        soundHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (isSound) {
                    voiceUtils.play(VoiceUtils.BEEP_SUCCESS);
                    VibratorUtil.Vibrate(PDAMessageService.this.getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                }
                soundHandler.sendEmptyMessageDelayed(0, PFConfig.VIBRATOR_TIME);
                return true;
            }
        });
        isSound = false;
        // The first tick is handled only after onCreate returns, so voiceUtils, set on the next
        // line, exists by then.
        soundHandler.sendEmptyMessage(0);
        voiceUtils = new VoiceUtils(this);
    }

    private synchronized void start() {
        Log.d(TAG, "Starting PDAMessageService service...");
        if (mStarted) {
            Log.w(TAG, "Attempt to start connection that is already active");
            return;
        }
        mStarted = true;
        //立即触发获取一次消息
        handler.sendEmptyMessage(0);
    }

    @SuppressLint("NewApi")
	private void sendNotification(BasPdaMessage message) {
        Log.d(TAG, "send a notification " + allMessageId + " is " + message.getTitle());
        String hint = message.getContent();
        // Collapsed view text is capped: a 30-character content shows its first 25 characters plus
        // "...".
        if (hint.length() > 25) {
            hint = hint.substring(0, 25) + "...";
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_custom_view);
        remoteViews.setTextViewText(R.id.tv_title, message.getTitle());
        remoteViews.setTextViewText(R.id.tv_content, hint);
        remoteViews.setTextViewText(R.id.tv_time, DateUtils.format(new Date(), "HH:mm"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContent(remoteViews)
                .setContentIntent(getDefalutIntent(message))
                .setTicker("东航行李：新消息来啦")       // 通知首次出现在通知栏，带上升动画效果的
                .setPriority(Notification.PRIORITY_DEFAULT)       // 设置通知的优先级：默认
                .setOngoing(false)       // ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setLights(Color.BLUE, 300, 0);
        Notification notification = builder.build();

        // The expanded view on Jelly Bean and later shows the full, untruncated content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 设置内容
            remoteViews.setTextViewText(R.id.tv_content, message.getContent());
            notification.bigContentView = remoteViews;
        }
        mNotificationManager.notify(allMessageId, notification);

        // Wraps to 0 at Integer.MAX_VALUE instead of overflowing to a negative id.
        allMessageId = allMessageId < Integer.MAX_VALUE ? allMessageId + 1 : 0;
    }

    public PendingIntent getDefalutIntent(BasPdaMessage message) {
        Log.d(TAG, "build PendingIntent are " + message.getId());
        Intent intent = new Intent(this, MessageContentActivity.class);
        intent.putExtra("id", message.getId());
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addParentStack(MessageContentActivity.class);
        taskStackBuilder.addNextIntent(intent);
        // Called before allMessageId is incremented, so the request code matches the notification
        // id. Distinct codes keep each message's "id" extra separate. FLAG_ONE_SHOT allows a
        // single use.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(allMessageId, PendingIntent.FLAG_ONE_SHOT);
        return pendingIntent;
    }

    /**
     * Only clears the flag. Polling stops at the next tick.
     */
    private synchronized void stop() {
        if (!mStarted) {
            Log.w(TAG, "Attempt to stop connection not active.");
            return;
        }
        mStarted = false;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "PDAMessageService Service destroyed (started=" + mStarted + ")");
        if (mStarted) {
            stop();
        }
        // The beep and vibration loop ends with the service.
        soundHandler.removeCallbacksAndMessages(null);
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

}
