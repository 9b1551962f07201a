/*
 * Recognises video files by their extension, strips that extension to give a title, and groups
 * videos by their folder for the folder tab.
 */
package com.prisario.hdplayer.util;

import com.prisario.hdplayer.po.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileUtils {
	private static final String[] VIDEO_EXTENSIONS = {".3gp", ".avi", ".flv", ".m4v", ".mkv",
			".mov", ".mp4", ".mpg", ".rmvb", ".ts", ".webm", ".wmv"};

	public static boolean isVideo(File file) {
		// Lower-casing with Locale.US makes "CLIP.MP4" match ".mp4" whatever the device's locale.
		String name = file.getName().toLowerCase(Locale.US);
		for (String extension : VIDEO_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	/** The file name without its extension. */
	public static String getTitle(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// A leading dot is not taken as an extension: ".mp4" stays ".mp4", while "a.b.mp4" gives
		// "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The videos grouped by the folder that holds them, one list a folder. */
	public static List<List<VideoInfo>> getVideoFolders(List<VideoInfo> videos) {
		// The LinkedHashMap keeps folders in the order their first video appears. With videos
		// sorted by title, Alpha puts Movies before Camera, but after a rename to Omega, Clip puts
		// Camera first.
		Map<String, List<VideoInfo>> folders = new LinkedHashMap<>();
		for (VideoInfo info : videos) {
			String folder = new File(info.path).getParent();
			if (!folders.containsKey(folder)) {
				folders.put(folder, new ArrayList<VideoInfo>());
			}
			folders.get(folder).add(info);
		}
		return new ArrayList<>(folders.values());
	}
}
