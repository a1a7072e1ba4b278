/*
 * Shows the splash layout; its startplayer button handler opens StartActivity and closes the
 * splash.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.telnedor.coachyyplayer.R;

public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

	}

	public void startplayer(View v) {
		Intent i = new Intent(this, StartActivity.class);
		// Reuses an existing StartActivity and clears activities above it; finish drops the splash
		// so Back cannot return to it.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
