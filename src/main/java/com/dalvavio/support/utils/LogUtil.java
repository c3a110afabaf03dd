/*
 * Wraps android.util.Log at each level behind one global DEBUG switch, with overloads that take
 * the caller's tag or use this class's simple name.
 */
package com.dalvavio.support.utils;

import android.util.Log;

public class LogUtil {
	public static final String TAG = LogUtil.class.getSimpleName();

	/**
	 * Public and mutable: setting it to false silences every method here at every level, including
	 * error.
	 */
	public static boolean DEBUG = true;

	public static final void info(String log) {
		if(DEBUG) { Log.i(TAG, log); }
	}

	/**
	 * The parameter shadows the TAG field, so the caller's tag is used.
	 */
	public static final void info(String TAG, String log) {
		if(DEBUG) { Log.i(TAG, log); }
	}

	public static final void verbose(String log) {
		if(DEBUG) { Log.v(TAG, log); }
	}

	public static final void verbose(String TAG, String log) {
		if(DEBUG) { Log.v(TAG, log); }
	}

	public static final void debug(String log){	
		if(DEBUG) { Log.d(TAG, log); }
	}

	public static final void debug(String TAG, String log) {
		if(DEBUG) { Log.d(TAG, log); }
	}

	public static final void warn(String log) {
		if(DEBUG) { Log.w(TAG, log); }
	}

	public static final void warn(String TAG, String log) {
		if(DEBUG) { Log.w(TAG, log); }
	}

	public static final void error(String log) {
		if(DEBUG) { Log.e(TAG, log); }
	}

	public static final void error(String TAG, String log) {
		if(DEBUG) { Log.e(TAG, log); }
	}
}
