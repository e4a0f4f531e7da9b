/*
 * Exercises the music screen reached from the call menu: both instrument pages, the
 * background-music switch, the free-mode lock on page two and the round trip through the purchase
 * screen. The screen keeps its views and players in static fields of Page1Fragment, Page2Fragment,
 * MediaPlayerHandler and MusicActivity. The tests read those fields directly instead of searching
 * the view tree. A Robolectric create listener captures each new MediaPlayer, so a test can tell
 * which sound a tap started.
 */
package com.talrovia.magicSantaApp.musicList;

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

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.callSanta.MenuFlow;
import com.talrovia.magicSantaApp.manageKids.PurchaseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * MenuFlow opens the call menu for Eve; the music icon there must start MusicActivity, which
	 * follow then builds from the started intent.
	 */
	private MusicActivity musicFromMenu() {
		CallSantaMenu menu = MenuFlow.openMenuFromSock("Eve", 6, 0);
		menu.findViewById(R.id.music).performClick();
		return MenuFlow.follow(menu, MusicActivity.class);
	}

	private static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pageOnePlaysElevenInstrumentsSwitchesMusicAndGoesHome() {
		MusicActivity music = musicFromMenu();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every new player is recorded, so the last entry is the one that the latest tap created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MediaPlayerHandler handler = MusicActivity.mediaPlayerHandler;
		// Page one holds instruments 0 to 10. Each tap shows image [i][1] and plays sound i, and
		// one second later the image falls back to [i][0].
		for (int i = 0; i < 11; i++) {
			ImageView instrument = Page1Fragment.instrumentimageView[i];
			instrument.performClick();
			assertEquals(handler.instrumentImages[i][1], shown(instrument));
			assertEquals((int) handler.instrumentMusicArrayList.get(i), players.get(players.size() - 1).getSourceResId());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(handler.instrumentImages[i][0], shown(instrument));
		}
		// Instrument 7 rests on the right-hand snare drum image.
		assertEquals(R.drawable.snairdrums_off_right, shown(Page1Fragment.instrumentimageView[7]));

		ImageView switcher = Page1Fragment.musicOnOffImageView;
		// Background music starts off. The first tap plays the current song from bgMusicArrayList,
		// and the second stops the music, leaving mediaPlayerBG null.
		assertEquals(R.drawable.music_off, shown(switcher));
		int song = handler.bgMusicArrayList.get(MediaPlayerHandler.bgCurrentSong);
		switcher.performClick();
		assertTrue(MusicActivity.musicOnStatus);
		assertTrue(MediaPlayerHandler.mediaPlayerBG.isPlaying());
		assertEquals(song, shadowOf(MediaPlayerHandler.mediaPlayerBG).getSourceResId());
		assertEquals(R.drawable.music_on, shown(switcher));
		switcher.performClick();
		assertFalse(MusicActivity.musicOnStatus);
		assertNull(MediaPlayerHandler.mediaPlayerBG);
		assertEquals(R.drawable.music_off, shown(switcher));

		((View) Page1Fragment.instrumentimageView[0].getParent().getParent()).findViewById(R.id.imageView1).performClick();
		Intent menu = shadowOf(music).getNextStartedActivity();
		assertEquals(CallSantaMenu.class.getName(), menu.getComponent().getClassName());
		assertEquals("Eve", menu.getStringExtra("CHILD_NAME"));
		assertTrue(music.isFinishing());
	}

	@Test
	public void opensWherePreferencesMayNotBeWorldReadable() {
		// Raising the target SDK to 24, the level from which Android refuses world-readable
		// preference modes, checks that the screen still builds its pager.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		assertNotNull(musicFromMenu().mViewPager.getAdapter());
	}

	@Test
	public void pageTwoIsLockedInFreeModeAndThePurchaseListComesBackToTheChild() {
		MusicActivity music = musicFromMenu();
		music.mViewPager.setCurrentItem(1);
		// Page two holds instruments 11 to 21, all locked in free mode; a tap leaves the image off
		// and offers the purchase dialog.
		for (int i = 11; i < 22; i++)
			assertEquals(View.VISIBLE, Page2Fragment.lockmageView[i].getVisibility());
		Page2Fragment.instrumentimageView[11].performClick();
		assertEquals(R.drawable.flute_off, shown(Page2Fragment.instrumentimageView[11]));
		assertEquals("Unlock All Music. Go to Purchase.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PurchaseList purchase = MenuFlow.follow(music, PurchaseList.class);
		purchase.onBackPressed();
		// Back from the purchase screen restarts the music screen with the name and the number
		// given to openMenuFromSock, as CHILD_NAME and TILE.
		MusicActivity back = MenuFlow.follow(purchase, MusicActivity.class);
		assertEquals("Eve", back.getIntent().getStringExtra("CHILD_NAME"));
		assertEquals(6, back.getIntent().getIntExtra("TILE", -1));
	}

	@Test
	public void paidMusicPlaysPageTwo() {
		// With the music flag set, the lock on instrument 21 is hidden and a tap turns the
		// instrument on.
		MenuFlow.unlock("magic_unlock_music");
		musicFromMenu().mViewPager.setCurrentItem(1);
		assertEquals(View.GONE, Page2Fragment.lockmageView[21].getVisibility());
		Page2Fragment.instrumentimageView[21].performClick();
		assertEquals(R.drawable.piano_on, shown(Page2Fragment.instrumentimageView[21]));
	}
}
