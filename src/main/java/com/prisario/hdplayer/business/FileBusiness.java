/*
 * Carries out each action a tab offers on a video: starting a scan through MediaScannerService,
 * handing the file to the device's player or share chooser, and renaming, deleting or un-playing
 * it. The rename and delete dialogs change the file first and the HistoryDao record after. They
 * then broadcast the refresh action so MainActivity reloads the tabs from the database. Records
 * are keyed by path, so a change of path means deleting the old row and inserting a new one.
 */
package com.prisario.hdplayer.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.prisario.hdplayer.database.HistoryDao;
import com.prisario.hdplayer.po.VideoInfo;
import com.prisario.hdplayer.service.MediaScannerService;
import com.prisario.hdplayer.util.FileUtils;
import com.prisario.hdplayer.util.ToastUtils;

import java.io.File;

import labou.com.ralnoro4k.tool.R;

/**
 * What the tabs do with a video: scan, play, rename, delete, share and remove from history.
 */
public class FileBusiness {
	/** Matched by MainActivity.FileChangedReceiver; without "fragment_position" every tab reloads. */
	private static final String ACTION_REFRASH = "com.prisario.hdplayer.action.refrash";

	/**
	 * The service splits the paths on File.pathSeparator, so one start can walk several roots.
	 */
	public static void startScanner(Context context, String paths) {
		Intent intent = new Intent(context, MediaScannerService.class);
		intent.putExtra(MediaScannerService.EXTRA_PATHS, paths);
		context.startService(intent);
	}

	/** Opens the video in the device's player; MainActivity.onActivityResult handles code 5. */
	public static void startPlay(Activity activity, String path, String title) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
		intent.putExtra(Intent.EXTRA_TITLE, title);
		activity.startActivityForResult(intent, 5);
	}

	public static void renameFile(int type, final Activity activity, final VideoInfo info,
			Handler handler) {
		final EditText etName = new EditText(activity);
		etName.setText(info.title);
		new AlertDialog.Builder(activity).setTitle(R.string.file_rename).setView(etName)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = etName.getText().toString().trim();
						if (name.isEmpty()) {
							ToastUtils.showToast(activity, R.string.file_name_null);
							return;
						}
						File file = new File(info.path);
						// The extension is what follows the title. For "Alpha.mp4", getTitle gives
						// "Alpha" (5 chars), and substring(5) gives ".mp4". A name with no dot
						// gets an empty extension.
						String extension = file.getName().substring(FileUtils.getTitle(file).length());
						File renamed = new File(file.getParentFile(), name + extension);
						// When renameTo returns false nothing is changed and nothing is reported,
						// so the record keeps the old path.
						if (file.renameTo(renamed)) {
							HistoryDao dao = new HistoryDao();
							// The old row must go before info.path changes, since delete matches
							// on the path. insert then adds a row under the new path and title,
							// keeping last_access_time and if_played.
							dao.delete(info.path);
							info.path = renamed.getPath();
							info.title = name;
							dao.insert(info);
							// The intent carries no "fragment_position", so every tab reloads.
							activity.sendBroadcast(new Intent(ACTION_REFRASH));
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void deleteFile(final Activity activity, final VideoInfo info, Handler handler) {
		new AlertDialog.Builder(activity).setTitle(R.string.file_delete).setMessage(info.title)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new File(info.path).delete();
						// The record is removed by path, so the video leaves every tab at the
						// reload the broadcast starts.
						new HistoryDao().delete(info.path);
						activity.sendBroadcast(new Intent(ACTION_REFRASH));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void shareVideo(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.file_share)));
	}

	/** The video stays recorded but is no longer played, so only the recent tab drops it. */
	public static void deleteHistory(VideoInfo info) {
		info.if_played = 0;
		// updateLastPlayTime rewrites the whole row by path, so last_access_time is kept while
		// if_played becomes 0.
		new HistoryDao().updateLastPlayTime(info);
	}
}
