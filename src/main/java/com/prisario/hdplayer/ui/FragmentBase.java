/*
 * Base of every MainActivity page. It adds the shared tap behaviour, which checks that the file
 * exists, stamps the play time in HistoryDao and starts the external player. A reload is asked for
 * through refrash.
 */
package com.prisario.hdplayer.ui;

import android.support.v4.app.Fragment;

import com.prisario.hdplayer.business.FileBusiness;
import com.prisario.hdplayer.database.HistoryDao;
import com.prisario.hdplayer.po.VideoInfo;
import com.prisario.hdplayer.util.ToastUtils;

import java.io.File;

import labou.com.ralnoro4k.tool.R;

/** A page of MainActivity; refrash reloads its data. */
public abstract class FragmentBase extends Fragment {
	public abstract void refrash();

	/** What a tap on a video does in every tab. */
	protected void playVideo(VideoInfo info) {
		File file = new File(info.path);
		// A listed file may be gone from storage. It is reported and not played.
		if (!file.exists()) {
			ToastUtils.showToast(getActivity(), R.string.file_is_null);
		} else {
			// Marks the video as played before starting playback, so the recent tab lists it when
			// it reloads on resume.
			info.last_access_time = System.currentTimeMillis();
			info.if_played = 1;
			// The update matches by path, so a video whose row is gone has its play stored
			// nowhere.
			new HistoryDao().updateLastPlayTime(info);
			FileBusiness.startPlay(getActivity(), info.path,info.title);
		}
	}
}
