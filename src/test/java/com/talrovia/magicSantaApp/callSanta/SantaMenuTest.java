/*
 * Checks that the child's Santa menu, reached by a tap on the home screen's sock, shows the stored
 * child's name and stars and keeps its rows on the screen. It also checks that each of five
 * buttons starts its feature screen with the child's name and stocking number as extras.
 */
package com.talrovia.magicSantaApp.callSanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.coloring.ChoosePictureActivity;
import com.talrovia.magicSantaApp.magicBooth.MagicBoothActivity;
import com.talrovia.magicSantaApp.musicList.MusicActivity;
import com.talrovia.magicSantaApp.storybook.StoryShelfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SantaMenuTest {

	/**
	 * A fixed 360 by 640 dp screen keeps the layout checks below repeatable.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void menuShowsTheChildAndOpensEveryFeatureForThem() {
		// buttons and screens pair by index: the button at i must start the screen at i.
		int[] buttons = {R.id.callSantabtn, R.id.coloring, R.id.stories, R.id.music, R.id.magicbooth};
		Class<?>[] screens = {SantaHotline.class, ChoosePictureActivity.class, StoryShelfActivity.class, MusicActivity.class,
				MagicBoothActivity.class};
		// Stores the child once; the loop reopens the menu for each button, since each tap leaves
		// it for another screen.
		MenuFlow.openMenuFromSock("Amy", 4, 2);
		for (int i = 0; i < buttons.length; i++) {
			CallSantaMenu menu = MenuFlow.openMenuFromSock();
			assertEquals("Amy", ((TextView) menu.findViewById(R.id.txt_head_topbar)).getText().toString());
			assertEquals("3", ((TextView) menu.findViewById(R.id.stars)).getText().toString());
			// The stars row must end above the row holding the call button, and the magic booth
			// row must end inside the falling snow view.
			assertTrue(menu.findViewById(R.id.layStars).getBottom() <= ((View) menu.findViewById(R.id.callSantabtn).getParent()).getTop());
			assertTrue(((View) menu.findViewById(R.id.magicbooth).getParent()).getBottom() <= menu.findViewById(R.id.fallingSnow).getHeight());
			menu.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("Amy", next.getStringExtra("CHILD_NAME"));
			// 4 is the stocking number the child was stored with.
			assertEquals(4, next.getIntExtra("TILE", -1));
		}
	}
}
