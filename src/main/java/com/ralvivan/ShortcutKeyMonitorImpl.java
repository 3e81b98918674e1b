/*
 * Implements the public shortcut key monitor on top of HardKeyBroadcastListener. getMonitor keeps
 * one monitor per ShortcutKey. reset must be called while the monitor is stopped; it builds a new
 * listener for the key's device code, with priority 100 and a callback that forwards events to a
 * ShortcutKeyDispatcher. startMonitor and stopMonitor then register and unregister that listener.
 * The dispatcher turns down and up actions into calls on the caller's ShortcutKeyListener, each
 * with a ShortcutKeyEventData snapshot. The static isSupported and getSupportedKeys answer, per
 * device model, which keys may be monitored.
 */
package com.ralvivan;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.ralvivan.support.openapi.StKeyManager.ShortcutKey;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKeyMonitor;

import java.util.HashMap;

public class ShortcutKeyMonitorImpl extends ShortcutKeyMonitor {
    /**
     * Receiver priority for every monitor. In ordered broadcasts it runs before lower-priority
     * receivers, and because the callback always consumes the event, it stops them.
     */
    private static final int PRIORITY = 100;
    /**
     * One shared monitor per key, filled on first request under the class lock in getMonitor.
     */
    private static final HashMap<ShortcutKey, ShortcutKeyMonitor> monitors = new HashMap<ShortcutKey, ShortcutKeyMonitor>();
    private final ShortcutKey shortcutKey;
    // 硬键广播监听器
    private HardKeyBroadcastListener keyListener;

    /**
     * A null key is rejected; getMonitor is where instances are created.
     */
    protected ShortcutKeyMonitorImpl(ShortcutKey key) {
        if (null == key) {
            throw new IllegalArgumentException();
        }

        this.shortcutKey = key;
    }

    /**
     * 指定的快捷键是否在当前设备上可用
     */
    public static boolean isSupported(ShortcutKey key) {
        if (null == key) {
            throw new IllegalArgumentException();
        }

        // Keys allowed per model; models not listed throw IllegalStateException. Example: on
        // ST908V20, Scan and Scan_Handle give true and F1 gives false.
        switch (DeviceInfo2.getInstance().getModel()) {
            default:
                throw new IllegalStateException();
            case ST917Os51WithoutSeiralportExpander:
            case ST927:
            case ST917Os44WithSeiralportExpander:
            case ST917Os51WithSeiralportExpander:
                switch (key) {
                    default:
                        return false;
                    case F1:
                    case F2:
                        return true;
                }
            case ST908Os51:
            case ST908Os44:
                switch (key) {
                    default:
                        return false;
                    case Scan:
                    case F1:
                    case F2:
                        return true;
                }
            // These models allow no key at all.
            case ST907:
            case ST308:
                return false;
            case ST907V60:
                switch (key) {
                    default:
                        return false;
                    case Scan:
                        return true;
                }
            case ST908V20:
                switch (key) {
                    default:
                        return false;
                    case Scan_Handle:
                    case Scan:
                        return true;
                }
            case S917Os81Qingdao:
                switch (key) {
                    default:
                        return false;
                    case Scan:
                        return true;
                }
            case S917Os81Qingdao_HaixinDevice:
                switch (key) {
                    default:
                        return false;
                    case Scan:
                        return true;
                }
            case S917V3:
                switch (key) {
                    default:
                        return false;
                    case F1:
                    case F2:
                        return true;
                }
        }
    }

    /**
     * 获得支持的快捷键（按设备型号的枚举序号区分）
     */
    public static ShortcutKey[] getSupportedKeys() {
        // Relies on the declaration order of the model enum. Ordinal 13 and ordinals 2, 4, 5 and 6
        // give F1 and F2; ordinals 3 and 7 give Scan, F1 and F2; ordinals 0, 1 and any other give
        // an empty array.
        switch (DeviceInfo2.getInstance().getModel().ordinal()) {
            case 13:
                return new ShortcutKey[]{ShortcutKey.F1, ShortcutKey.F2};
            case 0:
            case 1:
                return new ShortcutKey[0];
            case 3:
            case 7:
                return new ShortcutKey[]{ShortcutKey.Scan, ShortcutKey.F1, ShortcutKey.F2};
            case 2:
            case 4:
            case 5:
            case 6:
                return new ShortcutKey[]{ShortcutKey.F1, ShortcutKey.F2};
            default:
                return new ShortcutKey[0];
        }
    }

    /**
     * 获取指定硬键对于的切换监听控制器
     */
    public static final synchronized ShortcutKeyMonitor getMonitor(ShortcutKey key) {
        if (key == null) {
            throw new IllegalArgumentException();
        }
        // Created on first request and reused afterwards, so repeated calls for a key return the
        // same object.
        if (!monitors.containsKey(key)) {
            ShortcutKeyMonitorImpl monitor = new ShortcutKeyMonitorImpl(key);
            monitors.put(key, monitor);
        }

        return monitors.get(key);
    }

