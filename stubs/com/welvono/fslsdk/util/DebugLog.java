// Stand-in for the maker's SDK, which is not to be had: just what the launcher calls.
package com.welvono.fslsdk.util;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Static logging helpers over android.util.Log. They never throw.
 */
public class DebugLog {

	private static final String TAG = "FSL";
	private static final ThreadLocal<Long> timerStart = new ThreadLocal<Long>();

	/** Logs the class.method:line of the code that called this. */
	public static void logCaller() {
		try {
			StackTraceElement e = new Throwable().getStackTrace()[1];
			Log.d(TAG, e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber());
		} catch (RuntimeException ex) {
			// logging must not fail the caller
		}
	}

	public static void debug(String format, Object... args) {
		try {
			Log.d(TAG, format(format, args));
		} catch (RuntimeException ex) {
		}
	}

	public static void info(String format, Object... args) {
		try {
			Log.i(TAG, format(format, args));
		} catch (RuntimeException ex) {
		}
	}

	public static void error(Throwable t, String format, Object... args) {
		try {
			Log.e(TAG, format(format, args), t);
		} catch (RuntimeException ex) {
		}
	}

	/** Starts the timer of the calling thread. */
	public static void startTimer() {
		timerStart.set(System.nanoTime());
	}

	/** Logs the milliseconds since startTimer on this thread; does nothing without a start. */
	public static void stopTimer() {
		Long start = timerStart.get();
		if (start == null)
			return;
		timerStart.remove();
		debug("timer: %.3f ms", (System.nanoTime() - start) / 1e6);
	}

	private static String format(String format, Object[] args) {
		if (args == null || args.length == 0)
			return String.valueOf(format);
		try {
			return String.format(format, args);
		} catch (IllegalFormatException ex) {
			return String.valueOf(format);
		}
	}
}
