/*
 * Runs Android am commands and other shell commands through ShellExecutor. ActivityIntent collects
 * an action, a component and string extras, and build turns them into am arguments with every
 * value single-quoted. start, run and stop form a session: start sets whether commands are logged,
 * run executes each command and returns the list ShellExecutor gives back, and stop calls
 * ShellExecutor.restoreVerbose.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

/**
 * shell命令操作
 */

public final class Shell {

    /**
     * 启动activity
     * @param intent 指定intent
     */

    public static void startActivity(ActivityIntent intent) {
        ShellExecutor.execute("am start " + intent.build());
    }

    /**
     * 按指定intent发送广播
     * @param intent 指定intent
     */

    public static void sendBroadcast(ActivityIntent intent) {
        ShellExecutor.execute("am broadcast " + intent.build());
    }

    /**
     * A session for several commands (DeviceSdk's traffic readers): start, run each, stop. The
     * flag says whether commands are logged while the session runs.
     */
    public static void start(boolean verbose) {
        ShellExecutor.setVerbose(verbose);
    }

    public static java.util.List<String> run(String command) {
        return ShellExecutor.execute(command);
    }

    public static void stop() {
        ShellExecutor.restoreVerbose();
    }

    /**
     * Wraps an argument in single quotes so the shell reads it as one word without expansion; each
     * embedded quote becomes '\'' (close, escaped quote, reopen), so it's becomes 'it'\''s'.
     */
    private static String quote(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * am命令的Intent参数包装类
     */

    public static final class ActivityIntent {

        /**
         * Intent的action
         */

        String action = null;

        /**
         * Intent的extra(对于activity做为参数传递)
         */

        HashMap<String, String> extras = null;

        /**
         * Intent的component
         */

        String component = null;

        /**
         * 返回am命令的参数串
         * @return 参数串
         */

        private String build() {
            // Each part is padded with spaces: action a.b alone gives " -a 'a.b' ", which is
            // appended directly after "am start".
            StringBuilder sb = new StringBuilder();
            if (action != null) {
                sb.append(" -a ");
                sb.append(quote(action));
                sb.append(" ");
            }
            if (component != null) {
                sb.append(" -n ");
                sb.append(quote(component));
                sb.append(" ");
            }
            if (extras != null) {
                // Extras are passed as --es string extras in HashMap iteration order, which is
                // unspecified.
                for (Map.Entry<String, String> extra : extras.entrySet()) {
                    sb.append(" --es ");
                    sb.append(quote(extra.getKey()));
                    sb.append(" ");
                    sb.append(quote(extra.getValue()));
                    sb.append(" ");
                }
            }
            return sb.toString();
        }

        /**
         * 设置 action,对于同一个intent,不得多于一个action内容
         * @param action 不能为空
         * @return 当前对象
         */

        public ActivityIntent setAction(String action) {
            // The blank check trims, but the stored action keeps its original spacing; a second
            // setAction throws IllegalStateException.
            if ((action == null) || (action.trim().length() == 0)) {
                throw new IllegalArgumentException("无效的action");
            } else if (this.action != null) {
                throw new IllegalStateException();
            } else {
                this.action = action;
            }
            return this;
        }

        /**
         * 放入extra
         * @param key    不能为空
         * @param value  不能为null，为空时写入""
         */

        public ActivityIntent putExtra(String key, String value) {
            if ((key == null) || (value == null)) {
                throw new IllegalArgumentException();
            }

            // Both are trimmed, so an all-space value is stored as an empty string, and a repeated
            // key replaces the earlier value.
            key = key.trim();
            value = value.trim();

            if (key.isEmpty()) {
                throw new IllegalArgumentException();
            }

            if (extras == null) {
                extras = new HashMap<String, String>();
            }

            extras.put(key, value);

            return this;
        }

        /**
         * 设置component
         * @param component 不能为空
         * @return 当前对象
         */

        public ActivityIntent setComponent(String component) {
            if ((component == null) || (component.trim().length() == 0)) {
                throw new IllegalArgumentException("无效的component");
            } else {
                // Unlike setAction, calling this again replaces the earlier component.
                this.component = component;
            }
            return this;
        }

    }

}
