/*
 * Listens to every hard-key broadcast action that the device model uses and hands each event,
 * whatever its key, to one callback. The constructor puts the actions for the current model into a
 * single filter, after create has checked the arguments. start registers the receiver on the
 * caller's handler thread and stop unregisters it; both are synchronized on the instance. The
 * receiver aborts ordered broadcasts that the callback reports as consumed.
 */
package com.ralvivan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.nio.channels.IllegalSelectorException;

/**
 * 设备快捷键监听器兼容版本。
 *
 */
public class HardKeyReceiverCompat implements KeyListener {
    private static final String LOG_TAG = "HardKeyListenerCompatible";
    private final      Context          context;
    private final      Handler          handler;
    /**
     * Empty until the constructor adds the model's actions; the priority is then set on it, except
     * for models that return early.
     */
    private final      IntentFilter     intentFilter = new IntentFilter();
    private final      KeyEventCallback callback;
    /**
     * Tracks only this object's own start and stop calls.
     */
    private boolean registered = false;

    // 条件足够则动作
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Missing extras read as 0 or false.
        @Override
        public void onReceive(Context context, Intent intent) {
            final int keyCode = intent.getIntExtra("keyCode", 0);
            final int action = intent.getIntExtra("action", 0);
            final int repeatCount = intent.getIntExtra("repeatCount", 0);
            final int metaState = intent.getIntExtra("metaState", 0);
            final int flags = intent.getIntExtra("flags", 0);
            final boolean canceled = intent.getBooleanExtra("canceled", false);
            if (DebugLog2.isEnabled()) DebugLog2.print(HardKeyReceiverCompat.LOG_TAG, "onReceive: Intent:action:" + intent.getAction());
            if (DebugLog2.isEnabled())
                DebugLog2.print(HardKeyReceiverCompat.LOG_TAG, "onReceive: action:" + action + " keycode:" + keyCode + " repeatCount:" + repeatCount + " metaState:" + metaState + " flags:" + flags + " canceled:" + canceled);
            // No keyCode test is made here, so every key on the listened actions reaches the
            // callback, which has to check keyCode itself.
            if (HardKeyReceiverCompat.this.callback.onKey(keyCode, action, repeatCount, metaState, flags, canceled)) {
                // 处理完成，是否拦截由处理函数返回值确定
                if (isOrderedBroadcast()) {
                    // ordered广播中，使用abort，拦截全部处理
                    if (DebugLog2.isEnabled()) DebugLog2.print(HardKeyReceiverCompat.LOG_TAG, "abortBroadcast");
                    abortBroadcast();
                }
            } else {
                if (DebugLog2.isEnabled()) DebugLog2.print(HardKeyReceiverCompat.LOG_TAG, "no abortBroadcast");
            }
        }
    };

    /**
     * 创建一个广播类监听接收者
     *
     * @param priority 监听接收者的优先级，值越大，越优先
     * @param handler  广播将会被发送到指定的handler所在的线程，为null时会发送到主线程
     */
    private HardKeyReceiverCompat(Context context, int priority, KeyEventCallback callback, Handler handler) {
        // The callback is not checked here; create rejects a null one first.
        if (context == null) {
            throw new NullPointerException();
        }
        this.context = context;
        this.callback = callback;
        this.handler = handler;
        // Actions are chosen by model. Example: ST908V20 listens to scan and scan_handle, while
        // ST908Os44 and ST908Os51 listen to f1, f2 and scan.
        switch (DeviceInfo2.getInstance().getModel()) {
            case ST308:
            case ST907:
            case ST917Os44WithSeiralportExpander:
                // These models send all keys on one generic action, and returning here leaves the
                // priority argument without effect.
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent");
                // 这些设备不设置优先级
                return;
            case ST917Os51WithSeiralportExpander:
            case ST917Os51WithoutSeiralportExpander:
            case ST927:
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.f1");
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.f2");
                break;
            case ST908Os51:
            case ST908Os44:
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.f1");
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.f2");
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.scan");
                break;
            case ST907V60:
            case S917Os81Qingdao:
            case S917Os81Qingdao_HaixinDevice:
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.scan");
                break;
            case ST908V20:
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.scan");
                this.intentFilter.addAction("com.ralvivan.intent.action.broadcast.keyevent.scan_handle");
                break;
            // Any model not named above makes construction throw IllegalSelectorException.
            default:
                throw new IllegalSelectorException();
        }
        // Priority orders this receiver in ordered broadcasts; higher values are delivered first.
        this.intentFilter.setPriority(priority);
    }

    /**
     * 创建一个广播类监听接收者
     *
     * @param priority 监听接收者的优先级，值越大，越优先
     * @param handler  广播将会被发送到指定的handler所在的线程，为null时会发送到主线程
     */
    public static HardKeyReceiverCompat create(Context context, int priority, KeyEventCallback callback, Handler handler) {
        // Both checks give IllegalArgumentException; priority and handler are not checked, and a
        // null handler means the main thread.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        if (callback == null) {
            throw new IllegalArgumentException();
        }

        return new HardKeyReceiverCompat(context, priority, callback, handler);
    }

    /**
     * 启动监听并受理对应键码的按键事件
     */
    @Override
    public final synchronized void start() {
        // synchronized so that a start and a stop on the same object cannot interleave; a handler
        // whose thread has died gives IllegalStateException, since it could never deliver.
        if (this.handler != null && !this.handler.getLooper().getThread().isAlive()) {
            throw new IllegalStateException();
        } else {
            // The null permission accepts a broadcast with a listed action from any sender.
            this.context.registerReceiver(this.receiver, this.intentFilter, null, this.handler);
            this.registered = true;
        }
    }

    @Override
    public boolean isStarted() {
        return registered;
    }

    /**
     * 注销本监听器，并停止监听
     */
    @Override
    public final synchronized void stop() {
        // Must follow start, because Android rejects unregistering a receiver that is not
        // registered.
        this.context.unregisterReceiver(this.receiver);
        this.registered = false;
    }
}
