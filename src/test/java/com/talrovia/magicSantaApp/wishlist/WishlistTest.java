/*
 * Robolectric tests for the parents' wishlist flow: ParentScreen, then HearWishlist (children),
 * then WishlistActivity, then HearWish (player). WishlistActivity shows a child's wishes in one
 * ListView, first grouped by day and then, after a tap, by time within that day; which page is
 * shown lives in the static pagingIndex. Because that static outlives an activity and a test,
 * setup resets it, along with storing child "Amy" and one wish whose file and database row both
 * exist. Tests also cover delete, sharing by email or SoundCloud, and restart and back navigation.
 */
package com.talrovia.magicSantaApp.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.database.WishlistDatabaseHandler;
import com.talrovia.magicSantaApp.manageKids.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

	/**
	 * One day in milliseconds, 86,400,000, kept as a long so that offsets like 3 * DAY subtract
	 * from currentTimeMillis in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	private Context app;
	private String wish;

	@Before
	public void storeChildAndWish() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Every media source reports a 2000 ms duration and no preparation delay, which the seek
		// test relies on.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Resets the static page index, which survives from earlier tests.
		WishlistActivity.pagingIndex = WishlistActivity.PAGE_DATE;
		DatabaseHandler dh = new DatabaseHandler(app);
		// The 4 stored here is what the delete test later expects back as STOCKING_RES_ID.
		dh.insertChildData("Amy", 6, 4, "");
		dh.closeDB();
		wish = storeWish("Amy", "wish1.mp3", System.currentTimeMillis());
	}

	/**
	 * Creates an empty file on external storage with the given modification time, then stores its
	 * path for the child; the path returned is the name that an opened wish's Item carries.
	 */
	private String storeWish(String child, String name, long modified) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.createNewFile();
		// The day grouping goes by this timestamp; the later tests put a wish 2 or 3 days back to
		// make a second day row.
		f.setLastModified(modified);
		WishlistDatabaseHandler wdh = new WishlistDatabaseHandler(app);
		wdh.storeEntry(child, f.getAbsolutePath());
		wdh.closeWishlistDatabase();
		return f.getAbsolutePath();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Asserts the next started activity is cls before building it, so a wrong screen fails here
	 * rather than as a cast or null error later.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * The row view is built through the adapter with the position as its id. The return is the
	 * intent the tap started, or null when the tap only changed the page in place.
	 */
	private static Intent tapRow(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.children_wishlist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.children_wishlist);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.wishlistItem)).getText().toString();
	}

	/** From the parents' hub down to the wish player. */
	private HearWish openWish() {
		ParentScreen hub = Robolectric.buildActivity(ParentScreen.class).setup().get();
		hub.findViewById(R.id.hearWishlistIcon).performClick();
		HearWishlist children = follow(hub, HearWishlist.class);
		Intent toDays = tapRow(children, 0);
		assertEquals("Amy", toDays.getStringExtra("CHILD_NAME"));
		WishlistActivity days = Robolectric.buildActivity(WishlistActivity.class, toDays).setup().get();
		assertEquals(1, ((ListView) days.findViewById(R.id.children_wishlist)).getAdapter().getCount());
		// The first tap on the single day row switches the same activity to the time page and
		// starts nothing.
		assertNull(tapRow(days, 0));
		assertEquals(WishlistActivity.PAGE_TIME, WishlistActivity.pagingIndex);
		// The second tap, on the one time row, opens the player with an Item named by the wish
		// file's path.
		Intent toWish = tapRow(days, 0);
		assertEquals(wish, ((Item) toWish.getSerializableExtra("WISH_DATA_ITEM")).getName());
		return Robolectric.buildActivity(HearWish.class, toWish).setup().get();
	}

	@Test
	public void hearWishlistPlaysPausesAndSeeksAWish() {
		HearWish hear = openWish();
		assertEquals("Amy", ((TextView) hear.findViewById(R.id.txtChildName)).getText().toString());
		hear.findViewById(R.id.btnPlayPause).performClick();
		assertTrue(hear.mp.isPlaying());
		assertEquals(R.drawable.btn_pause, shadowOf(hear.findViewById(R.id.btnPlayPause).getBackground()).getCreatedFromResId());
		hear.findViewById(R.id.btnPlayPause).performClick();
		assertFalse(hear.mp.isPlaying());
		assertEquals(R.drawable.btn_play, shadowOf(hear.findViewById(R.id.btnPlayPause).getBackground()).getCreatedFromResId());
		SeekBar bar = (SeekBar) hear.findViewById(R.id.seekBarWish);
		// A key press moves a SeekBar by a twentieth of its max, so the 100 expected below is 2000
		// / 20 when the bar's max is the 2000 ms duration from setup; idling then lets the seek
		// reach the player.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)); // the user moves the bar
		idle();
		assertEquals(Arrays.asList(100, 100), Arrays.asList(bar.getProgress(), hear.mp.getCurrentPosition()));
	}

	@Test
	public void deleteWishRemovesRowAndFile() {
		HearWish hear = openWish();
		hear.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming deletion removes both the database row and the file.
		assertEquals(0, new WishlistDatabaseHandler(app).getWishlistOf("Amy").length);
		assertFalse(new File(wish).exists());
		Intent back = shadowOf(hear).getNextStartedActivity();
		assertEquals(WishlistActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("Amy", back.getStringExtra("CHILD_NAME"));
		// The return trip to the day list carries the child's name and the 4 stored in setup.
		assertEquals(4, back.getIntExtra("STOCKING_RES_ID", 0));
		assertTrue(hear.isFinishing());
	}

	@Test
	public void shareWishByEmailAndToSoundCloud() {
		HearWish hear = openWish();
		hear.findViewById(R.id.btnUpload).performClick();
		hear.findViewById(R.id.btnMenuEmail).performClick();
		// The email button starts a chooser, so the ACTION_SEND intent is read from its
		// EXTRA_INTENT.
		Intent send = shadowOf(hear).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + wish), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// SoundCloud missing: the install alert leads to its store page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checks on and no SoundCloud installed, the tap shows the install alert
		// instead of sharing.
		hear.findViewById(R.id.btnMenuFacebook).performClick();
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("To upload wish, please install SoundCloud.", shadowOf(install).getMessage().toString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the store is there
		// The alert's positive button opens SoundCloud's market page.
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(hear).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.soundcloud.android", store.getDataString());

		// offline: the error alert
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the same button shows the network error and starts nothing.
		hear.findViewById(R.id.btnMenuFacebook).performClick();
		assertEquals("Please connect to network and try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(hear).getNextStartedActivity());
	}

	@Test
	public void soundCloudBelowVersion22AsksForInstallAndFromItSharesTheWish() {
		PackageInfo soundCloud = new PackageInfo();
		soundCloud.packageName = "com.soundcloud.android";
		// Version code 21 is below the 22 that HearWish accepts, so the login prompt appears on
		// creation.
		soundCloud.versionCode = 21;
		shadowOf(app.getPackageManager()).installPackage(soundCloud);
		HearWish hear = openWish();
		assertEquals("To upload wish, please install SoundCloud and login.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		soundCloud.versionCode = 22;
		shadowOf(app.getPackageManager()).installPackage(soundCloud);
		// Clears the last dialog so the assertNull below is about the new instance only.
		ShadowAlertDialog.reset();
		hear = Robolectric.buildActivity(HearWish.class, hear.getIntent()).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		hear.findViewById(R.id.btnMenuFacebook).performClick();
		// With version 22, the share is started for a result with SoundCloud's SHARE action and
		// the wish's file URI.
		Intent share = shadowOf(hear).getNextStartedActivityForResult().intent;
		assertEquals("com.soundcloud.android.SHARE", share.getAction());
		assertEquals(Uri.fromFile(new File(wish)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void wishesGroupByDayAndListStaysTappableAfterRestart() throws Exception {
		// A wish three days old gives Amy a second day row; day rows list newest first, so the
		// older day is row 1.
		String older = storeWish("Amy", "wish0.mp3", System.currentTimeMillis() - 3 * DAY);
		ActivityController<HearWishlist> children = Robolectric.buildActivity(HearWishlist.class).setup();
		// A full stop and restart cycle, after which the children list must still open the day
		// page.
		children.pause().stop().restart().start().resume();
		Intent toDays = tapRow(children.get(), 0);
		WishlistActivity days = Robolectric.buildActivity(WishlistActivity.class, toDays).setup().get();
		assertEquals(2, ((ListView) days.findViewById(R.id.children_wishlist)).getAdapter().getCount());
		String olderDay = row(days, 1);

		// Row 1 switches the list to that day's times, which hold only the older wish.
		tapRow(days, 1);
		ListView times = (ListView) days.findViewById(R.id.children_wishlist);
		assertEquals(1, times.getAdapter().getCount());
		Intent toWish = tapRow(days, 0);
		assertEquals(older, ((Item) toWish.getSerializableExtra("WISH_DATA_ITEM")).getName());

		// Back on the time page returns to the day page in place, restoring both rows and the same
		// day label.
		days.onBackPressed();
		assertEquals(WishlistActivity.PAGE_DATE, WishlistActivity.pagingIndex);
		assertEquals(Arrays.asList(2, olderDay), Arrays.asList(
				((ListView) days.findViewById(R.id.children_wishlist)).getAdapter().getCount(), row(days, 1)));
	}

	@Test
	public void anotherChildsWishlistOpensOnItsDaysAfterADayWasLeftByHome() throws Exception {
		DatabaseHandler dh = new DatabaseHandler(app);
		dh.insertChildData("Ben", 7, 5, "");
		dh.closeDB();
		// Ben gets one wish two days back, so his list has a single day.
		storeWish("Ben", "wish2.mp3", System.currentTimeMillis() - 2 * DAY);

		ParentScreen hub = Robolectric.buildActivity(ParentScreen.class).setup().get();
		hub.findViewById(R.id.hearWishlistIcon).performClick();
		WishlistActivity amy = Robolectric.buildActivity(WishlistActivity.class, tapRow(follow(hub, HearWishlist.class), 0)).setup().get();
		// Leaves Amy's list on the time page, so the static index is PAGE_TIME when home is
		// tapped.
		tapRow(amy, 0);
		amy.findViewById(R.id.btn_home_topbar).performClick();
		hub = follow(amy, ParentScreen.class);
		hub.findViewById(R.id.hearWishlistIcon).performClick();
		// Ben is row 1, after Amy; his list must open on days even though Amy's was left on times.
		Intent toBen = tapRow(follow(hub, HearWishlist.class), 1);
		assertEquals("Ben", toBen.getStringExtra("CHILD_NAME"));
		WishlistActivity ben = Robolectric.buildActivity(WishlistActivity.class, toBen).setup().get();
		assertEquals(WishlistActivity.PAGE_DATE, WishlistActivity.pagingIndex);
		assertEquals(1, ((ListView) ben.findViewById(R.id.children_wishlist)).getAdapter().getCount());
	}
}
