/*
 * Groups every video that HistoryDao.findAll returns into folders with FileUtils.getVideoFolders,
 * and shows them in an expandable list where clicking a child plays that video. Data loads on a
 * background thread when the view is created and again on each refrash. MainActivity and
 * LocalVideoFragment trigger those reloads, and the empty text is shown when no videos are
 * returned.
 */
package com.prisario.hdplayer.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prisario.hdplayer.database.HistoryDao;
import com.prisario.hdplayer.po.VideoInfo;
import com.prisario.hdplayer.ui.adapter.FolderAdapter;
import com.prisario.hdplayer.util.FileUtils;

import java.util.List;

import labou.com.ralnoro4k.tool.R;

public class VideoFolderFragment extends FragmentBase implements ExpandableListView.OnChildClickListener {
	private MainActivity mParent;
	private ExpandableListView listView;
	private TextView tvNull;
	private FolderAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This cast requires the host to be MainActivity.
		mParent = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_folder, null);
		listView = view.findViewById(R.id.folder_list);
		tvNull = view.findViewById(R.id.main_tv_null);
		tvNull.setText(getString(R.string.local_is_null));
		// The adapter starts with null data until LoadDataTask delivers the folders.
		adapter = new FolderAdapter(getActivity(), null, listView);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		new LoadDataTask().execute();
		return view;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		playVideo(adapter.getChild(groupPosition, childPosition));
		// Returning true marks the click as handled.
		return true;
	}

	/**
	 * 根据是否有数据，更新界面
	 */
	public void showNullLayout(boolean isNull) {
		// The empty text and the list are always shown opposite each other.
		tvNull.setVisibility(isNull ? View.VISIBLE : View.GONE);
		listView.setVisibility(!isNull ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refrash() {
		new LoadDataTask().execute();
	}

	private class LoadDataTask extends AsyncTask<Void, Void, List<VideoInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<VideoInfo> doInBackground(Void... params) {
			return new HistoryDao().findAll();
		}

		@Override
		protected void onPostExecute(List<VideoInfo> result) {
			// If the view has not been created, the adapter is null and the result is dropped.
			if (adapter != null) {
				adapter.resetData(FileUtils.getVideoFolders(result));
				// The empty check uses the raw video list, not the grouped folders.
				showNullLayout(result.isEmpty());
			}
		}
	}
}
