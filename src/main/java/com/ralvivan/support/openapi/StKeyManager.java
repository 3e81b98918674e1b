package com.ralvivan.support.openapi;

import android.content.Context;
import android.os.Handler;

/**
 * Open API of the device's shortcut (hardware) keys: the keys, a monitor per key and the
 * listener that receives its presses. The device implementation is ShortcutKeyMonitorImpl.
 */
public final class StKeyManager {
    private StKeyManager() {
    }

    /** The shortcut keys a device may have. */
    public enum ShortcutKey {
        F1, F2, Scan, Scan_Handle, Rfid
    }

    /** Watches one key: reset with a listener, then start and stop. */
    public static abstract class ShortcutKeyMonitor {
        public abstract boolean isMonitoring();

        public abstract void reset(Context context, ShortcutKeyListener listener, Handler handler);

        public abstract boolean startMonitor();

        public abstract void stopMonitor();

        /** Receives the presses of one monitored key. */
        public interface ShortcutKeyListener {
            void onKeyDown(int keyCode, int repeatCount, ShortcutKeyEvent event);

            void onKeyUp(int keyCode, int repeatCount, ShortcutKeyEvent event);
        }

        /** One press or release of a shortcut key. */
        public static abstract class ShortcutKeyEvent {
            public abstract int getKeyCode();

            public abstract int getAction();

            public abstract int getRepeatCount();

            public abstract int getMetaState();

            public abstract int getFlags();

            public abstract boolean isCanceled();
        }
    }
}
