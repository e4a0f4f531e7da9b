package com.talrovia.magicSantaApp.callSanta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.talrovia.magicSantaApp.HomeScreen;
import com.talrovia.magicSantaApp.R;
import com.talrovia.magicSantaApp.database.DatabaseHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test path into the Santa menu as a child takes it: a stored child, the home screen, a tap on the sock.
 */
public class MenuFlow {

	/** The host's part for MediaPlayer.create: every sound lasts a second. */
	public static void sounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	public static CallSantaMenu openMenuFromSock(String name, int stocking, int stars) {
		DatabaseHandler dh = new DatabaseHandler(RuntimeEnvironment.getApplication());
		dh.insertChildData(name, 6, stocking, "");
		dh.updateStarsForChild(name, stars);
		dh.closeDB();
		return openMenuFromSock();
	}

	/** Taps the first sock of the home screen. */
	public static CallSantaMenu openMenuFromSock() {
		sounds();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		((LinearLayout) home.findViewById(R.id.socksLayout)).getChildAt(0).performClick();
		return follow(home, CallSantaMenu.class);
	}

	/** Starts the activity that from started last, checking it is cls. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void unlock(String key) {
		RuntimeEnvironment.getApplication().getSharedPreferences("SANTA", 0).edit().putBoolean(key, true).commit();
	}
}
