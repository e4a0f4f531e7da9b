/*
 * Robolectric tests that walk the story feature from the Call Santa menu into the story shelf and
 * through each story's cover page. The shelf shows lock overlays and a purchase prompt until
 * "magic_unlock_stories" is unlocked; an open cover starts either a page-curl reader or a
 * scrolling reader, with or without narration. No activity here starts another for real, so each
 * step takes the intent the previous screen started and builds the next activity from it.
 */
package com.talrovia.magicSantaApp.storybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.callSanta.MenuFlow;
import com.talrovia.magicSantaApp.manageKids.PurchaseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

	/**
	 * Opens the menu for child "Dan" with tile 5, taps Stories and returns the shelf activity that
	 * tap started; test four expects those same two values to come back when the shelf is left.
	 */
	private StoryShelfActivity shelfFromMenu() {
		CallSantaMenu menu = MenuFlow.openMenuFromSock("Dan", 5, 0);
		menu.findViewById(R.id.stories).performClick();
		return MenuFlow.follow(menu, StoryShelfActivity.class);
	}

	@Test
	public void freeShelfOpensTheChimneyToReadAndToListenPageByPage() {
		StoryShelfActivity shelf = shelfFromMenu();
		// With nothing unlocked, both overlays are visible, including the first story's lock.
		assertEquals(View.VISIBLE, shelf.findViewById(R.id.firstStoryCoverLock).getVisibility());
		assertEquals(View.VISIBLE, shelf.findViewById(R.id.thirdStoryCoverLock).getVisibility());
		shelf.findViewById(R.id.thirdStoryCover).performClick();
		// A locked cover answers a tap with the purchase alert instead of opening the story.
		assertEquals("Unlock Magic Stories. Go to Purchase.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A null next intent proves the locked tap started nothing.
		assertNull(shadowOf(shelf).getNextStartedActivity());

		shelf.findViewById(R.id.secondStoryCover).performClick();
		StoryCoverPageActivity cover = MenuFlow.follow(shelf, StoryCoverPageActivity.class);
		assertEquals("The Too Tall Chimney", ((TextView) cover.findViewById(R.id.txt_head_topbar)).getText().toString());
		cover.findViewById(R.id.Read).performClick();
		Intent read = shadowOf(cover).getNextStartedActivity();
		assertEquals(StoryListenActivity.class.getName(), read.getComponent().getClassName());
		// The default passed here is true, so a Read intent that dropped the extra would fail this
		// check.
		assertFalse(read.getBooleanExtra("playSound", true));

		cover.findViewById(R.id.Listen).performClick();
		Intent listen = shadowOf(cover).getNextStartedActivity();
		// Listen is followed by hand with a kept controller so that the test can destroy the
		// activity once the story ends.
		ActivityController<StoryListenActivity> controller = Robolectric.buildActivity(StoryListenActivity.class, listen).setup();
		StoryListenActivity story = controller.get();
		CurlView curl = (CurlView) story.findViewById(R.id.curl);
		assertNotNull(curl.getDrawable());
		// Each one-second idle of the main looper should turn exactly one page and switch the
		// player to that page's entry in mediaTooTall, from index 0 through 10.
		for (int page = 0; page < 11; page++) {
			assertEquals(page, curl.getCurrentIndex());
			assertEquals(story.mediaTooTall[page], shadowOf(story.mp).getSourceResId());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		// After the eleventh second, the story finishes itself.
		assertTrue(story.isFinishing());
		controller.destroy();
	}

	@Test
	public void turningTheDeviceKeepsTheNarratedPage() {
		MenuFlow.sounds();
		// The intent is built by hand with the extras that a cover page's Listen would pass: the
		// story key and playSound true.
		Intent listen = new Intent().putExtra("STORY", "TooTallChimney").putExtra("playSound", true);
		ActivityController<StoryListenActivity> controller = Robolectric.buildActivity(StoryListenActivity.class, listen).setup();
		// Three one-second turns move the page from 0 to 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// recreate() replaces the activity, so controller.get() below is a new instance, which
		// must recover page 3 and its sound from the old one.
		controller.recreate();
		StoryListenActivity story = controller.get();
		assertEquals(3, ((CurlView) story.findViewById(R.id.curl)).getCurrentIndex());
		assertEquals(story.mediaTooTall[3], shadowOf(story.mp).getSourceResId());
		controller.destroy();
	}

	@Test
	public void paidShelfOpensTwasTheNightWhichScrollsWithNarrationWhenAsked() {
		// The unlock is set before the shelf is created, so the shelf reads it when it builds its
		// covers.
		MenuFlow.unlock("magic_unlock_stories");
		StoryShelfActivity shelf = shelfFromMenu();
		assertEquals(View.GONE, shelf.findViewById(R.id.firstStoryCoverLock).getVisibility());
		shelf.findViewById(R.id.firstStoryCover).performClick();
		StoryCoverPageActivity cover = MenuFlow.follow(shelf, StoryCoverPageActivity.class);

		cover.findViewById(R.id.Listen).performClick();
		ActivityController<StoryScrollingActivity> controller = Robolectric.buildActivity(StoryScrollingActivity.class,
				shadowOf(cover).getNextStartedActivity()).setup();
		StoryScrollingActivity story = controller.get();
		// The eight images in order; image i+1 must sit two levels below a ScrollView and show the
		// drawable story_twas_thenight_english_(i+1), found by name (i = 0 gives _1).
		int[] images = {R.id.scrollingImage1, R.id.scrollingImage2, R.id.scrollingImage3, R.id.scrollingImage4,
				R.id.scrollingImage5, R.id.scrollingImage6, R.id.scrollingImage7, R.id.scrollingImage8};
		for (int i = 0; i < images.length; i++) {
			ImageView image = (ImageView) story.findViewById(images[i]);
			assertTrue(image.getParent().getParent() instanceof ScrollView);
			assertEquals(story.getResources().getIdentifier("story_twas_thenight_english_" + (i + 1), "drawable", story.getPackageName()),
					shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		assertEquals(R.raw.story_englishscrolling, shadowOf(story.mp).getSourceResId());
		assertTrue(story.mp.isPlaying());
		// Stopping the activity must release the player and null mp.
		controller.pause().stop();
		assertNull(story.mp);

		cover.findViewById(R.id.Read).performClick();
		// Read opens the same scrolling activity with no player at all.
		StoryScrollingActivity silent = MenuFlow.follow(cover, StoryScrollingActivity.class);
		assertNull(silent.mp);
	}

	@Test
	public void purchasePromptKeepsTheChildThroughThePurchaseList() {
		StoryShelfActivity shelf = shelfFromMenu();
		shelf.findViewById(R.id.firstStoryCoverLock).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the dialog's button run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		PurchaseList purchase = MenuFlow.follow(shelf, PurchaseList.class);
		purchase.onBackPressed();
		StoryShelfActivity back = MenuFlow.follow(purchase, StoryShelfActivity.class);
		back.onBackPressed();
		// Back from the shelf reopens the menu; the extras must still be the "Dan" and 5 from
		// shelfFromMenu after the round trip through PurchaseList.
		Intent menu = shadowOf(back).getNextStartedActivity();
		assertEquals("Dan", menu.getStringExtra("CHILD_NAME"));
		assertEquals(5, menu.getIntExtra("TILE", -1));
	}
}
