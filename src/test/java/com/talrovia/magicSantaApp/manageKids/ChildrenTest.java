/*
 * Drives the children-management screens under Robolectric the way a parent would. Each test seeds
 * the child database or the "SANTA" preferences directly. It then opens each screen by building
 * the activity named in the intent that the previous screen started, and taps views to move on.
 * Most hops use start(next(a)), which throws if no screen was started, so a missing step fails at
 * once. The static ChildDetails.edit flag carries edit mode between screens and is checked on each
 * exit, and the static CommonUtils.ar recorder exposes the recording path.
 */
package com.talrovia.magicSantaApp.manageKids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.Socks;
import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.database.WishlistDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The parents' children jobs: list, add, edit, delete, choose a stocking and the free-mode limit.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

	/**
	 * Rebuilds the activity named by the intent's component and runs it through create, start and
	 * resume with that same intent, so extras left by the previous screen reach it; a null intent,
	 * or one without a component, throws here.
	 */
	static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Intent next(Activity a) {
		// Returns the oldest started intent not yet read and consumes it, so a second call gives
		// the next one or null, which is how tests assert that nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Seeds a child row straight into the database without the screens, then closes the handler so
	 * the activity under test opens its own connection; tests pass an empty recording string where
	 * the child has none.
	 */
	static void addChild(String name, int age, int stocking, String recording) {
		DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
		dh.insertChildData(name, age, stocking, recording);
		dh.closeDB();
	}

	/** The parents' hub opens the children list, as the app does. */
	static ChildrenList openList() throws Exception {
		// Going through the hub's icon rather than building ChildrenList directly also checks that
		// the hub starts that screen, since the cast fails on any other activity.
		ParentScreen parent = Robolectric.buildActivity(ParentScreen.class).setup().get();
		parent.findViewById(R.id.manageKidsIcon).performClick();
		return (ChildrenList) start(next(parent));
	}

	/**
	 * Asks the adapter for row i with no recycled view, so the row is bound without the list being
	 * laid out or scrolled.
	 */
	static View row(ChildrenList list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.children_list);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Rows of fillInfo are reached by index: 0 holds the name field and 1 the age field, each with
	 * its EditText under the same id; row 2 is the stocking row tapped in chooseStocking.
	 */
	static EditText field(Activity details, int row) {
		LinearLayout fill = (LinearLayout) details.findViewById(R.id.fillInfo);
		return (EditText) ((ViewGroup) fill.getChildAt(row)).findViewById(R.id.adpt2_gryTxt);
	}

	/** Taps the stocking row, picks grid position pos and returns the ChildDetails that comes back. */
	static Activity chooseStocking(Activity details, int pos) throws Exception {
		((LinearLayout) details.findViewById(R.id.fillInfo)).getChildAt(2).performClick();
		// The details screen starts ChooseStocking and finishes itself, so the values typed so far
		// can come back only through the intent that ChooseStocking starts on a pick.
		Activity choose = start(next(details));
		assertTrue(details.isFinishing());
		GridView grid = (GridView) choose.findViewById(R.id.gridStockings);
		// Across this class a grid position p yields stocking p + 3: 1 gives icon4, 2 gives icon5
		// and 14 gives 17.
		grid.performItemClick(null, pos, 0);
		return start(next(choose));
	}

	/** Presses a button of the latest dialog; the dialog hands the click on through the main looper. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The dialog's click listener has not run until the main looper idles, so any activity it
		// starts or finishes would not yet be visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void unlockAll() {
		// Sets the "magic_unlock_all" flag in the "SANTA" preferences, opened with mode 0
		// (private); screens are built only after the call, so they read the new flag.
		new SavedPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("SANTA", 0))
				.setUnlockValue("magic_unlock_all", true);
	}

	static int resId(ImageView v) {
		// Robolectric records which resource a drawable was created from, so the stocking or
		// instrument shown can be compared by drawable id rather than by pixels.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsNameAgeAndStocking() throws Exception {
		// Stocking 5 must show as icon5 and age 7 must read "7 yrs", so the stored stocking number
		// selects the drawable of the same number.
		addChild("Ann", 7, 5, "");
		View row = row(openList(), 0);
		assertEquals("Ann", ((TextView) row.findViewById(R.id.childName)).getText().toString());
		assertEquals("7 yrs", ((TextView) row.findViewById(R.id.childAge)).getText().toString());
		assertEquals(R.drawable.icon5, resId((ImageView) row.findViewById(R.id.childStockingImage)));
	}

	@Test
	public void addChildWithStockingAndRecording() throws Exception {
		ChildrenList list = openList();
		list.findViewById(R.id.btnAddChild).performClick();
		Activity details = start(next(list));
		field(details, 0).setText("Bea");
		field(details, 1).setText("6");

		// Name and age survive the trip to ChooseStocking; position 1 is stocking 4
		details = chooseStocking(details, 1);
		assertEquals("Bea", field(details, 0).getText().toString());
		assertEquals("6", field(details, 1).getText().toString());

		View rec = details.findViewById(R.id.adpt4_rec);
		// Two taps on the record button make one full recording cycle, after which the label reads
		// GOT IT!.
		rec.performClick();
		rec.performClick();
		assertEquals("GOT IT!", ((TextView) details.findViewById(R.id.adpt4_blkTxt)).getText().toString());
		// The recorder is a static field of CommonUtils, so its path can be read here and later
		// compared with the path the database stored for the child.
		String path = CommonUtils.ar.getPath();
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + "/MagicSanta/"));

		details.findViewById(R.id.btnAddChild).performClick();
		// edit is a static flag shared by every ChildDetails, so saving a new child must leave it
		// false for whichever details screen opens next.
		assertFalse(ChildDetails.edit);
		list = (ChildrenList) start(next(details));
		View row = row(list, 0);
		assertEquals("Bea", ((TextView) row.findViewById(R.id.childName)).getText().toString());
		assertEquals("6 yrs", ((TextView) row.findViewById(R.id.childAge)).getText().toString());
		assertEquals(R.drawable.icon4, resId((ImageView) row.findViewById(R.id.childStockingImage)));
		DatabaseHandler dh = new DatabaseHandler(list);
		assertEquals(path, dh.getNameRecordingPathForChild("Bea"));
		// A new child starts with zero stars.
		assertEquals(0, dh.getStarsForChild("Bea"));
		dh.closeDB();

		// The home screen holds one Socks view per stored child, named after it, so with only Bea
		// stored the layout has exactly one.
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		LinearLayout socks = (LinearLayout) home.findViewById(R.id.socksLayout);
		assertEquals(1, socks.getChildCount());
		assertEquals("Bea", ((Socks) socks.getChildAt(0)).getName());
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		// The startUp extra opens the details screen in add mode without going through the list.
		Activity details = start(new Intent(RuntimeEnvironment.getApplication(), ChildDetails.class).putExtra("startUp", true));
		details.findViewById(R.id.btnAddChild).performClick();
		// With an empty name the button must start nothing, keep the screen open, show a toast and
		// write no row.
		assertNull(next(details));
		assertFalse(details.isFinishing());
		assertEquals("Please enter the child's name", ShadowToast.getTextOfLatestToast());
		DatabaseHandler dh = new DatabaseHandler(details);
		assertEquals(0, dh.getCount());
		dh.closeDB();
	}

	@Test
	public void editNameAgeAndStockingKeepsTheRecordingPath() throws Exception {
		String rec = Environment.getExternalStorageDirectory() + "/ann.mp3";
		// A second child is stored so the test can show that saving an edit updates Ann's row in
		// place rather than adding one; Cy must still be the second row afterwards.
		addChild("Ann", 6, 2, rec);
		addChild("Cy", 4, 2, "");
		ChildrenList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.children_list);
		// Tapping row 0 opens the details in edit mode, prefilled from that child.
		lv.performItemClick(null, 0, 0);
		Activity details = start(next(list));
		assertEquals("Ann", field(details, 0).getText().toString());
		assertTrue(ChildDetails.edit);
		field(details, 0).setText("Anna");
		field(details, 1).setText("7");
		// Position 2 picks stocking 5, which the saved row must show as icon5.
		details = chooseStocking(details, 2);

		// While editing, a new recording goes over the stored one
		View recButton = details.findViewById(R.id.adpt4_rec);
		recButton.performClick();
		recButton.performClick();
		// In edit mode the recorder writes to the child's stored path instead of a new file, so
		// the database still holds rec after the rename to Anna.
		assertEquals(rec, CommonUtils.ar.getPath());

		details.findViewById(R.id.btnAddChild).performClick();
		assertFalse(ChildDetails.edit);
		list = (ChildrenList) start(next(details));
		View row = row(list, 0);
		assertEquals("Anna", ((TextView) row.findViewById(R.id.childName)).getText().toString());
		assertEquals("7 yrs", ((TextView) row.findViewById(R.id.childAge)).getText().toString());
		assertEquals(R.drawable.icon5, resId((ImageView) row.findViewById(R.id.childStockingImage)));
		assertEquals("Cy", ((TextView) row(list, 1).findViewById(R.id.childName)).getText().toString());
		DatabaseHandler dh = new DatabaseHandler(list);
		assertEquals(rec, dh.getNameRecordingPathForChild("Anna"));
		dh.closeDB();
	}

	@Test
	public void everyWayOutOfDetailsClearsEdit() throws Exception {
		// Passing name, age, stocking and recording path without startUp opens the details in edit
		// mode.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ChildDetails.class).putExtra("name", "Ann")
				.putExtra("age", 6).putExtra("stocking", 7).putExtra("recordingPath", "/sdcard/a.mp3");
		Activity details = start(edit);
		assertTrue(ChildDetails.edit);
		// The hardware back button and, below, the top-bar back button each return to ChildrenList
		// and clear edit.
		details.onBackPressed();
		assertFalse(ChildDetails.edit);
		assertEquals(ChildrenList.class.getName(), next(details).getComponent().getClassName());

		details = start(edit);
		((LinearLayout) details.findViewById(R.id.topbar)).findViewById(R.id.btn_back_topbar).performClick();
		assertFalse(ChildDetails.edit);
		assertEquals(ChildrenList.class.getName(), next(details).getComponent().getClassName());

		// Back from ChooseStocking keeps the stocking and the child being edited
		details = start(edit);
		// Stocking 7 from the intent shows as icon7.
		assertEquals(R.drawable.icon7, resId((ImageView) details.findViewById(R.id.adpt3_stocking)));
		((LinearLayout) details.findViewById(R.id.fillInfo)).getChildAt(2).performClick();
		// Leaving for ChooseStocking clears the static flag as well, so edit mode and the stocking
		// must travel in the intents that ChooseStocking receives and hands back when back is
		// pressed.
		assertFalse(ChildDetails.edit);
		Activity choose = start(next(details));
		choose.onBackPressed();
		details = start(next(choose));
		assertTrue(ChildDetails.edit);
		assertEquals(R.drawable.icon7, resId((ImageView) details.findViewById(R.id.adpt3_stocking)));
	}

	@Test
	public void longPressDeletesChildWishesAndRecording() throws Exception {
		File rec = new File(Environment.getExternalStorageDirectory(), "ann.mp3");
		File wish = new File(Environment.getExternalStorageDirectory(), "wish.mp3");
		// Both files must exist beforehand, so that their absence afterwards proves the delete
		// removed them.
		assertTrue(rec.createNewFile());
		assertTrue(wish.createNewFile());
		addChild("Ann", 6, 2, rec.getPath());
		WishlistDatabaseHandler wdh = new WishlistDatabaseHandler(RuntimeEnvironment.getApplication());
		// A wishlist entry for Ann points at the second file, which the delete must remove along
		// with the database rows.
		wdh.storeEntry("Ann", wish.getPath());
		wdh.closeWishlistDatabase();

		ChildrenList list = openList();
		ListView lv = (ListView) list.findViewById(R.id.children_list);
		// The long-press listener is called directly with a null view; it must return true, and
		// the delete happens only on the positive button of the dialog it shows.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
		press(DialogInterface.BUTTON_POSITIVE);

		// The count is read from the same list instance, so the screen must refresh its own
		// adapter after deleting rather than restart.
		assertEquals(0, lv.getAdapter().getCount());
		assertFalse(rec.exists());
		assertFalse(wish.exists());
		wdh = new WishlistDatabaseHandler(list);
		String[] wishes = wdh.getWishlistOf("Ann");
		// Either null or an empty array counts as no wishes left for Ann.
		assertTrue(wishes == null || wishes.length == 0);
		wdh.closeWishlistDatabase();
	}

	@Test
	public void freeModeOpensFirstThreeStockingsOnly() throws Exception {
		// Built without extras and with no unlock flag set, the grid runs in free mode.
		Activity choose = Robolectric.buildActivity(ChooseStocking.class).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.gridStockings);
		// Position 2 is asserted free of a lock and position 3 locked.
		assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.imgStockingLock).getVisibility());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.imgStockingLock).getVisibility());

		grid.performItemClick(null, 2, 0);
		Intent picked = next(choose);
		// Position 2 returns stocking 5 in the stockingchoosen extra.
		assertEquals(5, picked.getIntExtra("stockingchoosen", -1));

		choose = Robolectric.buildActivity(ChooseStocking.class).setup().get();
		grid = (GridView) choose.findViewById(R.id.gridStockings);
		grid.performItemClick(null, 3, 0);
		// A locked position starts nothing and shows a dialog instead; its positive button opens
		// PurchaseList with goBackTo ChooseStocking and finishes the grid.
		assertNull(next(choose));
		press(DialogInterface.BUTTON_POSITIVE);
		Intent purchase = next(choose);
		assertEquals(PurchaseList.class.getName(), purchase.getComponent().getClassName());
		assertEquals("ChooseStocking", purchase.getStringExtra("goBackTo"));
		assertTrue(choose.isFinishing());

		// Once paid (written here by the test), every stocking opens
		unlockAll();
		choose = Robolectric.buildActivity(ChooseStocking.class).setup().get();
		grid = (GridView) choose.findViewById(R.id.gridStockings);
		// With the unlock flag set, position 14 returns stocking 17.
		grid.performItemClick(null, 14, 0);
		assertEquals(17, next(choose).getIntExtra("stockingchoosen", -1));
	}

	@Test
	public void freeModeAllowsOneChild() throws Exception {
		// With one child already stored in free mode, the add button must show the purchase dialog
		// instead of starting ChildDetails.
		addChild("Ann", 6, 2, "");
		ChildrenList list = openList();
		list.findViewById(R.id.btnAddChild).performClick();
		assertNull(next(list));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You can add only one child in free mode. Go to Purchase.",
				shadowOf(dialog).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent purchase = next(list);
		assertEquals(PurchaseList.class.getName(), purchase.getComponent().getClassName());
		assertEquals("ChildrenList", purchase.getStringExtra("goBackTo"));
		// Building the purchase screen from that intent checks that it opens with only goBackTo
		// set and renders its list.
		assertNotNull(start(purchase).findViewById(R.id.purchaseList));

		// Cancel keeps the list, and a paid app adds a second child
		list = openList();
		list.findViewById(R.id.btnAddChild).performClick();
		// The negative button only closes the dialog: nothing starts and the list stays open.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(next(list));
		assertFalse(list.isFinishing());
		unlockAll();
		list = openList();
		list.findViewById(R.id.btnAddChild).performClick();
		Intent add = next(list);
		assertEquals(ChildDetails.class.getName(), add.getComponent().getClassName());
		// Once paid, the add button opens ChildDetails in add mode through the startUp extra.
		assertTrue(add.getBooleanExtra("startUp", false));
	}
}
