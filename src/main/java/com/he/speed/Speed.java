/*
 * Loads the ccplugin native library on first use, then passes a process id and speed factor to its
 * native routine. It returns SUCC, or ERROR_LOAD_SO when loading fails, and later calls retry the
 * load.
 */
package com.he.speed;

import android.util.Log;

public class Speed {

	private static boolean initted = false;
	public static final int SUCC = 0;
	public static final int ERROR_LOAD_SO = -1;

	public synchronized static int setSpeed(int pid, float speed) {

		if (!initted)
			if (!init())
				return ERROR_LOAD_SO;

		Log.i("Speed before", pid + " " + speed);

		nsetspeed(pid, speed);

		Log.i("Speed after", pid + " " + speed);

		return SUCC;
	}

	private static native void nsetspeed(int pid, float speed);

	private static boolean init() {
		try {
			System.loadLibrary("ccplugin");
			initted = true;
		} catch (Exception | UnsatisfiedLinkError e) {
			return false;
		}

		return true;
	}
}
