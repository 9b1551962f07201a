/*
 * One row of the videos table, filled by HistoryDao queries and by the scanner.
 */
package com.prisario.hdplayer.po;

/** One video file as the database records it. */
public class VideoInfo {
	public String path;
	/** The file name without its extension. */
	public String title;
	public long last_access_time;
	/** 1 once the video was played, 0 otherwise. */
	public int if_played;
}
