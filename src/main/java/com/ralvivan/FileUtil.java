/*
 * Makes sure a file or directory path exists and is readable, writable and executable by everyone.
 * java.io.File calls are tried first, with shell commands run through ShellExecutor when they
 * fail. ensureFile prepares the parent chain with ensureDirectory, which collects the missing
 * ancestors and creates them one level at a time, outermost first, through ensureSingleDirectory.
 * The deleteIt and force flags decide whether a conflicting entry of the wrong kind is replaced or
 * reported, and the public overloads always pass false.
 */
package com.ralvivan;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtil {
	private static final String TAG = "Data2";
	private static final File ROOT = new File("/");

	public static void ensureFile(File file) throws IOException {
		ensureFile(file, false);
	}

	/** Name used by ProcessCounter for ensureFile. */
	public static void ensureExists(File file) throws IOException {
		ensureFile(file, false);
	}

	/** Name used by ProcessCounter2 for ensureFile. */
	public static void createFile(File file) throws IOException {
		ensureFile(file, false);
	}

	/**
	 * Exactly one of three branches runs: create a missing file, replace or reject an entry that
	 * is not a regular file, or repair permissions on an existing file.
	 */
	static void ensureFile(File file, boolean deleteIt) throws IOException {

		File directory = file.getParentFile();
		ensureDirectory(directory, deleteIt);

		if (!file.exists()) {
			boolean ok = file.createNewFile();

			// A false result counts as failure only when no regular file exists afterwards;
			// otherwise permissions are set as for a file just created.
			if (!ok && !file.isFile()) {
				ShellExecutor.execute(" touch " + file.getAbsolutePath());
				ShellExecutor.execute(" chmod 777 " + file.getAbsolutePath());
			} else {
				boolean changeOk = true;
				// The && chain stops at the first setter that fails, and a single chmod 777 then
				// covers all three bits.
				changeOk = changeOk && file.setExecutable(true, false);
				changeOk = changeOk && file.setReadable(true, false);
				changeOk = changeOk && file.setWritable(true, false);
				if (!changeOk) {
					ShellExecutor.execute(" chmod 777 " + file.getAbsolutePath());
				}
			}
			ShellExecutor.execute(" chown system:system " + file.getAbsolutePath());
			return;
		}

		// Reached only when the path exists but is not a regular file, such as a directory.
		if (!file.isFile()) {
			if (deleteIt) {

				ShellExecutor.execute(" rm -rf " + file.getAbsolutePath());

				boolean ok = file.createNewFile();

				if (!ok && !file.isFile()) {
					ShellExecutor.execute(" touch " + file.getAbsolutePath());
					ShellExecutor.execute(" chmod 777 " + file.getAbsolutePath());
				} else {
					boolean changeOk = true;
					changeOk = changeOk && file.setExecutable(true, false);
					changeOk = changeOk && file.setReadable(true, false);
					changeOk = changeOk && file.setWritable(true, false);
					if (!changeOk) {
						ShellExecutor.execute(" chmod 777 " + file.getAbsolutePath());
					}
				}
				ShellExecutor.execute(" chown system:system " + file.getAbsolutePath());
				return;
			} else {
				throw new IOException("not a directory");
			}
		}

		// An existing file that already has all three permissions is left alone, including its
		// owner.
		if (file.canRead() && file.canWrite() && file.canExecute()) {
			return;
		} else {
			ShellExecutor.execute(" chmod 777 " + file.getAbsolutePath());
			ShellExecutor.execute(" chown system:system " + file.getAbsolutePath());
		}

	}

	public static void ensureDirectory(File directory) throws IOException {
		ensureDirectory(directory, false);
	}

	/**
	 * A null or root directory is rejected with IllegalArgumentException before anything is logged
	 * or created.
	 */
	static void ensureDirectory(File directory, boolean force) throws IOException {
		if (directory == null)
			throw new IllegalArgumentException();

		if (directory.equals(ROOT))
			throw new IllegalArgumentException();

		Log2.log(TAG, "confirmDirectory:" + directory.getAbsolutePath());
		ArrayList<File> list = new ArrayList<File>();
		list.add(0, directory);
		// collect missing or inaccessible ancestors, outermost first
		for (File i = directory.getParentFile(); !ROOT.equals(i) && !(i.exists() && i.isDirectory() && i.canExecute()); i = i.getParentFile()) {
			list.add(0, i);
			Log2.log(TAG, "add path:" + i.getAbsolutePath());
		}
		// Example: for /data2/a/b, where /data2 is usable and /data2/a is missing, the list is
		// /data2/a then /data2/a/b. The target is always in the list, even when it exists, so its
		// permissions are checked too. A missing top-level directory also lands in the list and
		// makes ensureSingleDirectory throw, because its parent is root.
		while (!list.isEmpty()) {
			File i = list.remove(0);
			ensureSingleDirectory(i, force);
		}

	}

	/**
	 * Requires a parent that exists, is a directory and is not root, so a directory directly under
	 * root is never created or repaired here.
	 */
	static void ensureSingleDirectory(File directory, boolean force) throws IOException {

		if (directory == null)
			throw new IllegalArgumentException();
		if (directory.equals(ROOT))
			throw new IllegalArgumentException("destination directory is " + ROOT.toString() + ",destination :"
					+ directory.getAbsolutePath());

		File parentDirectory = directory.getParentFile();

		if (parentDirectory.equals(ROOT))
			throw new IllegalArgumentException("destination parent directory is " + ROOT.toString() + ",destination :"
					+ directory.getAbsolutePath());

		if (!parentDirectory.exists())
			throw new IllegalStateException("destination parent directory exists ,destination :" + directory.getAbsolutePath());

		if (!parentDirectory.isDirectory())
			throw new IllegalStateException("destination parent is not a directory,destination :" + directory.getAbsolutePath());

		// When mkdir fails, shell mkdir and chmod are tried, and only the checks after this block
		// find out whether they worked.
		if (!directory.exists()) {
			boolean ok = directory.mkdir();
			if (!ok) {
				ShellExecutor.execute(" mkdir " + directory.getAbsolutePath());
				ShellExecutor.execute(" chmod 777 " + directory.getAbsolutePath());

			} else {
				directory.setReadable(true, false);
				directory.setWritable(true, false);
				directory.setExecutable(true, false);
			}
			ShellExecutor.execute(" chown system:system " + directory.getAbsolutePath());
		} else {
			// An existing non-directory is replaced only with force. rm -f is the fallback when
			// delete fails, and an entry that still exists afterwards aborts with IOException.
			if (!directory.isDirectory()) {
				if (!force)
					throw new IOException("destination parent is not a directory,destination :" + directory.getAbsolutePath());

				boolean ok = directory.delete();
				if (!ok) {
					ShellExecutor.execute(" rm -f " + directory.getAbsolutePath());
					if (directory.exists())
						throw new IOException("destination cannot be removed by SenterAgent,destination :" + directory.getAbsolutePath());
				}

				ok = directory.mkdir();
				if (!ok) {
					ShellExecutor.execute(" mkdir " + directory.getAbsolutePath());
					ShellExecutor.execute(" chmod 777 " + directory.getAbsolutePath());

				}
				ShellExecutor.execute(" chown system:system " + directory.getAbsolutePath());
			}
		}
		// These checks run whichever branch was taken, so a shell fallback that failed surfaces
		// here as IllegalStateException.
		if (!directory.exists())
			throw new IllegalStateException("destination is not exists ,destination :" + directory.getAbsolutePath());

		if (directory.isFile())
			throw new IllegalStateException("destination is not a directory,destination :" + directory.getAbsolutePath());

		if (!directory.isDirectory())
			throw new IllegalStateException("destination is not a directory,destination :" + directory.getAbsolutePath());

		// Each permission is repaired on its own: a failed Java setter triggers chmod 777, and the
		// bit is checked again before giving up.
		if (!directory.canRead())
			if (!directory.setReadable(true, false)) {
				ShellExecutor.execute("chmod 777 " + directory.getAbsolutePath());
				if (!directory.canRead())
					throw new IllegalStateException("destination cannot change mode to 777,destination :" + directory.getAbsolutePath());
			}
		if (!directory.canWrite())
			if (!directory.setWritable(true, false)) {
				ShellExecutor.execute("chmod 777 " + directory.getAbsolutePath());
				if (!directory.canWrite())
					throw new IllegalStateException("destination cannot change mode to 777,destination :" + directory.getAbsolutePath());
			}

		if (!directory.canExecute())
			if (!directory.setExecutable(true, false)) {
				ShellExecutor.execute("chmod 777 " + directory.getAbsolutePath());
				if (!directory.canExecute())
					throw new IllegalStateException("destination cannot change mode to 777,destination :" + directory.getAbsolutePath());
			}

	}

}
