package com.ralvivan;

import android.view.KeyEvent;

/**
 * 设备快捷键监听器
 */
public interface KeyListener {
    /**
     * 启动监听
     */
    void start();

    /**
     * 当前是否在监听
     */
    boolean isStarted();


    /**
     * 停止监听
     */
    void stop();

    /**
     * 快捷键按键事件处理器
     */
    interface KeyEventCallback {
        /**
         * @param keyCode   按键的硬键码值
         * @param action    按键动作，0表示按下，1表示弹起,2表示多次
         * @param repeat    短时间内连续按下的次数
         * @param flag      附加信息
         * @param canceled  取消<br>
         * @return true表示吃掉消息
         */
        boolean onKey(int keyCode, final int action, int repeat, int metaState, int flag, boolean canceled);
    }

    /**
     * 简单快捷键事件处理器。<br>
     * 可以分别指定单键按下或弹起动作的处理方式，而不用总是判断按键动作类型。<br>
     * 在单键按下和弹起时，按键的键码、重复次数等也会被传入。
     */
    abstract class SimpleKeyEventCallback implements KeyListener.KeyEventCallback {
        @Override
        public final boolean onKey(int keyCode, final int action, int repeat, int metaState, int flag, boolean canceled) {
            switch (action) {
                case KeyEvent.ACTION_DOWN:
                    return onKeyDown(keyCode, repeat, metaState, flag, canceled);
                case KeyEvent.ACTION_UP:
                    return onKeyUp(keyCode, repeat, metaState, flag, canceled);
                case KeyEvent.ACTION_MULTIPLE:
                    return onKeyMultiple(keyCode, repeat, metaState, flag, canceled);
            }

            return false;
        }

        /**
         * 按键按下事件处理
         *
         * @param keyCode   按键的硬键码值
         * @param repeat    短时间内连续按下的次数，0表示单一按下，N表示多次按下中第N+1下
         * @param flag      附加信息
         * @param canceled  按键被打断
         * @return 返回true表示拦截本事件
         */
        public boolean onKeyDown(int keyCode, int repeat, int metaState, int flag, boolean canceled) {
            return false;
        }

        /**
         * 按键弹起事件处理
         *
         * @param keyCode   按键的硬键码值
         * @param repeat    短时间内连续按下的次数，0表示单一按下，N表示多次按下中第N+1下
         * @param flag      附加信息
         * @param canceled  按键被打断
         * @return 返回true表示拦截本事件
         */
        public boolean onKeyUp(int keyCode, int repeat, int metaState, int flag, boolean canceled) {
            return false;
        }

        /**
         * 按键多次动作事件处理
         *
         * @return 返回true表示拦截本事件
         */
        public boolean onKeyMultiple(int keyCode, int repeat, int metaState, int flag, boolean canceled) {
            return false;
        }
    }
}
