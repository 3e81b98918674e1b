/*
 * Opens a serial device through a native call that returns a file descriptor, and wraps that one
 * descriptor in both an input and an output stream. Before opening, it tries to make the device
 * node readable and writable through su. Device discovery parses /proc/tty/drivers for serial
 * drivers and matches /dev entries against each driver's path prefix, caching both results.
 * LoopBuf is a growable circular byte buffer that extracts frames running from 0x5A 0x55 to 0x6A
 * 0x69. Each successful constructor replaces the single static buffer, so every instance sees the
 * newest one.
 */
package android.devkit.api;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

public class SerialPort {

	private static final String TAG = "SerialPort";
	private static LoopBuf mLoopBuf;

	/*
	 * Do not remove or rename the field mFd: it is used by native method close();
	 */
	private FileDescriptor mFd;
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	/**
	 * Filled lazily by loadDrivers and then reused, so changes to /proc/tty/drivers after the
	 * first call are not seen.
	 */
	private Vector<Driver> mDrivers = null;

	static {
		System.loadLibrary("DevKitApi");
	}

	/**
	 * Opens nothing: both streams stay null and the static buffer is left as it was, so only the
	 * discovery methods are useful on such an instance.
	 */
	public SerialPort() {
	}

	public SerialPort(String devName, int speed, int flags)
			throws SecurityException, IOException {

		File device = new File(devName);

		/* Check access permission */
		if (!device.canRead() || !device.canWrite()) {
			// Any failure here ends up as a fresh SecurityException, because the catch rethrows
			// everything. This includes su being unavailable, a non-zero exit, or access still
			// missing after chmod.
			try {
				/* Missing read/write permission, trying to chmod the file */
				Process su;
				su = Runtime.getRuntime().exec("/system/bin/su");
				String cmd = "chmod 666 " + device.getAbsolutePath() + "\n"
						+ "exit\n";
				su.getOutputStream().write(cmd.getBytes());
				if ((su.waitFor() != 0) || !device.canRead()
						|| !device.canWrite()) {
					throw new SecurityException();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new SecurityException();
			}
		}

		mFd = open(device.getAbsolutePath(), speed, flags);
		if (mFd == null) {
			Log.e(TAG, "native open returns null");
			throw new IOException();
		}
		// The buffer is created only after a successful open, so a failed open leaves the previous
		// static buffer in place.
		mLoopBuf = new LoopBuf();
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
	}

	public String[] getAllDevicesPath() {
		Vector<String> devices = new Vector<String>();

		try {
			Iterator<Driver> itdriv;
			itdriv = loadDrivers().iterator();
			while (itdriv.hasNext()) {
				Driver driver = itdriv.next();
				for (Iterator<File> itFile = driver.getDevices().iterator(); itFile
						.hasNext();) {
					File file = itFile.next();
					devices.add(file.getAbsolutePath());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If reading /proc fails, the exception is only printed and whatever paths were collected,
		// possibly none, are returned.
		return devices.toArray(new String[devices.size()]);
	}

	public String[] getAllDevices() {
		Vector<String> devices = new Vector<String>();

		try {
			Iterator<Driver> itdriv;
			itdriv = loadDrivers().iterator();
			while (itdriv.hasNext()) {
				Driver driver = itdriv.next();
				for (Iterator<File> itFile = driver.getDevices().iterator(); itFile
						.hasNext();) {
					File file = itFile.next();
					// Each entry reads like "ttyS0 (serial)": the /dev file name, followed by the
					// driver name in parentheses.
					devices.add(String.format("%s (%s)", file.getName(),
							driver.getName()));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return devices.toArray(new String[devices.size()]);
	}

	Vector<Driver> loadDrivers() throws IOException {
		if (mDrivers == null) {
			mDrivers = new Vector<Driver>();
			LineNumberReader r = new LineNumberReader(new FileReader(
					"/proc/tty/drivers"));
			String l;
			while ((l = r.readLine()) != null) {
				// Since driver name may contain spaces, we do not extract
				// driver name with split()
				String drivername = l.substring(0, 0x15).trim();
				String[] w = l.split(" +");
				// A line such as "serial /dev/ttyS 4 64-111 serial" splits into five tokens. The
				// last token marks the type, and the token four from the end (/dev/ttyS) is the
				// device path prefix.
				if ((w.length >= 5) && (w[w.length - 1].equals("serial"))) {
					Log.d(TAG, "Found new driver " + drivername + " on "
							+ w[w.length - 4]);
					mDrivers.add(new Driver(drivername, w[w.length - 4]));
				}
			}
			r.close();
		}
		return mDrivers;
	}

	public class Driver {
		private String mDriverName;
		private String mDeviceRoot;
		Vector<File> devices = null;

		public Driver(String name, String root) {
			mDriverName = name;
			mDeviceRoot = root;
		}

		/**
		 * Lists /dev once and keeps every entry whose absolute path starts with the driver's root,
		 * so a root of /dev/ttyS picks up /dev/ttyS0, /dev/ttyS1 and so on. The list is cached
		 * afterward.
		 */
		public Vector<File> getDevices() {
			if (devices == null) {
				devices = new Vector<File>();
				File dev = new File("/dev");
				File[] files = dev.listFiles();
				int i;
				for (i = 0; i < files.length; i++) {
					if (files[i].getAbsolutePath().startsWith(mDeviceRoot)) {
						Log.d(TAG, "Found new device: " + files[i]);
						devices.add(files[i]);
					}
				}
			}
			return devices;
		}

		public String getName() {
			return mDriverName;
		}
	}

	public LoopBuf getLoopBuf() {
		return mLoopBuf;
	}

	public class LoopBuf {
		private Object lock;
		/**
		 * Bytes from startIndex (next to read) up to endIndex (next to write) are unread, wrapping
		 * past the array end. Equal indexes mean empty, and add always leaves at least one free
		 * slot so a full buffer never looks empty.
		 */
		private byte[] LocalBuffer;

		private int startIndex = 0;
		private int endIndex = 0;

		public LoopBuf() {
			lock = new Object();
			// Starts at 204800 bytes; add swaps in a larger array when incoming data does not fit.
			LocalBuffer = new byte[204800];
		}

		public void reset() {
			endIndex = 0;
			startIndex = 0;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		public int getEndIndex() {
			return endIndex;
		}

		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}

		// 获取完整包
		public byte[] GetFullPackBuf() {
			// Finds the first 0x5A 0x55 header at or after startIndex, then scans for the 0x6A
			// 0x69 trailer. A later header met before the trailer becomes the frame start, so an
			// unfinished earlier frame is skipped. Returns the bytes from header through trailer
			// inclusive and moves startIndex past them. Returns null when the buffer is empty, no
			// header exists, or the trailer has not arrived.
			try {
				synchronized (lock) {
					int m, n, x, y;
					int Preamble1 = 0x5A;
					int Preamble2 = 0x55;
					boolean flag = false;
					int iCount = 0;
					int iSum = startIndex;
					int iCount_1 = startIndex;
					if (startIndex < endIndex) {
						for (iCount = iSum; iCount < endIndex - 1; iCount++) {
							if (((LocalBuffer[iCount]) & 0xff) == Preamble1
									&& ((LocalBuffer[iCount + 1]) & 0xff) == Preamble2) {
								flag = true;
								break;
							}
						}
						if (flag) {
							iCount_1 = iCount;
							boolean flag_end = false;
							for (x = iCount + 1; x < endIndex - 1; x++) {
								if ((((LocalBuffer[x]) & 0xff) == 0x6a && ((LocalBuffer[x + 1]) & 0xff) == 0x69)) {
									flag_end = true;
									break;
								} else if (((LocalBuffer[x]) & 0xff) == 0x5a
										&& ((LocalBuffer[x + 1]) & 0xff) == 0x55) {
									iCount_1 = x;
								}
							}
							if (flag_end) {
								// Example: with the bytes 5A 55 01 5A 55 02 6A 69 from index 0,
								// iCount_1 is 3 and x is 6. So m = 3 and n = 7, the five bytes 5A
								// 55 02 6A 69 are returned, and startIndex becomes 8.
								m = iCount_1;
								n = x + 1;
								byte ReturnPackBuf[] = new byte[n - m + 1];
								System.arraycopy(LocalBuffer, m, ReturnPackBuf,
										0, n - m + 1);
								startIndex = n + 1;
								if (startIndex > endIndex)
									startIndex = endIndex;
								return ReturnPackBuf;
							} else
								return null;
						} else {
							// Without a header, one byte is dropped per call unless it is 0x5A,
							// which may be the first half of a header still arriving.
							if (((LocalBuffer[startIndex]) & 0xff) != 0x5a)
								startIndex++;
							return null;
						}
					} else if (startIndex > endIndex) {
						// Wrapped data is first copied into one linear array, so the indexes below
						// are relative to startIndex.
						byte rxBuf[] = new byte[LocalBuffer.length - startIndex
								+ endIndex];
						System.arraycopy(LocalBuffer, startIndex, rxBuf, 0,
								LocalBuffer.length - startIndex);
						System.arraycopy(LocalBuffer, 0, rxBuf,
								LocalBuffer.length - startIndex, endIndex);
						for (iCount = 0; iCount < rxBuf.length - 1; iCount++) {
							if (((rxBuf[iCount]) & 0xff) == Preamble1
									&& ((rxBuf[iCount + 1]) & 0xff) == Preamble2) {
								flag = true;
								break;
							}
						}
						if (flag) {
							iCount_1 = iCount;
							boolean flag_end = false;
							for (y = iCount + 1; y < rxBuf.length - 1; y++) {
								if ((((rxBuf[y]) & 0xff) == 0x6a && ((rxBuf[y + 1]) & 0xff) == 0x69)) {
									flag_end = true;
									break;
								} else if (((rxBuf[y]) & 0xff) == 0x5a
										&& ((rxBuf[y + 1]) & 0xff) == 0x55) {
									iCount_1 = y;
								}
							}
							if (flag_end) {
								n = y + 2;
								m = iCount_1;
								byte ReturnPackBuf[] = new byte[n - m];
								System.arraycopy(rxBuf, m, ReturnPackBuf, 0, n
										- m);
								// n is one past the trailer in rxBuf. Adding it to startIndex, and
								// subtracting the array length on overflow, lands just after the
								// frame.
								startIndex = startIndex + n;
								if (startIndex >= LocalBuffer.length) {
									startIndex = startIndex
											- LocalBuffer.length;
									if (startIndex > endIndex) {
										startIndex = endIndex;
									}
								}
								return ReturnPackBuf;
							} else {
								return null;
							}
						} else {
							if (((LocalBuffer[startIndex]) & 0xff) != 0x5a) {
								startIndex++;
								if (startIndex >= LocalBuffer.length) {
									startIndex = 0;
									if (startIndex > endIndex) {
										startIndex = endIndex;
									}
								}
							}
							return null;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Returns a copy of all unread bytes without consuming them, joining the two pieces when
		 * the data wraps; returns null when the buffer is empty.
		 */
		public byte[] getBuf() {
			try {
				synchronized (lock) {
					if (startIndex < endIndex) {
						byte rxBuf[] = new byte[endIndex - startIndex];
						System.arraycopy(LocalBuffer, startIndex, rxBuf, 0,
								endIndex - startIndex);
						return rxBuf;
					} else if (startIndex > endIndex) {
						byte rxBuf[] = new byte[LocalBuffer.length - startIndex
								+ endIndex];
						System.arraycopy(LocalBuffer, startIndex, rxBuf, 0,
								LocalBuffer.length - startIndex);
						System.arraycopy(LocalBuffer, 0, rxBuf,
								LocalBuffer.length - startIndex, endIndex);
						return rxBuf;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public void add(byte[] dataIn) {
			try {
				synchronized (lock) {
					if (startIndex <= endIndex) {
						// Space left at the tail is length - 1 - endIndex. Example with length 10,
						// start 4, end 8 and 5 new bytes: 1 < 5 but 4 + 1 >= 5. So first = 2 bytes
						// go to indexes 8 and 9, three go to 0..2, and endIndex becomes 3.
						if ((LocalBuffer.length - 1) - endIndex < dataIn.length) {
							if (startIndex + (LocalBuffer.length - 1)
									- endIndex >= dataIn.length) {
								int first = (LocalBuffer.length - 1) - endIndex
										+ 1;
								System.arraycopy(dataIn, 0, LocalBuffer,
										endIndex, first);
								System.arraycopy(dataIn, first, LocalBuffer, 0,
										dataIn.length - first);
								endIndex = dataIn.length - first;
							} else {
								// Growing to the old length plus twice the input keeps existing
								// data at the same indexes and appends without wrapping.
								byte[] newBuffer = new byte[LocalBuffer.length
										+ dataIn.length * 2];
								System.arraycopy(LocalBuffer, 0, newBuffer, 0,
										LocalBuffer.length);
								System.arraycopy(dataIn, 0, newBuffer, endIndex,
										dataIn.length);
								endIndex = endIndex + dataIn.length;
								LocalBuffer = newBuffer;
							}
						} else {
							System.arraycopy(dataIn, 0, LocalBuffer, endIndex,
									dataIn.length);
							endIndex = endIndex + dataIn.length;
						}
					} else if (startIndex > endIndex) {
						// Example with length 10, start 7, end 2 and 5 new bytes: the gap of 5 is
						// not larger than the input, so a 20-byte array is built. It gets bytes
						// 0..1, then the input at 2..6 (end 7), then the old tail 7..9 moved to
						// 17..19, giving startIndex 17.
						if (startIndex - endIndex <= dataIn.length) {
							byte[] newBuffer = new byte[LocalBuffer.length
									+ dataIn.length * 2];
							System.arraycopy(LocalBuffer, 0, newBuffer, 0,
									endIndex);
							System.arraycopy(dataIn, 0, newBuffer, endIndex,
									dataIn.length);
							endIndex = endIndex + dataIn.length;
							System.arraycopy(LocalBuffer, startIndex, newBuffer,
									newBuffer.length
											- (LocalBuffer.length - startIndex),
									LocalBuffer.length - startIndex);
							startIndex = newBuffer.length
									- (LocalBuffer.length - startIndex);
							LocalBuffer = newBuffer;
						} else {
							System.arraycopy(dataIn, 0, LocalBuffer, endIndex,
									dataIn.length);
							endIndex = endIndex + dataIn.length;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both streams wrap the same descriptor, so reads and writes reach the one opened device.
	 */
	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	// JNI
	private static native FileDescriptor open(String path, int baudrate,
			int flags);

	public native void close();
}
