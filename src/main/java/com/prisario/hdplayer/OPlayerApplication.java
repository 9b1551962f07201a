/*
 * Holds the application context in a static field for HistoryDao, and the scan roots that the
 * start-up scan walks.
 */
package com.prisario.hdplayer;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

/**
 * Keeps the application context for the database and says what the scanner walks at start.
 */
public class OPlayerApplication extends Application {
	/** The storage root to scan; several paths may be joined with File.pathSeparator. */
	public static String SCAN_PATHS = Environment.getExternalStorageDirectory().getPath();
	public static boolean ifNeedScan = true;
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any HistoryDao is built, because its constructor takes the context
		// from getContext.
		context = this;
	}

	public static Context getContext() {
		return context;
	}
}
