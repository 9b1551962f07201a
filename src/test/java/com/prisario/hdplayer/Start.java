/*
 * Runs the app on Robolectric with a chosen folder as storage, doing by hand what the device
 * would. launch sets the scan path, queues AsyncTasks on a paused executor, and binds MainActivity
 * to one service instance. settle then feeds started intents into that service and runs queued
 * work until nothing is left. list and rows read a page as text for the tests. start prints every
 * tab and saves a screenshot.
 */
package com.prisario.hdplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.hdplayer.service.MediaScannerService;
import com.prisario.hdplayer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import labou.com.ralnoro4k.tool.R;

/**
 * Starts the app on Robolectric, the host here, with the folder in -Dvideos standing for the
 * device's storage, and prints each tab as the screen shows it. The host's part (the scanner
 * service and background work) is done here; the tests start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private static PausedExecutorService executor;
	private static MediaScannerService service;
	private static int startId;

	public static MainActivity launch(String storage) {
		// The path must be set before the activity is built, because the activity starts its scan
		// as it is created.
		OPlayerApplication.SCAN_PATHS = storage;
		executor = new PausedExecutorService();
		// AsyncTasks wait on this executor until settle runs them, so a test sees the state before
		// a scan finishes.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(MediaScannerService.class);
		// A bind returns this service's binder, so the activity's observers register on the
		// instance that settle starts.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MediaScannerService.class), service.onBind(null));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Hands started services to the scanner and runs background and main work until none is left. */
	public static void settle() {
		boolean busy = true;
		while (busy) {
			// Work is done in rounds until a round finds nothing. Tasks that finish post
			// main-thread callbacks, and these can start further scans or reloads.
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				// Robolectric records the bind's intent too; only a start carries the paths.
				if (intent.hasExtra(MediaScannerService.EXTRA_PATHS)) {
					service.onStartCommand(intent, 0, ++startId);
					busy = true;
				}
			}
			// runAll returns how many tasks ran, and any task means another round is needed.
			busy |= executor.runAll() > 0;
		}
	}

	public static AdapterView<?> list(MainActivity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		// Page 2 holds an expandable folder list, and the other pages share the video list layout.
		return (AdapterView<?>) view.findViewById(page == 2 ? R.id.folder_list : R.id.video_list);
	}

	/** The page's rows as the screen shows them, or its empty text. */
	public static List<String> rows(MainActivity activity, int page) {
		AdapterView<?> list = list(activity, page);
		// The empty text sits beside the list in the same parent, and a visible empty text
		// replaces the rows.
		TextView tvNull = (TextView) ((View) list.getParent()).findViewById(R.id.main_tv_null);
		List<String> rows = new ArrayList<>();
		if (tvNull.getVisibility() == View.VISIBLE) {
			rows.add(tvNull.getText().toString());
			return rows;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so rows that are off screen count too. On
			// the folder page the adapter yields groups and children in one flat sequence.
			View row = list.getAdapter().getView(i, null, list);
			TextView text2 = (TextView) row.findViewById(android.R.id.text2);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText()
					+ (text2 == null ? "" : " | " + text2.getText()));
		}
		return rows;
	}

	@Test
	public void start() throws Exception {
		// The folder comes from the -Dvideos property.
		MainActivity activity = launch(System.getProperty("videos"));
		settle();
		int[] tabs = {R.id.main_layout_local, R.id.main_layout_recent, R.id.main_layout_folder};
		for (int page = 0; page < 3; page++) {
			TextView tab = (TextView) activity.findViewById(tabs[page]).findViewById(R.id.main_tab_name);
			System.out.println("== " + tab.getText());
			for (String row : rows(activity, page)) {
				System.out.println("   " + row);
			}
		}
		View window = activity.getWindow().getDecorView();
		// The decor view is drawn at its laid-out size into a bitmap, which is written as a PNG to
		// target/screen.png.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
}
