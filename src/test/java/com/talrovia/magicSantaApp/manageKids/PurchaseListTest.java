/*
 * Checks the purchase screen under Robolectric, where tapping an unlock by itself never marks
 * anything as paid. To reach the saved state, a test feeds a finished purchase into the screen's
 * purchase listener directly. The helper open builds the screen with goBackTo plus three extras,
 * and backReturnsToGoBackTo shows that two of them are handed back to the screen that back returns
 * to. Unlock state is read back through SavedPreferences on the "SANTA" preferences.
 */
package com.talrovia.magicSantaApp.manageKids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.ParentScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.inAppBilling.IabResult;
import com.talrovia.magicSantaApp.inAppBilling.Purchase;
import com.talrovia.magicSantaApp.requestSanta.MessageDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The purchase list: its items, unlocks that end unpaid, the way back and the naughty/nice info.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseListTest {

	static PurchaseList open(String goBackTo) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PurchaseList.class).putExtra("goBackTo", goBackTo)
				.putExtra("extra", true).putExtra("extra1", 2).putExtra("extra2", "");
		return Robolectric.buildActivity(PurchaseList.class, i).setup().get();
	}

	static boolean unlocked(String sku) {
		return new SavedPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("SANTA", 0))
				.getUnlockValue(sku);
	}

	/**
	 * Gives the x coordinate of the view's left edge in the window, so views that sit in different
	 * parents can be compared.
	 */
	static int x(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[0];
	}

	@Test
	public void parentsHubShowsItemsAndUnlocksEndUnpaid() {
		ParentScreen parent = Robolectric.buildActivity(ParentScreen.class).setup().get();
		parent.findViewById(R.id.unlockIcon).performClick();
		Intent i = shadowOf(parent).getNextStartedActivity();
		PurchaseList p = Robolectric.buildActivity(PurchaseList.class, i).setup().get();

		LinearLayout list = (LinearLayout) p.findViewById(R.id.purchaseList);
		// Five purchase rows are expected; costs are formatted per item, so row 2 shows 99 with a
		// cent sign and row 4 shows $1.99.
		assertEquals(5, list.getChildCount());
		assertEquals("Santa's Magic Phone Calls",
				((TextView) list.getChildAt(0).findViewById(R.id.purchaseItemName)).getText().toString());
		assertEquals("99\u00A2", ((TextView) list.getChildAt(2).findViewById(R.id.purchaseCost)).getText().toString());
		assertEquals("$1.99", ((TextView) list.getChildAt(4).findViewById(R.id.purchaseCost)).getText().toString());
		View unlockAll = p.findViewById(R.id.btnUnlockAll);
		assertEquals(View.VISIBLE, unlockAll.getVisibility());
		// Layout checks: the title starts right of the back button, and the first row's info icon
		// ends before its unlock button.
		assertTrue(p.findViewById(R.id.txt_head_topbar).getLeft() >= p.findViewById(R.id.btn_back_topbar).getRight());
		View info = list.getChildAt(0).findViewById(R.id.purchaseItemInfo);
		assertTrue(x(info) + info.getWidth() <= x(list.getChildAt(0).findViewById(R.id.btn_unlock)));
		// Before any purchase the unlocked badge and the wait indicator are hidden.
		assertEquals(View.GONE, p.findViewById(R.id.imgUnlockAll).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.wait).getVisibility());

		// With no purchase result delivered, both unlock buttons leave their flags false and stay
		// visible, so a tap alone never counts as paid.
		unlockAll.performClick();
		list.getChildAt(0).findViewById(R.id.btn_unlock).performClick();
		assertFalse(unlocked(PurchaseList.SKU_UNLOCK_ALL));
		assertFalse(unlocked(PurchaseList.SKU_UNLOCK_MAGIC_PHONE));
		assertEquals(View.VISIBLE, unlockAll.getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_unlock).getVisibility());
	}

	@Test
	public void paidUnlockAllIsSaved() {
		PurchaseList p = open("ChildrenList");
		// The test hands the listener a paid purchase, as the store would
		p.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"),
				new Purchase(PurchaseList.SKU_UNLOCK_ALL, ""));
		assertTrue(unlocked(PurchaseList.SKU_UNLOCK_ALL));
		assertEquals(View.GONE, p.findViewById(R.id.btnUnlockAll).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.imgUnlockAll).getVisibility());
	}

	@Test
	public void backReturnsToGoBackTo() {
		// Each goBackTo value names the screen that back must start, and the purchase screen must
		// also finish.
		String[][] ways = { { "ManageKids", ParentScreen.class.getName() },
				{ "ChildrenList", ChildrenList.class.getName() }, { "ChooseStocking", ChooseStocking.class.getName() } };
		for (String[] way : ways) {
			PurchaseList p = open(way[0]);
			p.onBackPressed();
			assertEquals(way[1], shadowOf(p).getNextStartedActivity().getComponent().getClassName());
			assertTrue(p.isFinishing());
		}
		PurchaseList p = open("MessageDetails");
		// For MessageDetails, the top-bar back button returns extra as IS_TEXT and extra1, here 2,
		// as messageType.
		p.findViewById(R.id.btn_back_topbar).performClick();
		Intent back = shadowOf(p).getNextStartedActivity();
		assertEquals(MessageDetails.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("IS_TEXT", false));
		assertEquals(2, back.getIntExtra("messageType", 0));
	}

	@Test
	public void naughtyNiceInfoPopsUp() {
		PurchaseList p = open("ChildrenList");
		// The info opens as a dialog holding an image, and its positive button only dismisses it
		// once the main looper runs the click.
		p.findViewById(R.id.showNotyNice).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.fullimage));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
