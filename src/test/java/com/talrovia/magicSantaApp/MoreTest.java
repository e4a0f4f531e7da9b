/*
 * Robolectric tests of the More screen: each row and tab starts its screen or intent, and every
 * screen it starts finishes More. Each check builds a fresh More, since a tap that starts an
 * activity finishes the one it was on.
 */
package com.talrovia.magicSantaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.requestSanta.RequestSanta;
import com.talrovia.magicSantaApp.tour.TourActivity;
import com.talrovia.magicSantaApp.wishlist.HearWishlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * A fully set up More activity, new on every call.
	 */
	private static More more() {
		return Robolectric.buildActivity(More.class).setup().get();
	}

	/**
	 * Taps the view and returns the intent it started, or null when it started none.
	 */
	private static Intent tap(More more, int id) {
		more.findViewById(id).performClick();
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void rowsFireTheirIntents() {
		More more = more();
		assertEquals("More", ((TextView) more.findViewById(R.id.txt_head_topbar)).getText().toString());
		// Share and feedback start a chooser, so the real intent is read from its EXTRA_INTENT.
		Intent share = tap(more, R.id.tellAFriend).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.talrovia.magicSantaApp",
				share.getStringExtra(Intent.EXTRA_TEXT));

		Intent mail = tap(more, R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Magic Santa", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// About starts no activity; it shows a dialog, read back through ShadowAlertDialog.
		more.findViewById(R.id.about).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Magic Santa", shadowOf(about).getTitle().toString());
		assertEquals("Version 1.0", shadowOf(about).getMessage().toString());

		// Help starts the tour again and finishes More.
		assertEquals(TourActivity.class.getName(), tap(more, R.id.help).getComponent().getClassName());
		assertTrue(more.isFinishing());
	}

	@Test
	public void tabsAndBackLeadToTheSiblingScreens() {
		// Pairs of view id to tap and activity expected; back leads to ParentScreen.
		Object[][] routes = { { R.id.btm_bar_kids, ChildrenList.class }, { R.id.btm_bar_wishlist, HearWishlist.class },
				{ R.id.btm_bar_santa, RequestSanta.class }, { R.id.btn_back_topbar, ParentScreen.class } };
		for (Object[] route : routes) {
			More more = more();
			assertEquals(((Class<?>) route[1]).getName(), tap(more, (Integer) route[0]).getComponent().getClassName());
			assertTrue(more.isFinishing());
		}
	}
}
