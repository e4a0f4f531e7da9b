/*
 * Tests the magic booth reached from the child's Santa menu. A photo comes from the camera or the
 * gallery, and the editor adds dressed-up items from six categories. Touches drag, pinch and turn
 * those items or drop them in the trash corner, and the finished picture is emailed, saved or
 * posted. Helpers open the booth for a new child each time, answer its picture request, tap an
 * item by index and build multi-finger touch events. Most checks read the editor's static fields,
 * such as its item list and main drag view, so each visit must start with those reset.
 */
package com.talrovia.magicSantaApp.magicBooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellador.home.model.MenuModel;
import com.bellador.home.twitter.standin.TwitterStandInServer;
import com.facebook.Session;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.callSanta.MenuFlow;
import com.talrovia.magicSantaApp.manageKids.PurchaseList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The magic booth, reached from the child's Santa menu: choose a photo, dress it up, share it.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicBoothTest {
	/**
	 * Runs before each test, so every AsyncTask the booth or editor starts uses this executor.
	 */
	@Before
	public void runTasksInPlace() {
		// AsyncTasks run on the calling thread; their results still wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Advances the main looper's clock by 50 ms, running every task posted to run within that
	 * time, such as delivered AsyncTask results.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Appended to the child name in openBooth, so successive openings store Amy0, Amy1 and so on.
	 */
	static int visits = 0;

	static MagicBoothActivity openBooth() {
		// Post-increment: the name uses the current count and visits grows after it, so the last
		// stored name is "Amy" + (visits - 1).
		CallSantaMenu menu = MenuFlow.openMenuFromSock("Amy" + visits++, 1, 0);
		menu.findViewById(R.id.magicbooth).performClick();
		return MenuFlow.follow(menu, MagicBoothActivity.class);
	}

	/** Answers the booth's request for a picture and opens the editor it starts. */
	static MagicBoothHomeActivity answer(MagicBoothActivity booth, int button, Intent result) {
		// The click makes the booth start its picture request. The result is handed back for that
		// same request, and the booth then starts the editor.
		booth.findViewById(button).performClick();
		Intent request = shadowOf(booth).getNextStartedActivityForResult().intent;
		shadowOf(booth).receiveResult(request, Activity.RESULT_OK, result);
		return MenuFlow.follow(booth, MagicBoothHomeActivity.class);
	}

	static MagicBoothHomeActivity openEditor() {
		// A 40 by 30 solid-colour bitmap is returned as the camera's "data" extra.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff336699);
		MagicBoothHomeActivity editor = answer(openBooth(), R.id.camerabtn, new Intent().putExtra("data", photo));
		// Lets the editor's startup tasks deliver their results before the caller touches it.
		idle();
		return editor;
	}

	/** Opens a category and taps the item at index in it. */
	static void tapItem(MagicBoothHomeActivity editor, int menu, int index) {
		editor.findViewById(menu).performClick();
		ListView list = (ListView) editor.findViewById(R.id.submenuobjlist);
		// Each list row holds two items, so index / 2 picks the row and index % 2 the first or
		// second frame: index 1 is row 0's second frame, and index 2 is row 1's first.
		View row = list.getAdapter().getView(index / 2, null, list);
		row.findViewById(index % 2 == 0 ? R.id.item1_submenufrmlay : R.id.item2_submenufrmlay).performClick();
		idle();
	}

	static DragDropImageView last() {
		// Items are kept in the order they were added, so the last one is the newest.
		ArrayList<DragDropImageView> items = MagicBoothHomeActivity.dragDropViewArrayList;
		return items.get(items.size() - 1);
	}

	/** Sends a touch to the editing area; xy holds x and y of each finger. */
	static void touch(int action, float... xy) {
		// xy holds x,y pairs, so a call with four values sends two fingers, with ids 0 and 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time 0 and event time 10, no meta or button state, precision 1 on both axes, and a
		// pointer count of n to match the arrays.
		MotionEvent ev = MotionEvent.obtain(0, 10, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		// Sent to the editor's main drag view, the area that holds the background and the items.
		MagicBoothHomeActivity.mainDragDropView.dispatchTouchEvent(ev);
		// Returns the event to the pool once it has been dispatched.
		ev.recycle();
	}

	static byte[] read(File f) throws Exception {
		FileInputStream in = new FileInputStream(f);
		// Sized to the whole file, which is read into it in one call.
		byte[] b = new byte[(int) f.length()];
		in.read(b);
		in.close();
		return b;
	}

	static void assertPng(File f) throws Exception {
		assertTrue(f.getName().endsWith(".png"));
		byte[] b = read(f);
		// A PNG starts with an eight byte signature whose bytes 1 to 3 spell PNG, so the file must
		// be longer than that and carry them.
		assertTrue(b.length > 8 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G');
	}

	static File[] saved() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "saved_images").listFiles();
		// listFiles gives null while the folder does not exist, so before the first save the count
		// is 0 rather than an error.
		return files == null ? new File[0] : files;
	}

	@Test
	public void photoFromCameraOrGalleryFillsTheEditorBackground() throws Exception {
		MagicBoothActivity booth = openBooth();
		// The booth starts its music as soon as it opens.
		assertTrue(booth.mediaPHandler.mediaPlayer2.isPlaying());
		booth.findViewById(R.id.camerabtn).performClick();
		// This first click only checks the request's action; answer clicks again and handles the
		// new request.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(booth).getNextStartedActivityForResult().intent.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		MagicBoothHomeActivity editor = answer(booth, R.id.camerabtn, new Intent().putExtra("data", photo));
		ImageView bg = (ImageView) editor.findViewById(R.id.bgview_image);
		// The very bitmap the camera returned becomes the editor's background.
		assertSame(photo, ((BitmapDrawable) bg.getDrawable()).getBitmap());

		booth = openBooth();
		booth.findViewById(R.id.gallerybtn).performClick();
		Intent pick = shadowOf(booth).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Registers the PNG bytes of a 24 by 12 image under the chosen content URI, so the booth
		// can read them through its content resolver.
		shadowOf(booth.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
		editor = answer(booth, R.id.gallerybtn, new Intent().setData(chosen));
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bgview_image)).getDrawable()).getBitmap();
		// The background keeps the picked image's size, 24 by 12.
		assertEquals(24, shown.getWidth());
		assertEquals(12, shown.getHeight());
	}

	@Test
	public void backOnTheFirstScreenReopensTheChildsSantaMenu() {
		MagicBoothActivity booth = openBooth();
		// Back on the booth's first screen returns to the child's menu and finishes the booth.
		booth.onBackPressed();
		Intent menu = shadowOf(booth).getNextStartedActivity();
		assertEquals(CallSantaMenu.class.getName(), menu.getComponent().getClassName());
		// openBooth has already advanced visits, so the last child's name ends in visits minus 1.
		assertEquals("Amy" + (visits - 1), menu.getStringExtra("CHILD_NAME"));
		assertEquals(1, menu.getIntExtra("TILE", -1));
		assertTrue(booth.isFinishing());
	}

	@Test
	public void cancelledPictureOpensNoEditor() {
		MagicBoothActivity booth = openBooth();
		booth.findViewById(R.id.camerabtn).performClick();
		Intent request = shadowOf(booth).getNextStartedActivityForResult().intent;
		// A cancelled request carries no data; the booth then starts the camera again rather than
		// the editor.
		shadowOf(booth).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(booth).getNextStartedActivity().getAction());
	}

	@Test
	public void itemsAreAddedDraggedPinchedTurnedTrashedAndUndone() {
		MagicBoothHomeActivity editor = openEditor();
		MainFrameLayoutView main = MagicBoothHomeActivity.mainDragDropView;
		int[] menus = {R.id.menu1frmlay, R.id.menu2frmlay, R.id.menu3frmlay, R.id.menu4frmlay, R.id.menu5frmlay,
				R.id.menu6frmlay};
		MenuModel model = new MenuModel();
		// Adds item 1 of each of the six categories; the main view always holds one child more
		// than the item list.
		for (int i = 0; i < menus.length; i++) {
			tapItem(editor, menus[i], 1);
			assertEquals(i + 1, MagicBoothHomeActivity.dragDropViewArrayList.size());
			assertEquals(i + 2, main.getChildCount());
			// The shown picture must match that category's item 1, using its dressed-up image
			// decoded to the screen width.
			Bitmap expected = editor.decodeSampledBitmapFromResource(
					model.menuItems.get(i).subMenuArrayList.get(1).imageResourceIda, MagicBoothHomeActivity.size.x);
			assertTrue(((BitmapDrawable) last().getDrawable()).getBitmap().sameAs(expected));
		}
		// Runs pending main looper work before the item's position is read.
		idle();
		DragDropImageView item = last();
		float x = item.getX() + 5, y = item.getY() + 5;

		// drag: a touched item becomes the current one and follows the finger
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Touching the newest item makes index 5, its place among six, the current item.
		assertEquals(5, MagicBoothHomeActivity.currentLastItem);
		touch(MotionEvent.ACTION_MOVE, x - 40, y + 30);
		touch(MotionEvent.ACTION_UP, x - 40, y + 30);
		// The finger went down 5 px inside the item and moved by -40 and +30. The item's left edge
		// is therefore its old left minus 40, which is x - 45, and its top is y + 25.
		assertEquals(x - 45, item.getX(), 0.5);
		assertEquals(y + 25, item.getY(), 0.5);

		// pinch with one finger still and the other moving away on the same line: larger, not turned
		x = item.getX() + 5;
		y = item.getY() + 5;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// ACTION_POINTER_DOWN with pointer index 1 shifted in means the second finger goes down.
		int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(pointer2Down, x, y, x + 180, y);
		touch(MotionEvent.ACTION_MOVE, x, y, x + 220, y);
		touch(MotionEvent.ACTION_MOVE, x, y, x + 260, y);
		// The fingers move from 180 to 260 px apart, so the item grows by more than 10 percent,
		// evenly on both axes.
		assertTrue(item.getScaleX() > 1.1f);
		assertEquals(item.getScaleX(), item.getScaleY(), 0.001);
		// Both fingers stay on one horizontal line, so the angle between them stays 0.
		assertEquals(0, item.getRotation(), 0.001);
		// turn: the moving finger swings around the still one
		touch(MotionEvent.ACTION_MOVE, x, y, x + 260, y + 100);
		// The moving finger is now 260 across and 100 down from the still one, an angle of about
		// 21 degrees, atan(100 / 260).
		assertTrue(item.getRotation() > 15);
		// The item's own angle and the view's rotation must agree.
		assertEquals(item.getAngle(), item.getRotation(), 0.001);
		int pointer2Up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(pointer2Up, x, y, x + 260, y + 100);
		touch(MotionEvent.ACTION_UP, x, y);

		// trash: dropping the item in the top right corner removes it
		DragDropImageView other = MagicBoothHomeActivity.dragDropViewArrayList.get(4);
		x = other.getX() + 2;
		y = other.getY() + 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		assertEquals(4, MagicBoothHomeActivity.currentLastItem);
		// A point 10 px in from the right edge and 10 px from the top lies in the trash corner.
		float right = main.getWidth() - 10;
		touch(MotionEvent.ACTION_MOVE, right, 10);
		touch(MotionEvent.ACTION_UP, right, 10);
		idle();
		// One of the six items is gone from both the list and the main view.
		assertEquals(5, MagicBoothHomeActivity.dragDropViewArrayList.size());
		assertFalse(MagicBoothHomeActivity.dragDropViewArrayList.contains(other));
		assertEquals(-1, main.indexOfChild(other));

		// undo removes the newest item
		editor.findViewById(R.id.btmenu2frmlay).performClick();
		// Undo drops the newest item, leaving four items plus the background child, five children
		// in all.
		assertEquals(4, MagicBoothHomeActivity.dragDropViewArrayList.size());
		assertEquals(-1, main.indexOfChild(item));
		assertEquals(5, main.getChildCount());
	}

	@Test
	public void itemIsTrashedWherePreferencesMayNotBeWorldReadable() {
		// From target SDK 24, Android refuses world-readable preference files with a
		// SecurityException; the trash drop must still remove the item under that rule.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		MagicBoothHomeActivity editor = openEditor();
		tapItem(editor, R.id.menu1frmlay, 1);
		DragDropImageView item = last();
		touch(MotionEvent.ACTION_DOWN, item.getX() + 2, item.getY() + 2);
		float right = MagicBoothHomeActivity.mainDragDropView.getWidth() - 10;
		touch(MotionEvent.ACTION_MOVE, right, 10);
		touch(MotionEvent.ACTION_UP, right, 10);
		idle();
		// The single item that was added is gone.
		assertEquals(0, MagicBoothHomeActivity.dragDropViewArrayList.size());
	}

	@Test
	public void trashSoundsOfQuickDropsEachEndOnTheirOwn() {
		MagicBoothHomeActivity editor = openEditor();
		tapItem(editor, R.id.menu1frmlay, 1);
		tapItem(editor, R.id.menu2frmlay, 1);
		// mediaPlayer4 holds the sound played while an item hovers over the trash, and
		// mediaPlayer3 the sound after a drop; both are read right after each step, so each drop's
		// own players can be checked later.
		MediaPlayerHandler sounds = MagicBoothHomeActivity.mediaPHandler;
		float right = MagicBoothHomeActivity.mainDragDropView.getWidth() - 10;
		MediaPlayer[] hover = new MediaPlayer[2], done = new MediaPlayer[2];
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, last().getX() + 2, last().getY() + 2);
			touch(MotionEvent.ACTION_MOVE, right, 10);
			// The player started when the item moved over the trash corner.
			hover[i] = sounds.mediaPlayer4;
			touch(MotionEvent.ACTION_UP, right, 10);
			// Runs the work the drop posted before its sound is read.
			shadowOf(Looper.getMainLooper()).idle();
			done[i] = sounds.mediaPlayer3;
			// The second drop comes about 500 ms after the first.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// each sound lasts a second: the first drop's sounds have ended, the second drop's still play
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(hover[0]).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(done[0]).getState());
		assertTrue(hover[1].isPlaying());
		assertTrue(done[1].isPlaying());
		// At about 1600 ms the second drop's sound, now 1100 ms old, has ended too, and the
		// handler has cleared both fields.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(done[1]).getState());
		assertNull(sounds.mediaPlayer3);
		assertNull(sounds.mediaPlayer4);
	}

	@Test
	public void everyItemAddsItsOwnDressedUpPicture() {
		MenuModel model = new MenuModel();
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		for (MenuModel.MenuItem menu : model.menuItems) {
			for (MenuModel.SubMenu item : menu.subMenuArrayList) {
				// Each item's dressed-up image carries the plain image's resource name plus a
				// trailing a, so an entry named x pairs with xa.
				assertEquals(res.getResourceEntryName(item.imageResourceId) + "a",
						res.getResourceEntryName(item.imageResourceIda));
			}
		}
	}

	@Test
	public void eachVisitStartsWithoutTheLastVisitsItems() {
		MagicBoothHomeActivity first = openEditor();
		tapItem(first, R.id.menu1frmlay, 0);
		assertEquals(1, MagicBoothHomeActivity.dragDropViewArrayList.size());
		// Finishing the first editor ends that visit; the static item list must not carry its item
		// into the next.
		first.finish();
		MagicBoothHomeActivity second = openEditor();
		assertEquals(0, MagicBoothHomeActivity.dragDropViewArrayList.size());
		second.findViewById(R.id.btmenu2frmlay).performClick();
		// Undo with no items leaves only the background child.
		assertEquals(1, MagicBoothHomeActivity.mainDragDropView.getChildCount());
	}

	@Test
	public void lockedItemInFreeModeOpensThePurchasePrompt() {
		MagicBoothHomeActivity editor = openEditor();
		editor.findViewById(R.id.menu2frmlay).performClick();
		ListView list = (ListView) editor.findViewById(R.id.submenuobjlist);
		View firstRow = list.getAdapter().getView(0, null, list);
		// Row 0's second frame, item 1 of the category, shows no lock, while row 1's first frame,
		// item 2, shows one.
		assertEquals(View.INVISIBLE, firstRow.findViewById(R.id.lock2).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lock1).getVisibility());
		row.findViewById(R.id.item1_submenufrmlay).performClick();
		idle();
		// A tap on a locked item adds nothing and shows the purchase prompt instead.
		assertEquals(0, MagicBoothHomeActivity.dragDropViewArrayList.size());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent purchase = shadowOf(editor).getNextStartedActivity();
		assertEquals(PurchaseList.class.getName(), purchase.getComponent().getClassName());
		// The purchase screen is told which screen to return to.
		assertEquals("MagicBoothHomeActivity", purchase.getStringExtra("goBackTo"));
	}

	@Test
	public void eitherUnlockKeyOpensEveryItem() {
		for (String key : new String[] {"magic_unlock_all", "magic_unlock_masic_booth"}) {
			// Clears the preferences each round, so only the key under test is set.
			RuntimeEnvironment.getApplication().getSharedPreferences("SANTA", 0).edit().clear().commit();
			MenuFlow.unlock(key);
			MagicBoothHomeActivity editor = openEditor();
			editor.findViewById(R.id.menu1frmlay).performClick();
			ListView list = (ListView) editor.findViewById(R.id.submenuobjlist);
			// Row 2's first frame is item 4 of the first category; with the key set its lock is
			// hidden and a tap adds it.
			View row = list.getAdapter().getView(2, null, list);
			assertEquals(View.INVISIBLE, row.findViewById(R.id.lock1).getVisibility());
			row.findViewById(R.id.item1_submenufrmlay).performClick();
			idle();
			assertEquals(1, MagicBoothHomeActivity.dragDropViewArrayList.size());
			// Finishing the editor ends this visit before the next round opens a new one.
			editor.finish();
		}
	}

	@Test
	public void musicSwitchesOffAndOn() {
		MagicBoothHomeActivity editor = openEditor();
		ImageView volume = (ImageView) editor.findViewById(R.id.volumeImageView);
		assertTrue(MagicBoothHomeActivity.mediaPHandler.mediaPlayer.isPlaying());
		volume.performClick();
		// Muting releases the player, shows the mute icon and stores VolumeStatus as 0.
		assertNull(MagicBoothHomeActivity.mediaPHandler.mediaPlayer);
		assertEquals(R.drawable.mute, shadowOf(volume.getDrawable()).getCreatedFromResId());
		// The default passed is the opposite of the expected value, so a missing key fails the
		// check; the unmute check below works the same way.
		assertEquals(0, editor.getSharedPreferences("shrdPref", Context.MODE_PRIVATE).getInt("VolumeStatus", 1));
		volume.performClick();
		assertTrue(MagicBoothHomeActivity.mediaPHandler.mediaPlayer.isPlaying());
		assertEquals(R.drawable.sound_unmute, shadowOf(volume.getDrawable()).getCreatedFromResId());
		assertEquals(1, editor.getSharedPreferences("shrdPref", Context.MODE_PRIVATE).getInt("VolumeStatus", 0));
	}

	@Test
	public void pictureIsEmailedSavedAndSharedOnFacebookAndTwitter() throws Exception {
		MagicBoothHomeActivity editor = openEditor();
		tapItem(editor, R.id.menu1frmlay, 0);

		editor.findViewById(R.id.email).performClick();
		Intent mail = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("image/png", mail.getType());
		// The email intent's stream must point to a PNG file.
		assertPng(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));

		int before = saved().length;
		editor.findViewById(R.id.gallerysave).performClick();
		assertEquals(before + 1, saved().length);
		for (File f : saved()) {
			assertPng(f);
		}
		assertEquals("Picture successfully saved in gallery.", ShadowToast.getTextOfLatestToast());
		// Saving also broadcasts a media scan for the new file in saved_images.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertTrue(new File(scan.getData().getPath()).getParentFile().getName().equals("saved_images"));

		editor.findViewById(R.id.facebook).performClick();
		idle();
		assertEquals("Picture successfully shared on Facebook.", ShadowToast.getTextOfLatestToast());

		// Starts the local server the Twitter login and post go to; its count of media posts is
		// read before and after sharing.
		TwitterStandInServer.start();
		int posts = TwitterStandInServer.mediaPosts;
		editor.findViewById(R.id.twitter).performClick();
		idle();
		Dialog login = ShadowDialog.getLatestDialog();
		WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		// The login dialog's first content child is a WebView whose page comes from the local
		// server.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:"));
		// Feeds in the callback URL with a request token and verifier, as the login page would
		// redirect once access is allowed.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"twitterapp://connect?oauth_token=requestToken&oauth_verifier=1234");
		idle();
		assertFalse(login.isShowing());
		// Exactly one more media post reached the server, and the access token is kept in the
		// TWITTER_OAUTH preferences.
		assertEquals(posts + 1, TwitterStandInServer.mediaPosts);
		assertEquals("Picture successfully shared on Twitter.", ShadowToast.getTextOfLatestToast());
		assertEquals("1-accessToken", editor.getSharedPreferences("TWITTER_OAUTH", Context.MODE_PRIVATE).getString("token", null));
	}

	@Test
	public void failedTwitterPostIsNotToldAsShared() throws Exception {
		MagicBoothHomeActivity editor = openEditor();
		TwitterStandInServer.start();
		// Uses the same credentials as a working login, but appends missing/ to the REST base URL,
		// so the post goes to a path the local server is not expected to answer; no success toast
		// may follow.
		Twitter unknownAddress = new TwitterFactory(new ConfigurationBuilder()
				.setRestBaseURL(System.getProperty("twitter4j.restBaseURL") + "missing/")
				.setOAuthConsumerKey("key").setOAuthConsumerSecret("secret")
				.setOAuthAccessToken("1-accessToken").setOAuthAccessTokenSecret("accessSecret").build()).getInstance();
		// Runs the editor's inner posting task directly with this client.
		editor.new twitterPostAsyncTask(unknownAddress, new StatusUpdate("Magic Santa")).execute();
		idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void declinedFacebookPermissionIsAskedForOnce() {
		final MagicBoothHomeActivity editor = openEditor();
		final int[] asks = {0};
		// The active session always reports itself as open.
		Session.setActiveSession(new Session(editor) {
			@Override
			public boolean isOpened() {
				return true;
			}

			// Answers each permission request by calling sharOnFb again, as a declined request
			// would, and stops after five, so the test ends with a count even if every call asks
			// again.
			@Override
			public void requestNewPublishPermissions(NewPermissionsRequest request) {
				// declined: the session reports back open, still without publish_actions
				if (++asks[0] < 5)
					editor.sharOnFb();
			}
		});
		editor.sharOnFb();
		// sharOnFb must ask only once, and no toast may claim a share.
		assertEquals(1, asks[0]);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void leavingAsksToSaveYesSavesNoDoesNot() {
		MagicBoothHomeActivity editor = openEditor();
		int before = saved().length;
		// Leaving the editor asks whether to save the image.
		editor.findViewById(R.id.btmenu1frmlay).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to save your image?", shadowOf(ask).getMessage().toString());
		// Yes saves one picture and finishes the editor.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(editor.isFinishing());
		assertEquals(before + 1, saved().length);

		editor = openEditor();
		editor.findViewById(R.id.btmenu1frmlay).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		// No finishes the editor without saving, so the count stays one above the start.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(editor.isFinishing());
		assertEquals(before + 1, saved().length);
	}
}
