/*
 * Lists the videos that HistoryDao.findAllPlayedVideos returns, reloading on every resume and
 * whenever MainActivity calls refrash. A long press offers ids 3 to 6: remove the entry from
 * history, rename, delete or share the file. Removing from history updates the adapter in place
 * instead of reloading. The other three actions go through FileBusiness with the fragment's
 * handler.
 */
package com.prisario.hdplayer.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prisario.hdplayer.business.FileBusiness;
import com.prisario.hdplayer.database.HistoryDao;
import com.prisario.hdplayer.po.VideoInfo;

import java.util.List;

import labou.com.ralnoro4k.tool.R;

public class RecentVideoFragment extends FragmentVideoBase {
    private Handler handler;
    /**
     * Ids 3 to 6 keep these items apart from LocalVideoFragment's 0 to 2, because fragments share
     * context item dispatch.
     */
    View.OnCreateContextMenuListener OnListViewMenu = new View.OnCreateContextMenuListener() {// 长按打开，菜单对话框
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle(R.string.file_oper);
            menu.add(0, 3, 0,
                    R.string.file_delete_history);
            menu.add(0, 4, 0,
                    R.string.file_rename);
            menu.add(0, 5, 0,
                    R.string.file_delete);
            menu.add(0, 6, 0, R.string.file_share);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base call creates mListView, tvNull and adapter, which the lines below use.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mListView.setOnCreateContextMenuListener(OnListViewMenu);
        tvNull.setText(getString(R.string.recent_is_null));
        adapter.setModel(1);
        handler = new Handler();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets a video played since the last visit appear.
        refrash();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position from the context menu info indexes straight into the adapter.
        int pos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        switch (item.getItemId()) {
            case 3:
                // Deletes the history record, removes the row from the adapter without a reload,
                // and switches to the empty view if that was the last row.
                FileBusiness.deleteHistory(adapter.getItem(pos));
                adapter.remove(pos);
                showNullLayout(adapter.isEmpty());
                break;
            case 4:
                FileBusiness.renameFile(1, getActivity(), adapter.getItem(pos),
                        handler);
                break;
            case 5:
                FileBusiness.deleteFile(getActivity(), adapter.getItem(pos),
                        handler);
                break;
            case 6:
                FileBusiness.shareVideo(getActivity(), adapter
                        .getItem(pos).path);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void refrash() {
        new LoadDataTask().execute();
    }

    /**
     * Shows the loading layout and hides the list and empty view, queries played videos off the UI
     * thread, and then hands the result to resetData. The null checks let a refrash start even
     * when the views are not yet set.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, List<VideoInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
            if (mListView != null) {
                mListView.setVisibility(View.GONE);
            }
            showNullLayout(false);
        }

        @Override
        protected List<VideoInfo> doInBackground(Void... params) {
            return new HistoryDao().findAllPlayedVideos();
        }

        @Override
        protected void onPostExecute(List<VideoInfo> result) {
            resetData(result);
        }
    }
}
