package com.prisario.appwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for the ad service's app wall count receiver: it hands the "num" of its own action to
 * its listener.
 */
public class AppWallReceiver extends BroadcastReceiver {
	public static final String ACTION_NUM = "com.prisario.appwall.action.NUM";

	public interface OnNumChangeListener {
		void onNumChanged(String args);
	}

	private final OnNumChangeListener listener;

	public AppWallReceiver(OnNumChangeListener listener) {
		this.listener = listener;
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(ACTION_NUM));
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onNumChanged(intent.getStringExtra("num"));
	}
}
