/*
 * Turns hard-key broadcasts into callbacks for one device key code. A static table is built once
 * per process from the device model and from which ShortcutKeyCode entries that model supports. It
 * maps each device key code to the broadcast action that carries it. createForScanKey and
 * createForKeyCode look the action up in that table, createForAction checks the arguments, and the
 * private constructor builds the filters. start registers the receiver for the filter (and, on
 * ST908Os44, for a second filter on the generic key-event action), and stop unregisters it. The
 * receiver passes only events whose keyCode extra matches to the callback, and aborts ordered
 * broadcasts that the callback consumes.
 */
package com.ralvivan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.nio.channels.IllegalSelectorException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备快捷键监听器。
 */
public final class HardKeyBroadcastListener implements KeyListener {
    /**
     * Tag passed to DebugLog2 for every message this class prints.
     */
    private static final String LOG_TAG = "HardKeyListener";
    /**
     * Context that registers the receiver in start and unregisters it in stop.
     */
    private final Context context;
    /**
     * Thread whose looper receives the broadcasts; null means the main thread, and start refuses a
     * handler whose thread has ended.
     */
    private final Handler handler;
    /**
     * Filter for the action found for keyCode, carrying the caller's priority.
     */
    private final IntentFilter filter;
    /**
     * Null on every model except ST908Os44, where the generic key-event action is also listened
     * to; the receiver's keyCode check drops other keys that arrive on it.
     */
    private final IntentFilter fallbackFilter;// 仅ST908Os44额外监听通用按键广播
    private final KeyEventCallback callback;
    /**
     * Device key code this listener answers; broadcasts whose keyCode extra differs are ignored.
     */
    private final int keyCode;
    /**
     * Set by start and cleared by stop, so it tracks this object's own calls, not the system's
     * registration state.
     */
    private boolean registered = false;
    /**
     * 关联 keyCode 和 Action
     */
    private static final Map<Integer/* keyCode */, String/* broadcastAction */> KEY_ACTION_MAP;
    // 条件足够则动作
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Runs on the handler's thread for each broadcast that matches a filter; missing extras
        // read as 0 or false, so an intent without a keyCode extra can only match a listener for
        // code 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            final int keyCode = intent.getIntExtra("keyCode", 0);
            final int action = intent.getIntExtra("action", 0);
            final int repeatCount = intent.getIntExtra("repeatCount", 0);
            final int metaState = intent.getIntExtra("metaState", 0);
            final int flags = intent.getIntExtra("flags", 0);
            final boolean canceled = intent.getBooleanExtra("canceled", false);

            if (DebugLog2.isEnabled()) DebugLog2.print(LOG_TAG, "onReceive: Intent:action:" + intent.getAction());
            if (DebugLog2.isEnabled())
                DebugLog2.print(LOG_TAG, "onReceive: action:" + action + " keycode:" + keyCode + " repeatCount:" + repeatCount + " metaState:" + metaState + " flags:" + flags + " canceled:" + canceled);

