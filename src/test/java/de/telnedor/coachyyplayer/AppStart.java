package de.telnedor.coachyyplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import standin.server.StandinServers;

/**
 * The README's start command (not part of the test run): starts the app under Robolectric as Android
 * would, from the manifest's launcher activity, presses the control of the splash screen that opens
 * the player and prints what each screen shows. The stand-in servers run meanwhile on 127.0.0.1:443 with the
 * sample data of src/test/resources/standin (user demo, password demo), so the app's network jobs reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@After
	public void stopServers() {
		StandinServers.stop();
	}

	@Test
	public void start() throws Exception {
		StandinServers.start(443, new File("target/standin/server.p12"), "changeit",
				new File(AppStart.class.getResource("/standin/app.json").toURI()),
				new File(AppStart.class.getResource("/standin/spotify.json").toURI()));
		System.out.println("\nstand-in servers on 127.0.0.1:443 (sample data: src/test/resources/standin)");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity splash = launch(main);
		View start = find(splash.getWindow().getDecorView(), "startplayer");
		System.out.println("\n--> " + start + " pressed");
		start.performClick();
		launch(Shadows.shadowOf(splash).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("\n=== " + type.getSimpleName() + " ===");
		print(activity.getWindow().getDecorView(), "");
		return activity;
	}

	/** The view whose android:onClick names the handler. */
	static View find(View view, String handler) {
		View.OnClickListener listener = Shadows.shadowOf(view).getOnClickListener();
		if (listener != null) {
			try {
				java.lang.reflect.Field method = listener.getClass().getDeclaredField("mMethodName");
				method.setAccessible(true);
				if (handler.equals(method.get(listener))) return view;
			} catch (ReflectiveOperationException ignored) {
				// a listener set by code
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), handler);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return String.valueOf(view.getId());
		}
	}
}
