/*
 * Checks the app's entry path. The package's launcher activity, found by querying the package
 * manager with a MAIN and LAUNCHER intent, must be SplashScreenActivity. Pressing the view whose
 * onClick names startplayer must start StartActivity; only the started intent is checked, and the
 * player itself is not launched.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import de.telnedor.coachyyplayer.activity.SplashScreenActivity;
import de.telnedor.coachyyplayer.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensPlayer() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("de.telnedor.coachyyplayer");
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		// The first activity resolved for the launcher intent is taken as the one the launcher
		// opens.
		assertEquals(SplashScreenActivity.class.getName(), launcher.activityInfo.name);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Finds the control by the handler its onClick names, not by id.
		AppStart.find(splash.getWindow().getDecorView(), "startplayer").performClick();
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
	}
}
