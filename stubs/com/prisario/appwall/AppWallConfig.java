package com.prisario.appwall;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the ad service's app wall, which is not rebuilt here: it opens an empty wall. */
public class AppWallConfig {
	public static void IntentActivity(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("App wall").setMessage("No apps (stand-in).").show();
	}
}
