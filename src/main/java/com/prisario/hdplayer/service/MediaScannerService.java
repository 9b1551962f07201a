/*
 * Scans storage as a started service that clients also bind to, so they can register as observers.
 * Each start runs a ScanTask. The task walks every root recursively in the background, inserts
 * each video file into HistoryDao, and hands progress to the observers on the main thread.
 * Observers must be added through the binder before the task's callbacks fire, or they miss them.
 */
package com.prisario.hdplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.prisario.hdplayer.database.HistoryDao;
import com.prisario.hdplayer.po.VideoInfo;
import com.prisario.hdplayer.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the paths it is started with, records each video file and tells its observers on the main
 * thread: update(0) at the start, observerScan for each file looked at, update(1) for each new
 * video, update(2) at the end. Then it stops itself.
 */
public class MediaScannerService extends Service {
	public static final String EXTRA_PATHS = "paths";

	/**
	 * update's flag is 0 for the start, 1 for a new video and 2 for the end. observerScan receives
	 * each path that was visited.
	 */
	public interface IMediaScannerObserver {
		void update(int flag, VideoInfo mediaInfo);

		void observerScan(String source);
	}

	public class MediaScannerServiceBinder extends Binder {
		public MediaScannerService getService() {
			return MediaScannerService.this;
		}
	}

	/**
	 * Observers are never removed and are read only in the task's main-thread callbacks.
	 */
	private final List<IMediaScannerObserver> observers = new ArrayList<>();

	public void addObserver(IMediaScannerObserver observer) {
		observers.add(observer);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MediaScannerServiceBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ScanTask().execute(intent.getStringExtra(EXTRA_PATHS));
		return START_NOT_STICKY;
	}

	private class ScanTask extends AsyncTask<String, Object, Void> {

		@Override
		protected void onPreExecute() {
			for (IMediaScannerObserver observer : observers) {
				observer.update(0, null);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			HistoryDao dao = new HistoryDao();
			// With ":" as the separator, "/a:/b" walks /a and then /b.
			for (String path : params[0].split(File.pathSeparator)) {
				scan(new File(path), dao);
			}
			return null;
		}

		private void scan(File file, HistoryDao dao) {
			// Every path visited is published, directories included, so observers can show the
			// scan moving.
			publishProgress(file.getPath());
			// listFiles gives null for a plain file or an unreadable folder, and then the entry is
			// only checked as a video.
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					scan(child, dao);
				}
			} else if (FileUtils.isVideo(file)) {
				VideoInfo info = new VideoInfo();
				info.path = file.getPath();
				info.title = FileUtils.getTitle(file);
				// Paths already recorded make insert return false, so a rescan reports only the
				// files that are new.
				if (dao.insert(info)) {
					publishProgress(info);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			for (IMediaScannerObserver observer : observers) {
				// The type of the published value chooses the callback: a VideoInfo goes to
				// update(1), a String to observerScan.
				if (values[0] instanceof VideoInfo) {
					observer.update(1, (VideoInfo) values[0]);
				} else {
					observer.observerScan((String) values[0]);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			for (IMediaScannerObserver observer : observers) {
				observer.update(2, null);
			}
			// The service stops after its walk has ended and every observer has heard update(2).
			stopSelf();
		}
	}
}
