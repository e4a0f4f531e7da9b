/*
 * Robolectric tests of a call to Santa started from a child's menu. A call shows the caller's tile
 * and name, previews the front camera, plays a greeting while the timer runs, then records a wish
 * that ending the call saves to the wishlist before going back to the menu. Ending during the
 * greeting saves nothing, the timer rolls from 00:59 to 01:00, and PhoneRecorder makes the
 * recorder fail as a phone would when the wish's folder cannot be made.
 */
package com.talrovia.magicSantaApp.callSanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.StockingHelper;
import com.talrovia.magicSantaApp.database.WishlistDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotlineTest {

	/**
	 * Registers a front camera at index 0 for the call to open, opens Ben's menu with stocking 7,
	 * taps the call button and returns the SantaHotline that MenuFlow.follow reaches.
	 */
	private SantaHotline callFromMenu() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		CallSantaMenu menu = MenuFlow.openMenuFromSock("Ben", 7, 0);
		menu.findViewById(R.id.callSantabtn).performClick();
		return MenuFlow.follow(menu, SantaHotline.class);
	}

	@Test
	public void callShowsTheChildGreetsRecordsAndSavesTheWish() {
		SantaHotline call = callFromMenu();
		assertEquals(StockingHelper.getIconResourceFromId(7),
				shadowOf(((ImageView) call.findViewById(R.id.callerTile)).getDrawable()).getCreatedFromResId());
		assertEquals("Ben", ((TextView) call.findViewById(R.id.name)).getText().toString());

		// the front camera previews while the surface lives and is released when it goes
		SantaHotlineChildCameraPreview preview = (SantaHotlineChildCameraPreview) ((LinearLayout) call.findViewById(R.id.camView)).getChildAt(0);
		Camera camera = ReflectionHelpers.getField(call, "mCamera");
		SurfaceHolder holder = preview.getHolder();
		// The fake holder's callbacks are fired by hand to stand for the surface appearing, which
		// starts the camera preview.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(holder);
		assertTrue(shadowOf(camera).isPreviewing());

		// The timer shows 00:01 at once and one second later 00:02.
		assertEquals("00:01", ((TextView) call.findViewById(R.id.callTimer)).getText().toString());
		List<Integer> greetings = Arrays.asList(R.raw.callsanta_message1_english, R.raw.callsanta_message2_english,
				R.raw.callsanta_message3_english);
		// The greeting is any one of three messages.
		assertTrue(greetings.contains(shadowOf(call.dialerTone).getSourceResId()));
		// No recorder exists during the greeting; one second on, the call is recording and has
		// one.
		assertNull(call.ar);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("00:02", ((TextView) call.findViewById(R.id.callTimer)).getText().toString());
		assertEquals(call.STATE_RECORDING_MESSAGE, call.state);
		String wish = call.ar.getPath();

		// Ending disables the button and plays the end message; one second later the call returns
		// to the menu with Ben's name and tile.
		call.findViewById(R.id.SantaHotlineEndcall).performClick();
		assertFalse(call.findViewById(R.id.SantaHotlineEndcall).isEnabled());
		assertEquals(R.raw.callsanta_endcall_english, shadowOf(call.end).getSourceResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent menu = shadowOf(call).getNextStartedActivity();
		assertEquals(CallSantaMenu.class.getName(), menu.getComponent().getClassName());
		assertEquals("Ben", menu.getStringExtra("CHILD_NAME"));
		assertEquals(7, menu.getIntExtra("TILE", -1));
		WishlistDatabaseHandler wishes = new WishlistDatabaseHandler(call);
		// Ben's wishlist holds exactly the recording made in this call.
		assertEquals(Arrays.asList(wish), Arrays.asList(wishes.getWishlistOf("Ben")));
		wishes.closeWishlistDatabase();

		// Destroying the surface releases the camera.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceDestroyed(holder);
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void endingDuringTheGreetingSavesNothingAndTheTimerRollsIntoMinutes() {
		SantaHotline call = callFromMenu();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		call.findViewById(R.id.SantaHotlineEndcall).performClick();
		assertEquals(CallSantaMenu.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
		WishlistDatabaseHandler wishes = new WishlistDatabaseHandler(call);
		assertEquals(0, wishes.getWishlistOf("Ben").length);
		wishes.closeWishlistDatabase();

		// A second call; the timer ticks one second at a time, at most 70, until it reads 00:59,
		// and one more second must give 01:00.
		TextView timer = (TextView) callFromMenu().findViewById(R.id.callTimer);
		for (int i = 0; i < 70 && !timer.getText().toString().equals("00:59"); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("01:00", timer.getText().toString());
	}

	/**
	 * Robolectric's recorder opens no file and starts from any state; this one does as a phone
	 * does: prepare opens the output file, and start needs a prepared recorder.
	 */
	@Implements(MediaRecorder.class)
	public static class PhoneRecorder extends ShadowMediaRecorder {
		/**
		 * Opening the output path creates the file, and throws an IOException when it cannot be
		 * opened.
		 */
		@Implementation
		protected void prepare() {
			try {
				new RandomAccessFile(getOutputPath(), "rw").close();
			} catch (IOException e) {
				// E is inferred as RuntimeException and the cast is erased, so the checked
				// IOException leaves a method that declares none.
				PhoneRecorder.<RuntimeException>rethrow(e);
			}
			super.prepare();
		}

		@SuppressWarnings("unchecked")
		private static <E extends Throwable> void rethrow(Throwable e) throws E {
			throw (E) e;
		}

		@Implementation
		protected void start() {
			// Starting before a successful prepare throws, as on a phone.
			if (getState() != STATE_PREPARED)
				throw new IllegalStateException("start called in state " + getState());
			super.start();
		}
	}

	@Test
	@Config(shadows = PhoneRecorder.class)
	public void aWishWithNowhereToGoEndsTheCallWithoutACrash() throws IOException {
		// a plain file stands where the MagicSanta folder should be, so the wish has nowhere to go
		File storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		new File(storage, "MagicSanta").createNewFile();
		SantaHotline call = callFromMenu();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The call still reaches the recording state, and ending it must return to the menu
		// without a crash.
		assertEquals(call.STATE_RECORDING_MESSAGE, call.state);
		call.findViewById(R.id.SantaHotlineEndcall).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(CallSantaMenu.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
	}
}
