/*
 * Robolectric tests of the teleprompter shown while a song plays: following the position, editing
 * rows and markers, choosing the active teleprompter, the song menu and the waveform. Each test
 * stores a song in field a and its teleprompters through the fixture, then calls play() to start
 * it in the Mix playlist. The tests read private fields of the views by reflection, and they check
 * the database through ORMLite DAOs after each edit.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.activity.TpManagerActivity;
import persistence.DatabaseHelper;
import persistence.Powerusertexts;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import waveformview.WaveformView;

/** J6 to J10: teleprompter following and editing, choosing teleprompters, the song menu, the waveform. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTeleprompterTest extends PlayerFixture {

	/**
	 * The song that each test creates; it must be set before play() puts it into Mix.
	 */
	Song a;

	void play() throws Exception {
		engine(0);
		playlist("Mix", a);
		startAndPlay();
	}

	/**
	 * Sends a down event and an up event 50 ms later at the same point, which makes a short tap,
	 * and then runs pending work.
	 */
	void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		TestSupport.idle();
	}

	/**
	 * Returns one teleprompter file's rows in ascending order of position, so index 0 is the
	 * earliest marker.
	 */
	List<Teleprompt> rows(TelepromptFiles tpf) throws Exception {
		Dao<Teleprompt, Integer> dao = DatabaseHelper.createDatabaseHelper(ctx).getDao(Teleprompt.class);
		return dao.queryBuilder().orderBy("position", true).where().eq("tpId", tpf.id).query();
	}

	/** J6: the active teleprompter's rows go into both views and the current row follows the position. */
	@Test
	public void teleprompterFollowsSong() throws Exception {
		a = song("a", 120, 20);
		// Two teleprompters for the song; only WU Warmup is active, with markers at 2 s, 6 s and
		// 12 s, which gives its three rows.
		teleprompter(a, "CD Cooldown", false, 500);
		teleprompter(a, "WU Warmup", true, 2000, 6000, 12000);
		play();
		// The name is split at the first space: WU goes to the technique view and Warmup to the
		// name view.
		assertEquals("WU", text(R.id.fahrtechnikTextview));
		assertEquals("Warmup", text(R.id.tpnametextview));
		assertEquals("3", text(R.id.anzahlmarkertextview));
		View tv = p.findViewById(R.id.telepromptview);
		// Both views must hold the very same sections object.
		assertSame((Object) get(tv, "sections"), get(p.findViewById(R.id.sectionview), "sections"));
		// At 7 s the latest marker passed is the one at 6 s, index 1; after 6 s more the 12 s
		// marker has been passed, index 2.
		run(7000);
		assertEquals(1, (int) get(tv, "currentSection"));
		run(6000);
		assertEquals(2, (int) get(tv, "currentSection"));
	}

	/** J6: a name that begins with "Technique" loses just that word. */
	@Test
	public void teleprompterNameAfterTechnique() throws Exception {
		a = song("a", 120, 20);
		teleprompter(a, "Technique Tempo", true, 500);
		play();
		// The word Technique is shown as Technik, and the rest, Tempo, becomes the name.
		assertEquals("Technik", text(R.id.fahrtechnikTextview));
		assertEquals("Tempo", text(R.id.tpnametextview));
	}

	/** J7: edit mode, a marker at the position, a row's text, power-user texts, delete by long press, all stored. */
	@Test
	public void editsTeleprompter() throws Exception {
		a = song("a", 120, 20);
		TelepromptFiles tpf = teleprompter(a, "WU Warmup", true, 1000);
		play();
		click(R.id.tpeditbtn);
		assertEquals(View.VISIBLE, p.findViewById(R.id.tphelpscrollview).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.tpplaybtnlayout).getVisibility());
		// Plays to 3 s and then taps the target, which adds a marker at the current position; the
		// check allows 300 ms either way.
		run(3000);
		click(R.id.taptarget);
		List<Teleprompt> rows = rows(tpf);
		assertEquals(2, rows.size());
		assertEquals(3000, rows.get(1).position, 300);
		assertEquals("2", text(R.id.anzahlmarkertextview));
		assertEquals(p.getString(R.string.start_tphelp_edit), text(R.id.tphelptextview));

		View tv = p.findViewById(R.id.telepromptview);
		// A tap inside a row opens its text editor, and DONE stores the text in row 1, the new
		// marker at 3 s.
		tap(tv, 100, 40);
		EditText et = p.findViewById(R.id.telepromptedittext);
		assertEquals(View.VISIBLE, et.getVisibility());
		et.setText("Sprint");
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Sprint", rows(tpf).get(1).text);
		click(R.id.pulszonen); // the pulse column shown
		// The pulse column's width in pixels, from the view's rowSize times its density.
		float column = (float) get(tv, "rowSize") * (float) get(tv, "density"); // the pulse column as drawn
		tap(tv, tv.getWidth() - column * 1.5f, 40); // left of it: the editor, no picker
		assertFalse(get(tv, "isSelectColorVisible"));
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Half a column in from the right edge lies inside the pulse column and opens the colour
		// picker.
		tap(tv, tv.getWidth() - column / 2, 40);
		assertTrue(get(tv, "isSelectColorVisible"));
		p.onBackPressed(); // closes the picker only
		click(R.id.pulszonen);

		// Two taps at the top left of the first row open the power-user menu dialog.
		tap(tv, 10, 5);
		tap(tv, 10, 5);
		Dialog menu = ShadowDialog.getLatestDialog();
		TextView first = (TextView) ((LinearLayout) menu.findViewById(R.id.powerusercolumn0)).getChildAt(0);
		Dao<Powerusertexts, Integer> ptDao = DatabaseHelper.createDatabaseHelper(ctx).getDao(Powerusertexts.class);
		// The first entry of column 0 is the text with the lowest ordering; clicking it writes
		// that text into row 0 and closes the menu.
		assertEquals(ptDao.queryBuilder().orderBy("ordering", true).queryForFirst().text, first.getText().toString());
		first.performClick();
		assertEquals(first.getText().toString(), rows(tpf).get(0).text);
		assertFalse(menu.isShowing());

		tap(tv, 10, 5);
		tap(tv, 10, 5);
		menu = ShadowDialog.getLatestDialog();
		// New, the name Hill, then save: the new text comes last when sorted by ordering.
		menu.findViewById(R.id.poweruserneubtn).performClick();
		((EditText) menu.findViewById(R.id.poweruserneueTechnikNameEditText)).setText("Hill");
		menu.findViewById(R.id.poweruserspeichernbtn).performClick();
		assertEquals("Hill", ptDao.queryBuilder().orderBy("ordering", false).queryForFirst().text);

		// Holding the press for 700 ms counts as a long press and brings up a confirmation to
		// delete.
		long t = SystemClock.uptimeMillis();
		tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		run(700);
		tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 5, 0));
		org.robolectric.util.ReflectionHelpers.setField(tv, "scrolledPosition", -column); // the list moved a row meanwhile
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// One row is left and it holds Sprint, so the row deleted is row 0, the one pressed, even
		// though the scroll offset changed before the confirmation.
		assertEquals(1, rows(tpf).size());
		assertEquals("Sprint", rows(tpf).get(0).text);

		// Leaving edit mode hides the help; the close button then hides the whole teleprompter
		// layout.
		click(R.id.tpplaybtn);
		assertEquals(View.GONE, p.findViewById(R.id.tphelpscrollview).getVisibility());
		click(R.id.telepromptSchliessenBtn);
		assertEquals(View.GONE, p.findViewById(R.id.telepromptLayout).getVisibility());
	}

	/** J8: tpselect lists the song's teleprompters and makes the chosen one active; tpselectplus opens the manager; activeTpModified reloads. */
	@Test
	public void choosesTeleprompter() throws Exception {
		a = song("a", 120, 20);
		TelepromptFiles warm = teleprompter(a, "WU Warmup", true, 1000);
		TelepromptFiles cool = teleprompter(a, "CD Cooldown", false, 1000, 2000);
		play();
		click(R.id.tpselect);
		ListView list = p.findViewById(R.id.selecttplistview);
		assertEquals(2, list.getAdapter().getCount());
		// Clicking position 1 makes CD Cooldown active in the database and clears the flag on WU
		// Warmup.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Dao<TelepromptFiles, Integer> dao = DatabaseHelper.createDatabaseHelper(ctx).getDao(TelepromptFiles.class);
		assertTrue(dao.queryForId(cool.id).isActive);
		assertFalse(dao.queryForId(warm.id).isActive);
		assertEquals("Cooldown", text(R.id.tpnametextview));
		// Cooldown was stored with two markers.
		assertEquals("2", text(R.id.anzahlmarkertextview));

		click(R.id.tpselectplus);
		Intent manager = shadowOf(p).getNextStartedActivity();
		assertEquals(TpManagerActivity.class.getName(), manager.getComponent().getClassName());
		// The manager receives the song's filePath as an extra.
		assertEquals(a.filePath, manager.getStringExtra("filePath"));
		TestSupport.launch(manager);

		// Changing the active flags in the database alone changes nothing on screen;
		// activeTpModified makes the resume reload, and the flag is then cleared.
		warm.isActive = true;
		cool.isActive = false;
		dao.update(warm);
		dao.update(cool);
		StartActivity.activeTpModified = true;
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(p);
		assertEquals("Warmup", text(R.id.tpnametextview));
		assertFalse(StartActivity.activeTpModified);
	}

	/** J9: the song menu shows the file details, edits the comment (stored, shown) and makes the teleprompter's PDF. */
	@Test
	@Config(shadows = TestSupport.PdfDocumentStandIn.class)
	public void songMenu() throws Exception {
		a = song("a", 120, 20);
		teleprompter(a, "WU Warmup", true, 1000, 5000);
		play();
		click(R.id.songmenubtn);
		// Item 0 opens the file details dialog, which shows the song's path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(a.filePath, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filenameTextview)).getText().toString());

		click(R.id.songmenubtn);
		// Item 1 is the comment editor; OK stores the comment on the song row and shows it under
		// the title.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(comment).getView()).setText("Intervall");
		comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("Intervall", text(R.id.kommentarTextview));
		assertEquals("Intervall", Song.getSongByFilePath(ctx, a.filePath).kommentar);

		click(R.id.songmenubtn);
		// Item 2 writes the PDF into pdfexport under the external files folder, with PdfDocument
		// replaced by the shadow named in Config; the test polls for up to 20 s for a non-empty
		// file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		File pdf = new File(ctx.getExternalFilesDir(null), "pdfexport/coachyyplayerpdf.pdf");
		TestSupport.waitFor(() -> pdf.length() > 0, 20000);
	}

	/** J10: for pro users who chose it, the playing song's waveform is read and drawn; others keep it hidden. */
	@Test
	public void waveformOfPlayingSong() throws Exception {
		a = song("a", 120, 20);
		Settings.setShowWaveform(ctx, true);
		play();
		// The waveform is wanted, but without Pro the view stays gone.
		assertEquals(View.GONE, p.findViewById(R.id.waveformview).getVisibility());
		stopPlayers();
		// After Pro is set and play restarts, the view is shown and loads the sound file
		// asynchronously, which the test waits for.
		Settings.setProUser(ctx, true, "2099-01-01 00:00:00");
		startAndPlay();
		WaveformView wave = p.findViewById(R.id.waveformview);
		assertEquals(View.VISIBLE, wave.getVisibility());
		TestSupport.waitFor(() -> wave.hasSoundFile(), 10000);
	}
}
