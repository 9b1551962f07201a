/*
 * Drives MainActivity on Robolectric through Start, over a temporary folder that stands for
 * storage. Each test adds its own files, runs the app until work stops, and reads the tabs as text
 * rows. The tests cover the start-up scan and rescan, the tab bar, play history order, a missing
 * file, the context menu's rename, delete and share, and the refresh broadcast. Start.settle must
 * follow each action that starts a scan or a reload before the rows are read.
 */
package com.prisario.hdplayer;

import static com.prisario.hdplayer.Start.rows;
import static com.prisario.hdplayer.Start.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.appwall.AppWallReceiver;
import com.prisario.hdplayer.database.HistoryDao;
import com.prisario.hdplayer.po.VideoInfo;
import com.prisario.hdplayer.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import labou.com.ralnoro4k.tool.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File movies;
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		movies = tmp.newFolder("Movies");
		tmp.newFolder("Camera");
		// There are three videos in two folders. notes.txt is not a video, so the local tab lists
		// three rows.
		for (String name : new String[]{"Movies/Alpha.mp4", "Movies/Beta.mkv", "Camera/Clip.3gp", "Camera/notes.txt"}) {
			tmp.newFile(name);
		}
		// The temporary root becomes the scan path before MainActivity starts its first scan.
		activity = Start.launch(tmp.getRoot().getPath());
	}

	private String local(String title, String folder) {
		// A local row reads as "title | path", since model 0 shows the full path on the second
		// line.
		return title + " | " + new File(tmp.getRoot(), folder).getPath();
	}

	/** Long-presses the page's row with the title and picks the context menu's item. */
	private void menu(int page, String title, int item) {
		AdapterView<?> list = Start.list(activity, page);
		// Only rows currently laid out as children are searched for the title.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().equals(title)) {
				list.getChildAt(i).performLongClick();
			}
		}
		// The context menu's items are indexed from 0. On the local tab 0 renames, 1 deletes and 2
		// shares, while on the recent tab item 0 drops the video from history.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private void play(int page, int position) {
		AdapterView<?> list = Start.list(activity, page);
		list.performItemClick(null, position, 0);
		ShadowActivity.IntentForResult player = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5, player.requestCode);
		assertEquals(Intent.ACTION_VIEW, player.intent.getAction());
		assertEquals("video/*", player.intent.getType());
		// The result is returned so MainActivity.onActivityResult runs for code 5, and settle then
		// lets its reload finish.
		shadowOf(activity).receiveResult(player.intent, Activity.RESULT_OK, null);
		settle();
	}

	@Test
	public void startScansIntoTheTabs() throws Exception {
		View refrash = activity.findViewById(R.id.main_refrash);
		// The refresh button stays disabled while the start-up scan is still queued, and settle
		// re-enables it.
		assertFalse(refrash.isEnabled());
		settle();
		assertTrue(refrash.isEnabled());
		// The tip is hidden when the scan ends, but its text keeps the last "Scanning:" path.
		assertEquals(View.GONE, activity.findViewById(R.id.local_scan_tip).getVisibility());
		assertTrue(((TextView) activity.findViewById(R.id.local_tv_scan_tip)).getText().toString()
				.startsWith("Scanning: " + tmp.getRoot()));
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
		assertEquals(3, rows(activity, 0).size());
		assertTrue(rows(activity, 0).contains(local("Alpha", "Movies/Alpha.mp4")));
		assertEquals(Arrays.asList("No videos played yet"), rows(activity, 1));
		// Each folder row is followed by its titles, with the folders in the order their first
		// title sorts.
		assertEquals(Arrays.asList("Movies (2)", "Alpha", "Beta", "Camera (1)", "Clip"), rows(activity, 2));

		tmp.newFile("Camera/New.mp4");
		// The rescan inserts only New.mp4, since the other paths are already recorded.
		refrash.performClick();
		settle();
		assertEquals(4, rows(activity, 0).size());
		assertTrue(rows(activity, 0).contains(local("New", "Camera/New.mp4")));

		activity.sendBroadcast(new Intent(AppWallReceiver.ACTION_NUM).putExtra("num", "7"));
		settle();
		assertEquals("7", ((TextView) activity.findViewById(R.id.main_appwall)).getText().toString());

		// After re-creation the restored pages must still be the ones that reload, and the
		// database still holds four videos.
		activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		activity.findViewById(R.id.main_refrash).performClick();
		settle();
		assertEquals(4, rows(activity, 0).size());
	}

	@Test
	public void tabsFollowClicksAndSwipes() {
		settle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		// A tap on the folder tab moves the pager to page 2. setCurrentItem(1) then stands for a
		// swipe, which must highlight only the recent tab.
		activity.findViewById(R.id.main_layout_folder).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		int[] tabs = {R.id.main_layout_local, R.id.main_layout_recent, R.id.main_layout_folder};
		String[] names = {"local", "recent", "folder"};
		for (int i = 0; i < 3; i++) {
			View tab = activity.findViewById(tabs[i]);
			TextView name = (TextView) tab.findViewById(R.id.main_tab_name);
			assertEquals(names[i], name.getText().toString());
			assertEquals(activity.getResources().getColor(i == 1 ? R.color.main_tab_tv_pressed : R.color.main_tab_tv),
					name.getCurrentTextColor());
			assertEquals(i == 1, tab.findViewById(R.id.cursor).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void playedVideosShowInRecentLastFirst() {
		settle();
		activity.findViewById(R.id.main_refrash).performClick();
		settle();
		play(0, 0);
		// Moving the clock on gives the second play a later last_access_time, so the order is
		// fixed.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// Positions count groups and children together: Movies 0, Alpha 1, Beta 2, Camera 3, Clip
		// 4.
		play(2, 4);
		assertEquals(2, rows(activity, 1).size());
		assertTrue(rows(activity, 1).get(0).startsWith("Clip | "));
		assertTrue(rows(activity, 1).get(1).startsWith("Alpha | "));

		// Alpha stays out of recent even after a full reload, because only if_played was cleared.
		// Its record keeps it in the local tab.
		menu(1, "Alpha", 0);
		settle();
		assertEquals(1, rows(activity, 1).size());
		activity.sendBroadcast(new Intent("com.prisario.hdplayer.action.refrash"));
		settle();
		assertEquals(1, rows(activity, 1).size());
		assertTrue(rows(activity, 0).contains(local("Alpha", "Movies/Alpha.mp4")));
	}

	@Test
	public void goneFileOnlyShowsAToast() {
		settle();
		// The record stays after the file is deleted, so Alpha is still listed at position 1 of
		// the folder tab.
		new File(movies, "Alpha.mp4").delete();
		Start.list(activity, 2).performItemClick(null, 1, 0);
		assertEquals("The file no longer exists", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void renameDeleteAndShareFromTheContextMenu() {
		settle();
		menu(0, "Alpha", 0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText(" ");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("The name must not be empty", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(movies, "Alpha.mp4").exists());

		menu(0, "Alpha", 0);
		rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Omega");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(new File(movies, "Alpha.mp4").exists());
		assertTrue(new File(movies, "Omega.mp4").exists());
		assertTrue(rows(activity, 0).contains(local("Omega", "Movies/Omega.mp4")));
		// The rename re-sorts the titles, so Beta now comes before Omega within Movies.
		assertEquals(Arrays.asList("Movies (2)", "Beta", "Omega", "Camera (1)", "Clip"), rows(activity, 2));

		menu(0, "Beta", 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(new File(movies, "Beta.mkv").exists());
		// With Beta gone, Clip sorts before Omega, so Camera moves to the top.
		assertEquals(Arrays.asList("Camera (1)", "Clip", "Movies (1)", "Omega"), rows(activity, 2));

		menu(0, "Clip", 2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Share wraps the send intent in a chooser, which carries the file's URI as its stream.
		assertEquals(Uri.fromFile(new File(tmp.getRoot(), "Camera/Clip.3gp")), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void refrashBroadcastSkipsTheNamedTab() {
		settle();
		VideoInfo info = new VideoInfo();
		info.path = new File(movies, "Zeta.mp4").getPath();
		info.title = "Zeta";
		info.if_played = 1;
		// The row is written straight into the database. It has if_played 1, and its file does not
		// exist.
		new HistoryDao().insert(info);
		// "fragment_position" 1 leaves the recent tab as it was while the local tab reloads, so
		// Zeta shows only there.
		activity.sendBroadcast(new Intent("com.prisario.hdplayer.action.refrash").putExtra("fragment_position", 1));
		settle();
		assertEquals(4, rows(activity, 0).size());
		assertEquals(Arrays.asList("No videos played yet"), rows(activity, 1));
		activity.sendBroadcast(new Intent("com.prisario.hdplayer.action.refrash"));
		settle();
		assertEquals(1, rows(activity, 1).size());
	}
}
