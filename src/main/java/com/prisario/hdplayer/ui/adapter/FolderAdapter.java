/*
 * Feeds the folder tab's expandable list from lists of videos, one list a folder, as
 * FileUtils.getVideoFolders builds them. A group row shows the folder name and its count, and a
 * child row shows a title. resetData swaps the lists and expands every group. Group and child ids
 * are plain positions, so they change when the lists do.
 */
package com.prisario.hdplayer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prisario.hdplayer.po.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The folder tab: a group a folder, with its name and number of videos; a child a video title. */
public class FolderAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final ExpandableListView listView;
	private List<List<VideoInfo>> folders;

	public FolderAdapter(Context context, List<List<VideoInfo>> folders, ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
		// A null list becomes empty, so the counts work before the first reset.
		this.folders = folders == null ? new ArrayList<List<VideoInfo>>() : folders;
	}

	/** Replaces the folders and opens each, so that its videos show at once. */
	public void resetData(List<List<VideoInfo>> folders) {
		this.folders = folders;
		notifyDataSetChanged();
		// Groups are expanded after notifyDataSetChanged, so the list already knows how many
		// groups there are.
		for (int i = 0; i < folders.size(); i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public int getGroupCount() {
		return folders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return folders.get(groupPosition).size();
	}

	@Override
	public List<VideoInfo> getGroup(int groupPosition) {
		return folders.get(groupPosition);
	}

	@Override
	public VideoInfo getChild(int groupPosition, int childPosition) {
		return folders.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		List<VideoInfo> folder = getGroup(groupPosition);
		// The name comes from the first video's parent folder, so each list must hold at least one
		// video. Two videos under Movies give "Movies (2)".
		String name = new File(folder.get(0).path).getParentFile().getName();
		return text(convertView, parent, android.R.layout.simple_expandable_list_item_1,
				name + " (" + folder.size() + ")");
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return text(convertView, parent, android.R.layout.simple_list_item_1,
				getChild(groupPosition, childPosition).title);
	}

	private View text(View convertView, ViewGroup parent, int layout, String text) {
		if (convertView == null) {
			// Both layouts used here have a TextView as their root, which the cast below relies
			// on.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView).setText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable so the list passes a tap on a child row to its listeners.
		return true;
	}
}