    /**
     * Maps the public key to its table row and returns that row's code for this model.
     */
    private static int toDeviceCode(ShortcutKey key) {
        if (key == null) {
            throw new IllegalArgumentException();
        }

        ShortcutKeyCode shortcutKey;
        switch (key) {
            default:
                // Keys not listed here are rejected.
                throw new IllegalArgumentException();
            case F1:
                shortcutKey = ShortcutKeyCode.F1;
                break;
            case F2:
                shortcutKey = ShortcutKeyCode.F2;
                break;
            case Rfid:
                shortcutKey=ShortcutKeyCode.Rfid;
                break;
            case Scan:
                shortcutKey=ShortcutKeyCode.Scan;
                break;
            case Scan_Handle:
                shortcutKey=ShortcutKeyCode.Scan_Handle;
                break;
        }

        // getCode returns null for a key absent on this model, and unboxing that into the int
        // result throws NullPointerException.
        return shortcutKey.getCode();
    }

    /**
     * 当前的硬键是否处于被监听状态
     */
    @Override
    public synchronized boolean isMonitoring() {
        // There is no listener until reset has run.
        if (null == keyListener) {
            return false;
        }
        return keyListener.isStarted();
    }

    /**
     * 重置监听回调
     */
    @Override
    public synchronized void reset(Context context, final ShortcutKeyListener listener, Handler handler) {
        // A running listener must be stopped first, since otherwise it would be replaced while
        // still registered.
        if (null != keyListener && keyListener.isStarted()) {
            // 必须在执行此方法前停止监听
            throw new IllegalStateException();
        }
        // A null listener fails here with IllegalArgumentException before any listener is
        // replaced.
        final ShortcutKeyDispatcher dispatcher = new ShortcutKeyDispatcher(listener);
        // Throws if the key's code has no broadcast action on this model; in that case the old
        // listener stays, because the assignment never happens.
        this.keyListener = HardKeyBroadcastListener.createForKeyCode(context, toDeviceCode(this.shortcutKey), PRIORITY, new KeyListener.KeyEventCallback() {
            @Override
            public boolean onKey(int keyCode, int action, int repeat, int metaState, int flag, boolean canceled) {

                  dispatcher.dispatch(keyCode, action, repeat, metaState, flag, canceled);
                   // Always reports the event as consumed, so ordered broadcasts go no further
                   // once dispatched.
                   return true;
            }
        }, handler);
    }

    /**
     * 启动监听
     * @return 是否启动成功
     */
    @Override
    public synchronized boolean startMonitor() {
        if (null == keyListener) {
            // 必须先执行reset方法
            throw new IllegalStateException("please execute method(reset) first");
        }

        // May throw IllegalStateException if the handler's thread has ended.
        this.keyListener.start();

        // Failures surface as exceptions, so a normal return is always true.
        return true;
    }

    /**
     * 结束监听
     */
    @Override
    public synchronized void stopMonitor() {
        // Does nothing before reset has created a listener.
        if (null != keyListener) {
            // 无监听器时不用处理
            this.keyListener.stop();
        }
    }

    /**
     * 硬键事件分发器
     */
    public static class ShortcutKeyDispatcher {
        /**
         * Target for every dispatched event; never null.
         */
        private final ShortcutKeyListener listener;

        /**
         * 硬键事件分发器
         *
         * @param listener 要分发的目标监听器，不能为null
         */
        ShortcutKeyDispatcher(ShortcutKeyListener listener) {
            if (null == listener) {
                throw new IllegalArgumentException();
            }
            this.listener = listener;
        }

        /**
         * 向目标监听器分发按下/弹起事件
         *
         * @param keyCode   按键的硬键码值
         * @param action    按键动作，0表示按下，1表示弹起
         * @param repeat    短时间内连续按下的次数，0表示单一按下，N表示多次按下中第N+1下
         * @param flag      附加信息
         * @param canceled  按键被打断
         */
        public final void dispatch(int keyCode, final int action, int repeat, int metaState, int flag, boolean canceled) {
            // Only down and up actions are forwarded; ACTION_MULTIPLE and any other action are
            // dropped.
            switch (action) {
                case KeyEvent.ACTION_DOWN:
                    // Each call gets its own event data object, holding every field of the
                    // broadcast.
                    this.listener.onKeyDown(keyCode, repeat, new ShortcutKeyEventData(keyCode, action, repeat, metaState, flag, canceled));
                    break;
                case KeyEvent.ACTION_UP:
                    this.listener.onKeyUp(keyCode, repeat, new ShortcutKeyEventData(keyCode, action, repeat, metaState, flag, canceled));
                    break;
            }
        }
    }

    /**
     * 快捷键按键事件数据
     */
    public final static class ShortcutKeyEventData extends ShortcutKeyEvent {
        /**
         * Final fields copied from the broadcast extras, fixed at construction.
         */
        private final int keyCode;
        private final int action;
        private final int repeatCount;
        private final int metaState;
        private final int flags;
        private final boolean canceled;

        ShortcutKeyEventData(int keyCode, int action, int repeatCount, int metaState, int flags, boolean canceled) {
            this.keyCode = keyCode;
            this.action = action;
            this.repeatCount = repeatCount;
            this.metaState = metaState;
            this.flags = flags;
            this.canceled = canceled;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public int getAction() {
            return action;
        }

        public int getRepeatCount() {
            return repeatCount;
        }

        public int getMetaState() {
            return metaState;
        }

        public int getFlags() {
            return flags;
        }

        public boolean isCanceled(){
            return canceled;
        }
    }
}
