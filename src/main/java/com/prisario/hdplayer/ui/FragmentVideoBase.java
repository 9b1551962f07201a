/*
 * Inflates the shared list layout, keeps its views and a VideoAdapter, and plays a video when its
 * row is tapped. resetData swaps the whole list after a reload and hides the loading view. addData
 * appends one row, such as a newly scanned video. The two subclasses choose which query fills the
 * list.
 */
package com.prisario.hdplayer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.hdplayer.po.VideoInfo;
import com.prisario.hdplayer.ui.adapter.VideoAdapter;

import java.util.List;

import labou.com.ralnoro4k.tool.R;

/**
 * Base of the local and recent tabs: a list of videos, its empty text, a loading view and the
 * local tab's scan tip. A tap on a row plays the video.
 */
public abstract class FragmentVideoBase extends FragmentBase implements AdapterView.OnItemClickListener {
	protected MainActivity mParent;
	protected ListView mListView;
	protected TextView tvNull;
	protected View mLoadingLayout;
	protected VideoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A ClassCastException follows if the host is not MainActivity.
		mParent = (MainActivity) getActivity();
		View v = inflater.inflate(R.layout.fragment_video, null);
		mListView = v.findViewById(R.id.video_list);
		tvNull = v.findViewById(R.id.main_tv_null);
		mLoadingLayout = v.findViewById(R.id.video_loading);
		adapter = new VideoAdapter(getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		playVideo(adapter.getItem(position));
	}

	public void resetData(List<VideoInfo> videos) {
		// A reload may end before this fragment's view exists.
		if (adapter == null) {
			return;
		}
		// The adapter copies the list, so later changes to the caller's list do not reach the
		// screen.
		adapter.resetData(videos);
		mLoadingLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// The empty text shows only when no rows are left, for example a recent tab with no played
		// video.
		showNullLayout(adapter.isEmpty());
	}

	public void addData(VideoInfo info) {
		// The row goes last without sorting, so it keeps that place until the next resetData
		// orders the list by title.
		adapter.add(info);
		showNullLayout(false);
	}

	public void showNullLayout(boolean isNull) {
		if (tvNull != null) {
			tvNull.setVisibility(isNull ? View.VISIBLE : View.GONE);
		}
	}
}
