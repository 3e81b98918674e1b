/*
 * Builds and runs Android `am` shell commands that send a broadcast or start an activity. A
 * CommandBuilder collects an action, a component and string extras. toArgs turns them into one
 * argument string with every value single-quoted. sendBroadcast and startActivity put "am
 * broadcast" or "am start" in front of that string and hand the whole line to ShellCommand.run.
 */
package com.ralvivan;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装方便send broadcast和start activitys.
 */
public final class AmShell {


	/**
	 * 发送广播
	 */
	public static void sendBroadcast(CommandBuilder builder) {
		ShellCommand.run("am broadcast " + builder.toArgs());
	}

	/**
	 * 启动活动
	 */
	public static void startActivity(CommandBuilder builder) {
		ShellCommand.run("am start " + builder.toArgs());
	}

	/**
	 * 广播活动命令构造(send broadcast / start activity)
	 */
	public static final class CommandBuilder {
		String action = null;
		HashMap<String, String> extras = null;
		String component = null;

		/**
		 * 所有参数
		 */
		private String toArgs() {
			StringBuilder sb = new StringBuilder();
			// ACTION
			if (action != null) {
				sb.append(" -a ");
				sb.append(quote(action));
				sb.append(" ");
			}
			// COMPONENT
			if (component != null) {
				sb.append(" -n ");
				sb.append(quote(component));
				sb.append(" ");
			}
			// EXTRAS
			if (extras != null) {
				// extras is a HashMap, so the --es pairs come out in no fixed order, and each one
				// is passed as a string extra.
				for (Map.Entry<String, String> entry : extras.entrySet()) {
					sb.append(" --es ");
					sb.append(quote(entry.getKey()));
					sb.append(" ");
					sb.append(quote(entry.getValue()));
					sb.append(" ");
				}
			}
			return sb.toString();
		}

		/**
		 * Wraps s in single quotes and rewrites each embedded quote as '\'' (close, escaped quote,
		 * reopen), so it's becomes 'it'\''s' and the shell still sees one argument.
		 */
		private static String quote(String s) {
			return "'" + s.replace("'", "'\\''") + "'";
		}

		public CommandBuilder setAction(String action) {
			if (action == null || action.trim().length() == 0)
				throw new IllegalArgumentException("无效的action");
			// The action can be set only once per builder, while setComponent has no such check
			// and a later call replaces the earlier value.
			if (this.action != null)
				throw new IllegalStateException();
			this.action = action;
			return this;
		}

		/**
		 * 添加extra参数
		 * 
		 * @param key
		 *            (nonnull)
		 * @param value
		 *            (nonnull)
		 */
		public CommandBuilder putExtra(String key, String value) {
			if (key == null || value == null)
				throw new IllegalArgumentException();
			// Both parts are trimmed before they are stored, and only a blank key is rejected, so
			// a value of spaces becomes ''. A repeated key replaces the earlier value.
			key = key.trim();
			value = value.trim();
			if (key.isEmpty())
				throw new IllegalArgumentException();

			if (extras == null)
				extras = new HashMap<String, String>();
			extras.put(key, value);
			return this;
		}

		public CommandBuilder setComponent(String component) {
			if (component == null || component.trim().length() == 0) {
				throw new IllegalArgumentException("无效的component");
			}
			this.component = component;
			return this;
		}
	}
}
