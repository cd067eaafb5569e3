/*
 * Sends messages to Android's Log at the level chosen by Type, with every call gated by one shared
 * static flag that setDebug switches for the whole process.
 */
package com.sylerex.iap.util;

import android.util.Log;

public class BGTLOG {

	/**
	 * Starts true, so messages are logged until setDebug(false) is called.
	 */
	private static boolean ISDEBUG = true;

	public static void log(Type type, String title, String msg) {
		if(ISDEBUG) {
			switch (type) {
				case V: Log.v(title, msg);
						break;
				case E: Log.e(title, msg);
						break;
				case I: Log.i(title, msg);
						break;
				case W: Log.w(title, msg);
						break;
				case D: Log.d(title, msg);
						break;
			}
		}
	}
	
	public static void setDebug(boolean debug) {
		ISDEBUG = debug;
	}
	
	/**
	 * Uses the same level mapping as the titled overload, but always logs under the fixed TAG.
	 */
	public static void log(Type type, String msg) {
		if (ISDEBUG) {
			switch (type) {
				case V: Log.v(TAG, msg);
						break;
				case E: Log.e(TAG, msg);
						break;
				case I: Log.i(TAG, msg);
						break;
				case W: Log.w(TAG, msg);
						break;
				case D: Log.d(TAG, msg);
						break;
			}
		}
	}
	
	private static final String TAG = "debg";
	
	public enum Type {
		V, E, I, W, D
	}
}
