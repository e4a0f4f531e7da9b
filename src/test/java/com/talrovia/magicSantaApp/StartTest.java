package com.talrovia.magicSantaApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talrovia.magicSantaApp.tour.TourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host as a launcher does: the manifest's MAIN/LAUNCHER activity is resolved and
 * launched under Robolectric. README: mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensTheTour() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		assertEquals(TourActivity.class.getName(), launcher.activityInfo.name);

		Activity started = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launcher.activityInfo.name), main).setup().get();
		assertNotNull(started.findViewById(R.id.next));
	}
}
