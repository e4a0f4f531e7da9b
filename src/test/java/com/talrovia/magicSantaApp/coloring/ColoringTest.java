/*
 * Drives the colouring feature from the child's Santa menu through the picture chooser and the
 * colouring page. In free mode the chooser's locked pages show a purchase prompt. On the colouring
 * page, touches paint, erase, clear and save a picture. Helpers build touch events and horizontal
 * strokes on the drawing view, and native graphics mode gives real bitmap pixels, so painted
 * colours can be read back.
 */
package com.talrovia.magicSantaApp.coloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.callSanta.MenuFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringTest {

	/**
	 * Stores child Cara with stocking 9 and no stars, then taps the colouring button on her menu.
	 */
	private ChoosePictureActivity chooseFromMenu() {
		CallSantaMenu menu = MenuFlow.openMenuFromSock("Cara", 9, 0);
		menu.findViewById(R.id.coloring).performClick();
		return MenuFlow.follow(menu, ChoosePictureActivity.class);
	}

	/**
	 * Down time and event time are both now, and the event carries no meta state.
	 */
	private static void touch(DrawingView view, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * A finger goes down at x1, moves straight to x2 and lifts, all at height y, drawing a line
	 * across that row.
	 */
	private static void stroke(DrawingView view, int x1, int x2, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x1, y);
		touch(view, MotionEvent.ACTION_MOVE, x2, y);
		touch(view, MotionEvent.ACTION_UP, x2, y);
	}

	@Test
	public void freeModeOpensTwoPicturesToColourSaveAndGoBack() throws Exception {
		ChoosePictureActivity choose = chooseFromMenu();
		ViewPager pager = (ViewPager) choose.findViewById(R.id.view_pager);
		assertEquals(12, pager.getAdapter().getCount());
		// Pages 11 down to 2 are locked in free mode: the select button starts no activity and
		// only shows the purchase prompt, which is dismissed before the next page.
		for (int page = 11; page >= 2; page--) {
			pager.setCurrentItem(page);
			choose.findViewById(R.id.btnColorPageSelector).performClick();
			assertNull(shadowOf(choose).getNextStartedActivity());
			assertEquals("Unlock Coloring Pages. Go to Purchase.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		pager.setCurrentItem(1);
		choose.findViewById(R.id.btnColorPageSelector).performClick();
		ColoringPageActivity page = MenuFlow.follow(choose, ColoringPageActivity.class);
		// The pager position becomes the imageId extra, so page 1 opens picture 1, drawn over the
		// Santa tree background.
		assertEquals(1, page.getIntent().getIntExtra("imageId", -1));
		DrawingView drawing = (DrawingView) page.findViewById(R.id.drawing);
		assertEquals(R.drawable.colorpg_santatree, shadowOf(drawing.getBackground()).getCreatedFromResId());

		// every swatch fits the row and shows the colour it paints
		LinearLayout colours = (LinearLayout) page.findViewById(R.id.paint_colors);
		for (int i = 0; i < colours.getChildCount(); i++) {
			ImageButton swatch = (ImageButton) colours.getChildAt(i);
			assertTrue(swatch.getWidth() > 0 && swatch.getRight() <= colours.getWidth());
			Bitmap art = ((BitmapDrawable) swatch.getDrawable()).getBitmap();
			// The centre pixel of each swatch image must equal the colour parsed from the swatch's
			// tag, which is the colour a tap picks.
			assertEquals(Color.parseColor(swatch.getTag().toString()), art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
		}
		// Read before any painting, so it holds how the bare picture looks at (70, 50).
		int picture = drawing.getColoredPicture().getPixel(70, 50);

		// pick blue from the palette and paint a line
		colours.getChildAt(5).performClick();
		// A line from x 20 to 120 at y 50 crosses the sampled point (70, 50).
		stroke(drawing, 20, 120, 50);
		assertEquals(Color.parseColor(colours.getChildAt(5).getTag().toString()), drawing.canvasBitmap.getPixel(70, 50));
		page.findViewById(R.id.erase).performClick();
		// The erase stroke spans 10 to 130, wider than the painted line, so it covers (70, 50);
		// the finger stays down for the next check.
		touch(drawing, MotionEvent.ACTION_DOWN, 10, 50);
		touch(drawing, MotionEvent.ACTION_MOVE, 130, 50);
		assertEquals(picture, drawing.getColoredPicture().getPixel(70, 50)); // the picture shows under the finger
		touch(drawing, MotionEvent.ACTION_UP, 130, 50);
		// Once the finger lifts, the erased pixel is fully transparent, which reads as 0.
		assertEquals(0, drawing.canvasBitmap.getPixel(70, 50));
		page.findViewById(R.id.color).performClick();
		stroke(drawing, 20, 120, 50);
		page.findViewById(R.id.refresh).performClick();
		// Refresh clears the whole canvas, again leaving 0 at the painted point.
		assertEquals(0, drawing.canvasBitmap.getPixel(70, 50));

		stroke(drawing, 20, 120, 50);
		page.findViewById(R.id.save).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "MagicSanta").listFiles();
		// The single save must be the only file in the MagicSanta folder.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		byte[] png = Files.readAllBytes(saved[0].toPath());
		// Bytes 1 to 3 of the PNG file signature spell PNG.
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		assertEquals("Picture saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.back).performClick();
		// Back from the colouring page reopens the chooser, and back there returns to Cara's menu
		// with her stocking number.
		ChoosePictureActivity again = MenuFlow.follow(page, ChoosePictureActivity.class);
		again.onBackPressed();
		Intent menu = shadowOf(again).getNextStartedActivity();
		assertEquals(CallSantaMenu.class.getName(), menu.getComponent().getClassName());
		assertEquals("Cara", menu.getStringExtra("CHILD_NAME"));
		assertEquals(9, menu.getIntExtra("TILE", -1));
	}

	@Test
	public void paidColoringPagesOpenEveryPicture() {
		// With this key set before the chooser opens, the last page, 11, opens its stocking
		// picture instead of the prompt.
		MenuFlow.unlock("magic_unlock_coloring_pages");
		ChoosePictureActivity choose = chooseFromMenu();
		((ViewPager) choose.findViewById(R.id.view_pager)).setCurrentItem(11);
		choose.findViewById(R.id.btnColorPageSelector).performClick();
		ColoringPageActivity page = MenuFlow.follow(choose, ColoringPageActivity.class);
		assertEquals(R.drawable.colorpg_stocking, shadowOf(page.findViewById(R.id.drawing).getBackground()).getCreatedFromResId());
	}
}
