/*
 * Robolectric tests of the home screen: a stocking per stored child that opens that child's Santa
 * menu, the initial letters, the days-to-Christmas counter, the candle and fire animation, the
 * falling snow and the gear button. Before each test two children are written straight into the
 * database, so HomeScreen finds them as saved children.
 */
package com.talrovia.magicSantaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.callSanta.CallSantaMenu;
import com.talrovia.magicSantaApp.database.ChildContract;
import com.talrovia.magicSantaApp.database.ChildDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * The names differ in the case of their first letter; their stockings are 5 and 12.
	 */
	@Before
	public void storeTwoChildren() {
		SQLiteDatabase db = new ChildDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		addChild(db, "anna", 5);
		addChild(db, "Zed", 12);
		db.close();
	}

	/**
	 * Only name and stocking vary; every row gets age 5, an empty recording path and zero stars.
	 */
	private static void addChild(SQLiteDatabase db, String name, int stocking) {
		ContentValues values = new ContentValues();
		values.put(ChildContract.Child.COLUMN_NAME_CHILD_NAME, name);
		values.put(ChildContract.Child.COLUMN_AGE, 5);
		values.put(ChildContract.Child.COLUMN_STOCKING, stocking);
		values.put(ChildContract.Child.COLUMN_NAME_RECORDED, "");
		values.put(ChildContract.Child.COLUMN_STARS, 0);
		db.insert(ChildContract.Child.TABLE_NAME, null, values);
	}

	/**
	 * Resource id the ImageView's drawable was created from.
	 */
	private static int image(Socks sock, int id) {
		return shadowOf(((ImageView) sock.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachChildHasASockThatOpensItsSantaMenu() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		LinearLayout socks = (LinearLayout) home.findViewById(R.id.socksLayout);
		// One Socks view per stored child, with anna first and Zed second.
		assertEquals(2, socks.getChildCount());
		Socks anna = (Socks) socks.getChildAt(0);
		Socks zed = (Socks) socks.getChildAt(1);
		assertEquals(R.drawable.stocking_a, image(anna, R.id.sockAlphabet));
		assertEquals(R.drawable.stocking_but_5, image(anna, R.id.sockType));
		assertEquals(R.drawable.stocking_z, image(zed, R.id.sockAlphabet));
		assertEquals(R.drawable.stocking_but_12, image(zed, R.id.sockType));
		// Widths come from the layout pass that setup runs; the letter image must be narrower than
		// the stocking behind it.
		assertTrue(anna.findViewById(R.id.sockAlphabet).getWidth() < anna.findViewById(R.id.sockType).getWidth());

		// Tapping a sock starts CallSantaMenu with that child's stocking id as TILE, 12 for Zed.
		zed.performClick();
		Intent menu = shadowOf(home).getNextStartedActivity();
		assertEquals(CallSantaMenu.class.getName(), menu.getComponent().getClassName());
		assertEquals(12, menu.getIntExtra("TILE", 0));
		// Robolectric's media player needs information for each source it is given; this provider
		// returns empty information for any source, so CallSantaMenu can set up its players.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		CallSantaMenu santa = Robolectric.buildActivity(CallSantaMenu.class, menu).setup().get();
		assertEquals("Zed", ((TextView) santa.findViewById(R.id.txt_head_topbar)).getText().toString());
	}

	@Test
	public void initialsAreLettersOfEitherCaseOrASquare() {
		ChildrenStockingPopulator populator = new ChildrenStockingPopulator(RuntimeEnvironment.getApplication());
		assertEquals(R.drawable.stocking_m, populator.getInitialAlphabet("Mia"));
		assertEquals(R.drawable.stocking_m, populator.getInitialAlphabet("mia"));
		assertEquals(R.drawable.stocking_square, populator.getInitialAlphabet("3po"));
		assertEquals(R.drawable.stocking_square, populator.getInitialAlphabet("Émile"));
	}

	@Test
	public void daysLeftCountToTheNextChristmas() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The expected count uses this year's Christmas, or next year's once it has passed; on
		// Christmas Day itself it is 0, since that day is not before today.
		LocalDate today = LocalDate.now();
		LocalDate christmas = LocalDate.of(today.getYear(), 12, 25);
		if (christmas.isBefore(today)) {
			christmas = christmas.plusYears(1);
		}
		assertEquals(String.valueOf(ChronoUnit.DAYS.between(today, christmas)),
				((TextView) home.findViewById(R.id.noOfdaysLeft)).getText().toString());
	}

	@Test
	public void candlesAndFireBurnOnlyWhileShown() {
		// The controller is kept so the same activity can later be paused and stopped.
		ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
		ImageView candles = (ImageView) controller.get().findViewById(R.id.candles);
		ImageView fire = (ImageView) controller.get().findViewById(R.id.firePlace);
		// 340 ms of main looper time moves both animations onto their second frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(340));
		assertEquals(R.drawable.candle_2, shadowOf(candles.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.fire_2, shadowOf(fire.getDrawable()).getCreatedFromResId());

		// Two more seconds after pause and stop leave both frames unchanged, so the animations
		// stop while the screen is hidden.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.candle_2, shadowOf(candles.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.fire_2, shadowOf(fire.getDrawable()).getCreatedFromResId());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void snowFramesLeaveTheScreenInSight() {
		View snow = Robolectric.buildActivity(HomeScreen.class).setup().get().findViewById(R.id.fallingSnow);
		Bitmap frame = Bitmap.createBitmap(snow.getWidth(), snow.getHeight(), Bitmap.Config.ARGB_8888);
		// Sixteen frames, each 420 ms of looper time apart.
		for (int i = 0; i < 16; i++) {
			frame.eraseColor(0);
			snow.draw(new Canvas(frame));
			int covered = 0;
			// Every 4th pixel in each direction is sampled, one pixel in 16; a sample counts as
			// covered when its alpha is above zero.
			for (int x = 0; x < frame.getWidth(); x += 4)
				for (int y = 0; y < frame.getHeight(); y += 4)
					covered += Color.alpha(frame.getPixel(x, y)) > 0 ? 1 : 0;
			// covered * 16 estimates the covered pixels, which must stay under a twentieth of the
			// area: for 400×400 px, covered must be under 500 of the 10000 samples.
			assertTrue(covered * 16 * 20 < frame.getWidth() * frame.getHeight());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(420));
		}
	}

	@Test
	public void gearOpensTheParentsHub() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The gear starts ParentScreen and finishes the home screen.
		home.findViewById(R.id.btnGear).performClick();
		assertEquals(ParentScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