            // Several keys can share one action: on ST308, ST907 and
            // ST917Os44WithSeiralportExpander every key uses the generic action. This test lets
            // each listener keep only its own key.
            if (HardKeyBroadcastListener.this.keyCode == keyCode) {
                // The callback's return value decides consumption: true aborts the broadcast when
                // it is ordered, so lower-priority receivers do not get it; in a normal broadcast
                // nothing more is done.
                if (HardKeyBroadcastListener.this.callback.onKey(keyCode, action, repeatCount, metaState, flags, canceled)) {
                    // 处理完成，是否拦截由处理函数返回值确定
                    if (isOrderedBroadcast()) {
                        // ordered广播中，使用abort，拦截全部处理
                        if (DebugLog2.isEnabled()) DebugLog2.print(LOG_TAG, "abortBroadcast");
                        abortBroadcast();
                    }
                } else {
                    if (DebugLog2.isEnabled()) DebugLog2.print(LOG_TAG, "no abortBroadcast");
                }
            }
        }
    };

    static {
        // Built once when the class is initialised, for the model reported at that moment; the
        // model is the same on every loop pass, so only one case arm ever runs.
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        for (ShortcutKeyCode key : ShortcutKeyCode.values()) {
            // Each case maps only keys that have a code on this model; keys with no arm, or with
            // no code, get no entry. Example: on ST908V20, Scan maps 421 to the scan action and
            // Scan_Handle maps 422 to the scan_handle action, while F1 and F2 have no code there.
            switch (DeviceInfo2.getInstance().getModel()) {
                default:
                    // A model with no case throws on the first pass, so class initialisation fails
                    // and the class cannot be used on that device.
                    throw new IllegalSelectorException();
                case ST308:
                case ST907:
                case ST917Os44WithSeiralportExpander:
                    // These three models carry every supported key on the single generic action;
                    // the keys are told apart later only by the keyCode extra.
                    if (key.isSupported())
                        map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent");
                    break;
                case ST917Os51WithoutSeiralportExpander:
                case ST927:
                case ST917Os51WithSeiralportExpander:
                    if (key.isSupported()) {
                        switch (key) {
                            case F1:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.f1");
                                break;
                            case F2:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.f2");
                                break;
                        }
                    }
                    break;
                case ST908Os51:
                case ST908Os44:
                    if (key.isSupported()) {
                        switch (key) {
                            case F1:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.f1");
                                break;
                            case F2:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.f2");
                                break;
                            case Scan:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.scan");
                                break;
                        }
                    }
                    break;
                case ST907V60:
                    if (key.isSupported()) {
                        switch (key) {
                            case Scan:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.scan");
                                break;
                        }
                    }
                    break;
                case S917Os81Qingdao:
                    if (key.isSupported()) {
                        switch (key) {
                            case Scan:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.scan");
                                break;
                        }
                    }
                    break;
                case S917Os81Qingdao_HaixinDevice:
                    if (key.isSupported()) {
                        switch (key) {
                            case Scan:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.scan");
                                break;
                        }
                    }
                    break;
                case ST908V20:
                    if (key.isSupported()) {
                        switch (key) {
                            case Scan:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.scan");
                                break;
                            case Scan_Handle:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.scan_handle");
                                break;
                        }
                    }
                    break;
                case S917V3:
                    if (key.isSupported()) {
                        switch (key) {
                            case F1:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.f1");
                                break;
                            case F2:
                                map.put(key.getCode(), "com.ralvivan.intent.action.broadcast.keyevent.f2");
                                break;
                        }
                    }
                    break;
            }
        }

        // Wrapped read-only so no caller can change the table after initialisation.
        KEY_ACTION_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * 创建一个广播类监听接收者
     *
     * @param action   要监听的广播action
     * @param priority 监听接收者的优先级，值越大，越优先
     * @param handler  广播将会被发送到指定的handler所在的线程，为null时会发送到主线程
     */
    private HardKeyBroadcastListener(Context context, String action, int keyCode, int priority, KeyEventCallback callback, Handler handler) {
        // A null context or action fails with NullPointerException; createForAction already
        // rejects both with IllegalArgumentException before reaching here.
        if (context == null) {
            throw new NullPointerException();
        }

        if (action == null) {
            throw new NullPointerException();
        }

        this.context = context;
        this.keyCode = keyCode;
        // Priority orders this receiver among others for the same action in an ordered broadcast;
        // higher values run first and so get the first chance to abort.
        this.filter = new IntentFilter(action);
        this.filter.setPriority(priority);
        // Only ST908Os44 gets a second filter, on the generic key-event action, in addition to the
        // per-key one.
        this.fallbackFilter = (DeviceInfo2.getInstance().getModel() != DeviceInfo2.DeviceModel.ST908Os44) ? null : new IntentFilter("com.ralvivan.intent.action.broadcast.keyevent");
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * 为指定的硬键创建一个广播接收者(必须为支持的硬键，否则抛出异常)
     *
     * @param keyCode   硬键码值
     * @param priority  监听接收者的优先级，值越大，越优先
     * @param handler   广播将会被发送到指定的handler所在的线程，为null时会发送到主线程
     * @return 当前监听对象的配置完毕的实体，并未启动
     */
    public static HardKeyBroadcastListener createForKeyCode(Context context, int keyCode, int priority, KeyEventCallback callback, Handler handler) {
        // Context and callback are checked before the table lookup, so bad arguments fail with
        // IllegalArgumentException before the key is examined.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        if (callback == null) {
            throw new IllegalArgumentException();
        }

        // Rejects any code without an action on this model. Example: on an ST927, F1's code 131
        // maps to the f1 action and is accepted, while 158 (F3, which has no ST927 code) throws
        // IllegalArgumentException.
        if (!KEY_ACTION_MAP.containsKey(keyCode)) {
            throw new IllegalArgumentException();
        }
        // The same keyCode is passed on so that the receiver filters by it.
        return createForAction(context, KEY_ACTION_MAP.get(keyCode), keyCode, priority, callback, handler);
    }

    /**
     * 创建扫描键的监听接收者
     *
     * @param priority 监听接收者的优先级，值越大，越优先
     * @param handler  广播将会被发送到指定的handler所在的线程，为null时会发送到主线程
     * @return 当前监听对象
     * @throws IllegalStateException 扫描键当前设备不可用
     */
    public static HardKeyBroadcastListener createForScanKey(Context context, int priority, KeyEventCallback callback, Handler handler) {
        if (context == null) {
            throw new IllegalArgumentException();
        }

        if (callback == null) {
            throw new IllegalArgumentException();
        }

        // getCode returns null for an unsupported key, and unboxing that null for the int
        // parameter below would throw NullPointerException. This check makes callers get
        // IllegalStateException instead.
        if (!ShortcutKeyCode.Scan.isSupported()) {
            throw new IllegalStateException();
        }

        return createForKeyCode(context, ShortcutKeyCode.Scan.getCode(), priority, callback, handler);
    }


    /**
     * 创建一个广播类监听接收者
     *
     * @param action   要监听的广播action
     * @param priority 监听接收者的优先级，值越大，越优先
     * @param handler  广播将会被发送到指定的handler所在的线程，为null时会发送到主线程
     */
    private static HardKeyBroadcastListener createForAction(Context context, String action, int keyCode, int priority, KeyEventCallback callback, Handler handler) {
        // Last argument check before construction; here the action comes from the table, so it is
        // not null.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        if (action == null) {
            throw new IllegalArgumentException();
        }

        if (callback == null) {
            throw new IllegalArgumentException();
        }

        return new HardKeyBroadcastListener(context, action, keyCode, priority, callback, handler);
    }


    /**
     * 启动监听并受理对应键码的按键事件
     */
    @Override
    public final void start() {
        // A handler whose looper thread has ended could never run onReceive, so start fails with
        // IllegalStateException instead of registering.
        if (this.handler != null && !this.handler.getLooper().getThread().isAlive()) {
            throw new IllegalStateException();
        } else {
            // The null permission accepts broadcasts from any sender; delivery goes to the
            // handler's thread, or to the main thread when handler is null.
            this.context.registerReceiver(this.receiver, this.filter, null, this.handler);
            if (this.fallbackFilter != null) {
                // The same receiver object is registered under both filters, so the single
                // unregisterReceiver call in stop removes both.
                this.context.registerReceiver(this.receiver, this.fallbackFilter, null, this.handler);
            }
            // Set only after registration has returned, so a failed registration leaves isStarted
            // false.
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
    public final void stop() {
        // Android rejects unregistering a receiver that is not registered, so stop is meant to
        // follow a successful start; the flag is cleared only if unregistering returns.
        this.context.unregisterReceiver(this.receiver);
        this.registered = false;
    }
}
