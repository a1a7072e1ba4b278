/*
 * Robolectric tests of the player's settings page, its account section and the way it opens other
 * screens. Each test starts the app and clicks or slides views by id through the fixture helpers.
 * It then checks both the value stored in Settings and the view or window state that reads it.
 * Started intents are taken from the shadow activity and launched with TestSupport.launch, so each
 * target screen is created with the extras the player puts in.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.telnedor.coachyyplayer.activity.KaufenActivity;
import de.telnedor.coachyyplayer.activity.NewsActivity;
import de.telnedor.coachyyplayer.activity.SelectDirectoryActivity;
import de.telnedor.coachyyplayer.activity.SpotifyActivity;
import de.telnedor.coachyyplayer.activity.TelepromptExportActivity;
import de.telnedor.coachyyplayer.activity.TelepromptImportActivity;
import de.telnedor.coachyyplayer.activity.TpManagerActivity;
import de.telnedor.coachyyplayer.playlist.BpmDetectorActivity;
import de.telnedor.coachyyplayer.playlist.EditPlaylistActivity;
import persistence.Settings;

/** J11, J12, J15: the settings page, the account, every other screen from the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest extends PlayerFixture {

	/**
	 * Sets the progress and then calls the registered listener itself with fromUser true, so the
	 * handler runs as it would for a drag by the user.
	 */
	void slide(int id, int progress) {
		SeekBar bar = p.findViewById(id);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}

	/** J11: each control of the settings page writes its setting, and the views that read it follow. */
	@Test
	public void settingsPageWritesSettings() throws Exception {
		p = TestSupport.startApp();
		click(R.id.einstellungenbtn);
		assertEquals(View.VISIBLE, p.findViewById(R.id.settingsscrollview).getVisibility());
		// Before any click, the screen-saver box is checked and the window keeps the screen on;
		// the first click in the loop turns both off.
		assertTrue(((CheckBox) p.findViewById(R.id.bildschirmschonercheckbox)).isChecked());
		assertTrue((p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Clicks each checkbox once to toggle it; the asserts after the loop give each setting's
		// state after that single toggle.
		for (int id : new int[]{R.id.bildschirmschonercheckbox, R.id.singlePlay, R.id.detectBpm, R.id.pulszonen,
				R.id.showMehrereTP, R.id.timestampsCheckbox, R.id.showNachrichtenCheckbox, R.id.showWaveformCheckbox}) {
			click(id);
		}
		assertFalse(Settings.getNostandby(ctx));
		assertEquals(0, p.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(Settings.getSinglePlay(ctx));
		assertFalse(Settings.getDetectBpm(ctx));
		assertTrue(Settings.getPulszonen(ctx));
		// The teleprompter view's pulszonen field is read by reflection, to show that the setting
		// reached the view.
		assertTrue(get(p.findViewById(R.id.telepromptview), "pulszonen"));
		assertTrue(Settings.getShowMehrereTP(ctx));
		assertTrue(Settings.getTimestampForMarkers(ctx));
		assertTrue(Settings.getShowNachrichten(ctx));
		// The waveform box stays unchecked for a user without Pro. The stored value reads false
		// even though the default passed is true, which shows that false was written.
		assertFalse("pro only", ((CheckBox) p.findViewById(R.id.showWaveformCheckbox)).isChecked());
		assertFalse(ctx.getSharedPreferences(Settings.PREFS_FILE, 0).getBoolean("showWaveform", true));
		// The option is enabled because news was just switched on; choosing every 30 days stores
		// frequency 1.
		assertTrue(p.findViewById(R.id.nachrichtenalle30tage).isEnabled());
		click(R.id.nachrichtenalle30tage);
		assertEquals(1, Settings.getNewsFrequency(ctx));

		// The engine options exclude each other: the alternative codec clears SuperPowered, and
		// the Android player clears both.
		click(R.id.usealternativecodec);
		assertTrue(Settings.getUseAlternativeAudioPlayer(ctx));
		assertFalse(Settings.getUseSuperPoweredPlayer(ctx));
		click(R.id.useandroidplayer);
		assertFalse(Settings.getUseAlternativeAudioPlayer(ctx) || Settings.getUseSuperPoweredPlayer(ctx));
		// The external Spotify player and the internal one with pitching also exclude each other.
		click(R.id.spotifyextern);
		assertTrue(Settings.getExternalSpotifyPlayer(ctx));
		click(R.id.spotifyinternpitch);
		assertFalse(Settings.getExternalSpotifyPlayer(ctx));
		assertTrue(Settings.getSpotifyPlayerPitching(ctx));

		// Crossfade progress maps one to one to seconds, and the label shows it as "6 s".
		slide(R.id.fadeoutseekbar, 6);
		assertEquals(6, Settings.getCrossfadeTime(ctx));
		assertEquals("6 s", text(R.id.fadeouttimetextview));
		// Font progress 10 stores a factor of 1.5, which also reaches the teleprompter view's
		// schriftgroessefactor.
		slide(R.id.schriftseekbar, 10);
		assertEquals(1.5f, Settings.getSchriftGroesse(ctx), 0.001);
		assertEquals(1.5f, (float) get(p.findViewById(R.id.telepromptview), "schriftgroessefactor"), 0.001);
		// Volume 50 on the slider sets stream 3, the music stream, to half of its maximum.
		slide(R.id.volumeSlider, 50);
		android.media.AudioManager audio = (android.media.AudioManager) ctx.getSystemService("audio");
		assertEquals(audio.getStreamMaxVolume(3) / 2, audio.getStreamVolume(3));
		assertEquals("1.0", text(R.id.coachyyplayerversion));
	}

	/** J12: log in stores the user and the password hash, shows who is logged in; log out; buy Pro. */
	@Test
	public void accountLoginLogoutBuyPro() throws Exception {
		p = TestSupport.startApp();
		click(R.id.einstellungenbtn);
		((EditText) p.findViewById(R.id.loginedittext)).setText("coach");
		((EditText) p.findViewById(R.id.passwortedittext)).setText("secret");
		// The user name is stored as typed, but the password is stored only as
		// EncryptPassword.SHA512 of the password with a salt string appended.
		click(R.id.loginnowbutton);
		assertEquals("coach", Settings.getUserName(ctx));
		assertEquals(EncryptPassword.SHA512("secret" + "YOUR_PASSWORD_SALT"), Settings.getPassword(ctx));
		assertTrue(text(R.id.login_as).contains("coach"));
		// While logged in the login button is hidden; logout empties the user name and shows the
		// input fields again.
		assertEquals(View.GONE, p.findViewById(R.id.loginnowbutton).getVisibility());
		click(R.id.logoutbutton);
		assertEquals("", Settings.getUserName(ctx));
		assertEquals(View.VISIBLE, p.findViewById(R.id.loginedittext).getVisibility());
		// Buy Pro starts KaufenActivity, and launching the intent checks that the screen can be
		// created.
		click(R.id.action_buy_pro);
		Intent buy = shadowOf(p).getNextStartedActivity();
		assertEquals(KaufenActivity.class.getName(), buy.getComponent().getClassName());
		TestSupport.launch(buy);
	}

	/** J15: the menu's controls and the options menu open every other screen, with the extras they read. */
	@Test
	public void everyOtherScreenOpens() throws Exception {
		engine(0);
		playlist("Mix", song("a", 120, 20));
		startAndPlay();
		// Each row holds the view id to click, the activity class the started intent must name,
		// and a boolean extra that must be true, or null for none.
		Object[][] controls = {{R.id.playlistenbtn, EditPlaylistActivity.class, null},
				{R.id.tutorial, EditPlaylistActivity.class, "tutorial"},
				{R.id.titelsuchebtn, TelepromptImportActivity.class, "suche"},
				{R.id.tpmanagerlayout, TpManagerActivity.class, null},
				{R.id.newsbtn, NewsActivity.class, null}};
		for (Object[] c : controls) {
			click((int) c[0]);
			check(shadowOf(p).getNextStartedActivity(), (Class<?>) c[1], (String) c[2]);
		}
		// Options-menu items, with the same row layout; clickMenuItem on the shadow activity must
		// return true for each one.
		Object[][] menu = {{R.id.startmenu_bpm, BpmDetectorActivity.class, null},
				{R.id.startmenu_tpmanager, TelepromptImportActivity.class, null},
				{R.id.startmenu_tpsuche_extern, TelepromptImportActivity.class, "suche2"},
				{R.id.startmenu_tpsuche_tipps, TelepromptImportActivity.class, "suche3"},
				{R.id.startmenu_tpexport_text, TelepromptExportActivity.class, "astext"},
				{R.id.startmenu_tpexport_server, TelepromptExportActivity.class, null},
				{R.id.startmenu_spotify, SpotifyActivity.class, null},
				{R.id.startmenu_selectdir, SelectDirectoryActivity.class, null}};
		for (Object[] m : menu) {
			assertTrue(shadowOf(p).clickMenuItem((int) m[0]));
			check(shadowOf(p).getNextStartedActivity(), (Class<?>) m[1], (String) m[2]);
		}

		// Enters teleprompter edit mode; back then leaves edit mode without finishing the
		// activity.
		click(R.id.tpeditbtn);
		p.onBackPressed();
		assertFalse((boolean) get(p.findViewById(R.id.telepromptview), "editMode"));
		assertFalse(p.isFinishing());
	}

	/**
	 * Checks the intent's component class and, when a flag name is given, that the extra is true
	 * (it reads false if absent), then launches the intent so the target activity is created.
	 */
	void check(Intent intent, Class<?> type, String flag) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		if (flag != null) assertTrue(flag, intent.getBooleanExtra(flag, false));
		TestSupport.launch(intent);
	}
}
