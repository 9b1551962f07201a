package org.videolan.vlc;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;

/** Stand-in for the player engine, which is not rebuilt here: only its CPU check. */
public class VLCInstance {
	private static final String[] ENGINE_ABIS = {"armeabi-v7a", "arm64-v8a", "x86", "x86_64"};

	/** Whether the device runs one of the ABIs that the engine ships for. */
	public static boolean testCompatibleCPU(Context context) {
		for (String abi : Build.SUPPORTED_ABIS) {
			if (Arrays.asList(ENGINE_ABIS).contains(abi)) {
				return true;
			}
		}
		return false;
	}
}
