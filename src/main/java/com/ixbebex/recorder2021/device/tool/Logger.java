/*
 * Thin wrappers over android.util.Log that emit only while the private DEBUG flag is true.
 */
package com.ixbebex.recorder2021.device.tool;

import android.util.Log;

public class Logger {
	private static boolean	DEBUG	= true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void printStackTrace(String tag, Exception ex) {
		if (DEBUG) {
			// Logs only the exception's toString at error level, without its stack frames; a null
			// ex throws when DEBUG is set.
			Log.e(tag, ex.toString());
		}
	}
}
