package com.prisario.adv;

import android.app.Activity;

/**
 * Stand-in for the ad service's manager, which is not rebuilt here: it loads no ad, and its exit
 * runs the given exit at once.
 */
public class AdvManager {
	private static final AdvManager INSTANCE = new AdvManager();

	public static AdvManager getInstance() {
		return INSTANCE;
	}

	/** Shows no ad in the banner layout. */
	public void onCreateLoading(Activity activity, int bannerLayoutId, int delayMillis) {
	}

	public void onExit(Activity activity, Runnable exit) {
		exit.run();
	}
}
