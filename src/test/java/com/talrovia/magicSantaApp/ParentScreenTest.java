/*
 * Robolectric tests of the parents' hub ParentScreen: its icons, tabs and top bar buttons, the
 * store link, and the social page shown in a WebView only when a network is connected. Each route
 * check builds a new hub, because each tap finishes the hub.
 */
package com.talrovia.magicSantaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.talrovia.magicSantaApp.manageKids.ChildrenList;
import com.talrovia.magicSantaApp.manageKids.PurchaseList;
import com.talrovia.magicSantaApp.requestSanta.RequestSanta;
import com.talrovia.magicSantaApp.wishlist.HearWishlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentScreenTest {

	/**
	 * A fully set up hub, new on every call.
	 */
	private static ParentScreen hub() {
		return Robolectric.buildActivity(ParentScreen.class).setup().get();
	}

	/**
	 * Taps the view and returns the intent it started, or null when it started none.
	 */
	private static Intent tap(ParentScreen hub, int id) {
		hub.findViewById(id).performClick();
		return shadowOf(hub).getNextStartedActivity();
	}

	@Test
	public void iconsTabsAndHomeOpenTheirScreens() {
		// Nine routes: four icons, four bottom tabs and the home button, each to the activity
		// paired with it.
		Object[][] routes = { { R.id.manageKidsIcon, ChildrenList.class }, { R.id.hearWishlistIcon, HearWishlist.class },
				{ R.id.requestsantaIcon, RequestSanta.class }, { R.id.unlockIcon, PurchaseList.class },
				{ R.id.btm_bar_kids, ChildrenList.class }, { R.id.btm_bar_wishlist, HearWishlist.class },
				{ R.id.btm_bar_santa, RequestSanta.class }, { R.id.btm_bar_more, More.class },
				{ R.id.btn_home_topbar, HomeScreen.class } };
		for (Object[] route : routes) {
			ParentScreen hub = hub();
			Intent started = tap(hub, (Integer) route[0]);
			assertEquals(((Class<?>) route[1]).getName(), started.getComponent().getClassName());
			assertTrue(hub.isFinishing());
		}

		// Back starts no activity, yet still finishes the hub.
		ParentScreen hub = hub();
		assertNull(tap(hub, R.id.btn_back_topbar));
		assertTrue(hub.isFinishing());
	}

	@Test
	public void rateUsOpensTheStorePage() {
		// Rate us opens the store page as a web address through ACTION_VIEW.
		Intent store = tap(hub(), R.id.rateUsIcon);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.talrovia.magicSantaApp", store.getDataString());
	}

	@Test
	public void facebookPageShowsOnlineAndBackHidesIt() {
		ParentScreen hub = hub();
		WebView page = (WebView) hub.findViewById(R.id.btn_foll_fb);
		tap(hub, R.id.facebookIcon);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals("https://www.facebook.com/examplepage/likes", shadowOf(page).getLastLoadedUrl());

		hub.onBackPressed();
		assertEquals(View.GONE, page.getVisibility());
		assertNull(shadowOf(hub).getNextStartedActivity());
		hub.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void facebookOfflineShowsAToast() {
		// A null active network makes isNetworkAvailable false, so the tap shows a toast and the
		// WebView stays gone.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ParentScreen hub = hub();
		tap(hub, R.id.facebookIcon);
		assertEquals("No network found.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, hub.findViewById(R.id.btn_foll_fb).getVisibility());
	}
}
