/*
 * Stores the scanned videos in one SQLite table keyed by path and turns its rows into VideoInfo
 * lists. Every public method opens the database, does its one statement and closes the helper, so
 * no connection outlives a call. insert ignores paths it already holds, which lets the scanner
 * report only new videos. updateLastPlayTime and delete match rows by path.
 */
package com.prisario.hdplayer.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.hdplayer.OPlayerApplication;
import com.prisario.hdplayer.po.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos the scanner found, keyed by path, with their play history.
 */
public class HistoryDao extends SQLiteOpenHelper {
	private static final String TABLE = "videos";

	public HistoryDao() {
		// This is the database "videos.db" at version 1, opened with the application's context.
		super(OPlayerApplication.getContext(), "videos.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because path is the primary key, a second insert of the same path conflicts, and
		// insert's CONFLICT_IGNORE then skips it.
		db.execSQL("CREATE TABLE videos (path TEXT PRIMARY KEY, title TEXT, last_access_time INTEGER, if_played INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<VideoInfo> findAll() {
		return query(null, "title");
	}

	/** Played videos only, last played first. */
	public List<VideoInfo> findAllPlayedVideos() {
		return query("if_played = 1", "last_access_time DESC");
	}

	private List<VideoInfo> query(String where, String orderBy) {
		List<VideoInfo> videos = new ArrayList<>();
		// Columns are read by index 0 to 3, which follows the CREATE TABLE order because a null
		// column list selects every column.
		Cursor c = getReadableDatabase().query(TABLE, null, where, null, null, null, orderBy);
		while (c.moveToNext()) {
			VideoInfo info = new VideoInfo();
			info.path = c.getString(0);
			info.title = c.getString(1);
			info.last_access_time = c.getLong(2);
			info.if_played = c.getInt(3);
			videos.add(info);
		}
		c.close();
		// The helper is closed after the cursor, so the returned list keeps no link to the
		// database.
		close();
		return videos;
	}

	/** Records a video; false when its path is recorded already. */
	public boolean insert(VideoInfo info) {
		// insertWithOnConflict returns -1 when the row is ignored. Scanning the same file twice
		// gives true and then false.
		boolean added = getWritableDatabase().insertWithOnConflict(TABLE, null, values(info),
				SQLiteDatabase.CONFLICT_IGNORE) != -1;
		close();
		return added;
	}

	/** Stores last_access_time and if_played of the video's record. */
	public void updateLastPlayTime(VideoInfo info) {
		// All four columns are written from info, so info must carry the current title as well as
		// the play fields.
		getWritableDatabase().update(TABLE, values(info), "path = ?", new String[]{info.path});
		close();
	}

	public void delete(String path) {
		getWritableDatabase().delete(TABLE, "path = ?", new String[]{path});
		close();
	}

	private ContentValues values(VideoInfo info) {
		ContentValues values = new ContentValues();
		values.put("path", info.path);
		values.put("title", info.title);
		values.put("last_access_time", info.last_access_time);
		values.put("if_played", info.if_played);
		return values;
	}
}
