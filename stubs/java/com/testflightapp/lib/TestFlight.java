/*
 * Stand-in for the TestFlight SDK, whose service no longer exists: takeOff and log only write
 * to the Android log.
 */
package com.testflightapp.lib;

import android.app.Application;
import android.util.Log;

public final class TestFlight {

	private static final String TAG = "TestFlight";

	private TestFlight() {
	}

	public static void takeOff(Application application, String token) {
		Log.i(TAG, "takeOff " + application.getPackageName());
	}

	public static void log(String message) {
		Log.i(TAG, message);
	}
}
