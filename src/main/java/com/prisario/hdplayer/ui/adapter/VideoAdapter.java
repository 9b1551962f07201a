/*
 * Keeps a private copy of the rows for the local and recent tabs and shows each with Android's
 * two-line layout. The model decides the second line, the path or the last play time. Every change
 * notifies the list.
 */
package com.prisario.hdplayer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.hdplayer.po.VideoInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Rows of the local and recent tabs. */
public class VideoAdapter extends BaseAdapter {
	private final Context context;
	private final List<VideoInfo> videos = new ArrayList<>();
	/**
	 * The default of 0 gives the local layout until setModel is called.
	 */
	private int model;

	public VideoAdapter(Context context) {
		this.context = context;
	}

	/** 0: title and path (local tab); 1: title and when it was last played (recent tab). */
	public void setModel(int model) {
		this.model = model;
	}

	public void resetData(List<VideoInfo> data) {
		videos.clear();
		// The rows are copied, so the caller's list can change without affecting the adapter.
		videos.addAll(data);
		notifyDataSetChanged();
	}

	public void add(VideoInfo info) {
		videos.add(info);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		videos.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public VideoInfo getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused and only its two texts are set again.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		VideoInfo info = videos.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(info.title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(model == 0 ? info.path
				: DateFormat.getDateTimeInstance().format(new Date(info.last_access_time)));
		return convertView;
	}
}
