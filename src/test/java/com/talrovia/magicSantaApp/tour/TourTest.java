/*
 * Robolectric test for the four-slide tour: each tap on Next moves the ViewPager one slide and the
 * checked dot with it, and the tap on the last slide starts the home screen and finishes the tour.
 */
package com.talrovia.magicSantaApp.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

	@Test
	public void nextWalksTheFourSlidesToTheHomeScreen() {
		TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
		int[] dots = { R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4 };
		// On slide n, only dot n shows dot_chk and the rest show dot_unchk; no activity starts
		// until the fourth Next.
		for (int slide = 0; slide < 4; slide++) {
			assertEquals(slide, pager.getCurrentItem());
			for (int d = 0; d < 4; d++) {
				ImageView dot = (ImageView) tour.findViewById(dots[d]);
				assertEquals(d == slide ? R.drawable.dot_chk : R.drawable.dot_unchk,
						shadowOf(dot.getDrawable()).getCreatedFromResId());
			}
			assertNull(shadowOf(tour).getNextStartedActivity());
			tour.findViewById(R.id.next).performClick();
		}
		// The fourth tap is the one that leaves for HomeScreen.
		Intent home = shadowOf(tour).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(tour.isFinishing());
	}
}
