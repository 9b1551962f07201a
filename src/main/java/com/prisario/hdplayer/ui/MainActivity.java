/*
 * Hosts the local, recent and folder fragments in a ViewPager with custom tab headers, and acts as
 * the hub that tells them to reload. Tab clicks and page swipes both set currIndex and recolor the
 * headers through resetTab. Reloads are triggered by the refresh button, which also starts a media
 * scan, by a broadcast naming one fragment to skip, by an activity result with request code 5, and
 * by fragments calling refrashHistory or refrashFolder. The activity also disables the refresh
 * button on request and shows an app wall icon with a count. On destroy it unregisters its
 * receivers and stops the scanner service.
 */
package com.prisario.hdplayer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdvManager;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallIconView;
import com.prisario.appwall.AppWallReceiver;
import com.prisario.hdplayer.OPlayerApplication;
import com.prisario.hdplayer.business.FileBusiness;
import com.prisario.hdplayer.service.MediaScannerService;
import com.prisario.hdplayer.ui.adapter.MyFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import labou.com.ralnoro4k.tool.R;

import org.videolan.vlc.VLCInstance;

/**
 * Holds the three tabs in a ViewPager. The INDEX constants and the tab arrays follow the order in
 * which setupView adds the fragments.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager mPager;// 页卡内容
    private FragmentPagerAdapter mAdapter;
    private FileChangedReceiver receiver;// 文件夹变化BroadcastReceiver
    /**
     * Its order is the order the INDEX constants rely on, and the same list is given to the pager
     * adapter.
     */
    private ArrayList<FragmentBase> list = new ArrayList<>();
    /**
     * The selected tab, from 0 to 2. onClick and onPageSelected write it, and resetTab reads it.
     */
    private int currIndex = 0;// 当前页卡编号

    /**
     * These three arrays run parallel to tabViewIds and are filled in setupView.
     */
    private View[] tabViews = new View[3];
    private TextView[] tabTextViews = new TextView[3];
    private ImageView[] tabImageViews = new ImageView[3];

    private int[] tabViewIds = new int[]{R.id.main_layout_local,
            R.id.main_layout_recent, R.id.main_layout_folder};// tabs
    private int[] tabTextIds = new int[]{R.string.local_video,
            R.string.recent_video, R.string.video_folder};

    private ImageView ivRefrash;// 刷新按钮

    private final static int INDEX_LOCAL = 0;
    private final static int INDEX_RECENT = 1;
    private final static int INDEX_FOLDER = 2;

    private AppWallIconView mAppWallIconView;
    private AppWallReceiver mAppWallReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an unsupported CPU the activity finishes before any view or receiver is set up. That
        // is why onDestroy null-checks the receivers.
        if (!VLCInstance.testCompatibleCPU(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // setupView must run before addListener and registReceiver, which use mPager, ivRefrash
        // and mAppWallIconView.
        setupView();
        addListener();
        registReceiver();
        AdvManager.getInstance().onCreateLoading(this,
                R.id.main_adv_banner_layout, 3000);
    }

    /***
     * 初始化views
     */
    private void setupView() {
        // 初始化fragment
        list.clear();
        list.add(new LocalVideoFragment());
        list.add(new RecentVideoFragment());
        list.add(new VideoFolderFragment());

        mPager = findViewById(R.id.main_pager);
        // A limit of 2 with three pages keeps every fragment alive, so refrash calls from this
        // activity reach fragments whose views exist.
        mPager.setOffscreenPageLimit(2);
        mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(mAdapter);// 设置适配器
        // Each tab layout holds its own main_tab_name text and cursor image, looked up inside that
        // tab's view.
        for (int i = 0; i < tabViewIds.length; i++) {
            tabViews[i] = findViewById(tabViewIds[i]);
            tabViews[i].setOnClickListener(this);
            tabTextViews[i] = tabViews[i]
                    .findViewById(R.id.main_tab_name);
            tabTextViews[i].setText(getString(tabTextIds[i]));
            tabImageViews[i] = tabViews[i]
                    .findViewById(R.id.cursor);
        }

        // currIndex is still 0 here, so the first tab starts highlighted.
        resetTab();
        ivRefrash = findViewById(R.id.main_refrash);
        mAppWallIconView = findViewById(R.id.main_appwall);
        mAppWallIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppWallConfig.IntentActivity(MainActivity.this);
            }
        });
    }

    private void registReceiver() {
        receiver = new FileChangedReceiver();
        IntentFilter filter = new IntentFilter();
        // Senders must use this exact action, which FileChangedReceiver checks again.
        filter.addAction("com.prisario.hdplayer.action.refrash");
        registerReceiver(receiver, filter);
        mAppWallReceiver = new AppWallReceiver(new AppWallReceiver.OnNumChangeListener() {

            @Override
            public void onNumChanged(String args) {
                // The listener may fire while the icon reference is unset, so it is checked before
                // the count is shown.
                if (null != mAppWallIconView) {
                    mAppWallIconView.setAppNum(args);
                }
            }
        });
        mAppWallReceiver.register(this);
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        mPager.setOnPageChangeListener(modityContentListener);
        // Read once, when the listener is created. A later change to OPlayerApplication.SCAN_PATHS
        // is not seen by the button.
        final String scanPaths = OPlayerApplication.SCAN_PATHS;
        // 刷新按钮点击事件
        ivRefrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing INDEX_FOLDER reloads only the local and recent tabs.
                // LocalVideoFragment's load task reloads the folder tab itself in onPreExecute.
                refrash(INDEX_FOLDER);// 刷新除文件夹外的页卡
                FileBusiness.startScanner(getApplicationContext(),
                        scanPaths);
            }
        });
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViewIds.length; i++) {
            if (tabViewIds[i] == v.getId()) {
                currIndex = i;// 设置当前页卡编号
                break;
            }
        }
        mPager.setCurrentItem(currIndex);// 设置当前页卡并刷新
        resetTab();
    }

    /**
     * LocalVideoFragment calls this to block manual refresh while a scan runs.
     */
    public void setRefrashEnabled(boolean enabled) {
        ivRefrash.setEnabled(enabled);
    }

    /**
     * 改变tab
     */
    private void resetTab() {
        // The selected tab gets the pressed color and a visible cursor. Every other tab gets the
        // normal color and a hidden cursor.
        int tvColor = getResources().getColor(R.color.main_tab_tv);
        int tvColorPressed = getResources().getColor(R.color.main_tab_tv_pressed);

        for (int i = 0; i < tabViewIds.length; i++) {
            if (i != currIndex) {
                tabTextViews[i].setTextColor(tvColor);
                tabImageViews[i].setVisibility(View.GONE);
            } else {
                tabTextViews[i].setTextColor(tvColorPressed);
                tabImageViews[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 当viewPager变化时
     */
    private ViewPager.SimpleOnPageChangeListener modityContentListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the headers in step when the user swipes instead of clicking a tab.
            currIndex = position;
            resetTab();
        }
    };

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early on an incompatible CPU.
        if (receiver != null)
            unregisterReceiver(receiver);
        if (null != mAppWallReceiver) {
            mAppWallReceiver.unRegister(MainActivity.this);
        }
        Intent intent = new Intent(this, MediaScannerService.class);
        stopService(intent);
        super.onDestroy();
    }

    class FileChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.prisario.hdplayer.action.refrash".equals(intent.getAction())) {
                // 文件夹变化
                int position = intent.getIntExtra(
                        "fragment_position", -1);
                refrash(position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        Log.e("!!!!!!!!", requestCode + "----" + resultCode);
        // Only request code 5 reloads the recent tab. Other results are ignored.
        if (requestCode == 5) {
            refrashHistory();
        }
    }

    @Override
    public void onBackPressed() {
        // 通过广告管理器退出
        AdvManager.getInstance().onExit(MainActivity.this, new Runnable() {
            @Override
            public void run() {
                MainActivity.this.finish();
                System.exit(0);// 添加退出的时候就可以完成程序的退出了
            }
        });

    }

    /***
     * 最近播放刷新
     */
    public void refrashHistory() {
        list.get(INDEX_RECENT).refrash();
    }

    public void refrashFolder() {
        list.get(INDEX_FOLDER).refrash();
    }

    /**
     * Reloads every fragment except the one at position. For example, 2 reloads 0 and 1, and -1
     * reloads all three.
     */
    private void refrash(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i != position) {
                list.get(i).refrash();
            }
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume is paired with the analytics pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
