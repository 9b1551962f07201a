/*
 * Shows every video that HistoryDao.findAll returns in the list inherited from FragmentVideoBase,
 * and reflects a background media scan while it runs. When its view is created it binds to
 * MediaScannerService, loads the list on a background thread, and starts a scan when the
 * application's flag and scan paths allow it. Once the service connection arrives, the fragment is
 * registered as an observer, and the service then calls observerScan and update. Those callbacks
 * drive a tip bar and toggle the parent activity's refresh button. A long press opens a menu whose
 * ids 0 to 2 rename, delete or share the chosen item.
 */
package com.prisario.hdplayer.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.hdplayer.OPlayerApplication;
import com.prisario.hdplayer.business.FileBusiness;
import com.prisario.hdplayer.database.HistoryDao;
import com.prisario.hdplayer.po.VideoInfo;
import com.prisario.hdplayer.service.MediaScannerService;

import java.util.List;

import labou.com.ralnoro4k.tool.R;

public class LocalVideoFragment extends FragmentVideoBase implements MediaScannerService.IMediaScannerObserver {
	private String SECONDSTART = "secondstrat";
	private RelativeLayout scanLayout;
	private TextView tvScanTip;
	private String tipPre;
	private Handler handler;

	@Override
	public void observerScan(String source) {
		if (scanLayout.getVisibility() != View.VISIBLE) {
			scanLayout.setVisibility(View.VISIBLE);
		}
		tvScanTip.setText(tipPre + source);
	}

	/**
	 * Null until onServiceConnected hands over the binder, and set back to null on disconnect.
	 */
	private MediaScannerService mMediaScannerService;

	@Override
	public void update(int flag, VideoInfo mediaInfo) {
		switch (flag) {
		case 0:
			mParent.setRefrashEnabled(false);
			scanLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			mParent.refrashFolder();
			addData(mediaInfo);
			break;
		case 2:
			mParent.setRefrashEnabled(true);
			scanLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base call must come first, because the lines below use tvNull, adapter, mListView
		// and mParent, which are inherited rather than declared here.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		scanLayout = v.findViewById(R.id.local_scan_tip);
		tvScanTip = v.findViewById(R.id.local_tv_scan_tip);
		tvNull.setText(getString(R.string.local_is_null));
		tipPre = getActivity().getString(R.string.local_scanning);
		// Created on the main thread and passed to the rename and delete helpers in
		// onContextItemSelected.
		handler = new Handler();
		adapter.setModel(0);
		mListView.setOnCreateContextMenuListener(OnListViewMenu);

		// BIND_AUTO_CREATE starts the service if it is not running. Observer registration waits
		// for mMediaScannerServiceConnection.onServiceConnected.
		getActivity().bindService(
				new Intent(getActivity().getApplicationContext(),
						MediaScannerService.class),
				mMediaScannerServiceConnection, Context.BIND_AUTO_CREATE);

		String scanPaths = OPlayerApplication.SCAN_PATHS;
		// The stored list loads whether or not a scan starts, and videos found by a scan are
		// appended through update flag 1.
		new LoadDataTask().execute();
		// The refresh button stays disabled until the scanner reports flag 2 through update.
		if (OPlayerApplication.ifNeedScan && scanPaths != null) {
			FileBusiness.startScanner(OPlayerApplication.getContext(),
					scanPaths);
			mParent.setRefrashEnabled(false);
		}
		return v;
	}

	@Override
	public void refrash() {
		new LoadDataTask().execute();
	}

	/**
	 * Hides the list and reloads the folder tab on the UI thread, queries HistoryDao off it, and
	 * then passes the result to resetData on the UI thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, List<VideoInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mListView.setVisibility(View.GONE);
			mParent.refrashFolder();
		}

		@Override
		protected List<VideoInfo> doInBackground(Void... params) {
			return new HistoryDao().findAll();
		}

		@Override
		protected void onPostExecute(List<VideoInfo> result) {
			resetData(result);
		}

	}

	private ServiceConnection mMediaScannerServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mMediaScannerService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mMediaScannerService = ((MediaScannerService.MediaScannerServiceBinder) service)
					.getService();
			// From here on the service calls observerScan and update on this fragment.
			mMediaScannerService.addObserver(LocalVideoFragment.this);
		}
	};

	@Override
	public void onDestroy() {
		// Pairs with the bindService call in onCreateView.
		getActivity().unbindService(mMediaScannerServiceConnection);
		super.onDestroy();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position from the context menu info indexes straight into the adapter.
		int pos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		// The ids match those added in OnListViewMenu. Ids 3 to 6 belong to RecentVideoFragment
		// and fall through to default here, so a selection there does not act on this list.
		switch (item.getItemId()) {
		case 0:
			FileBusiness.renameFile(0, getActivity(), adapter.getItem(pos),
					handler);
			break;
		case 1:
			FileBusiness.deleteFile(getActivity(), adapter.getItem(pos),
					handler);
			break;
		case 2:
			FileBusiness.shareVideo(getActivity(), adapter.getItem(pos).path);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	View.OnCreateContextMenuListener OnListViewMenu = new View.OnCreateContextMenuListener() {
		// Builds the long-press menu with item ids 0, 1 and 2, which onContextItemSelected reads
		// back.
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			menu.setHeaderTitle(R.string.file_oper);
			menu.add(0, 0, 0, R.string.file_rename);
			menu.add(0, 1, 0, R.string.file_delete);
			menu.add(0, 2, 0, R.string.file_share);
		}
	};
}
