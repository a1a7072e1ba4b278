package de.telnedor.coachyyplayer.tp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import de.telnedor.coachyyplayer.TestSupport;
import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

/** What the teleprompter tests share: login state, rows in the real database, dialogs and list rows. */
final class Tp {
	/** The '@' shows a username encoded twice on its way to the server. */
	static final String USER = "coach@home";

	private Tp() {
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh database for each test (the helper is a static singleton that outlives a test's files), no hand-over left. */
	static void reset() {
		org.robolectric.util.ReflectionHelpers.setStaticField(DatabaseHelper.class, "dbhelper", null);
		Song.sortmode = 1;
		de.telnedor.coachyyplayer.activity.StartActivity.playSingleSong = null;
		de.telnedor.coachyyplayer.activity.StartActivity.activeTpModified = false;
		de.telnedor.coachyyplayer.activity.StartActivity.playlistsModified = false;
	}

	static void login(boolean pro) {
		Settings.saveLogin(ctx(), USER, "secret");
		Settings.setProUser(ctx(), pro, pro ? "2099-12-31 00:00:00" : null);
	}

	/** App server data: the user with the hash the app sends; tps are the teleprompters' JSON objects. */
	static String server(String... tps) throws Exception {
		return "{\"users\":[{\"username\":\"" + USER + "\",\"password\":\""
				+ de.telnedor.coachyyplayer.EncryptPassword.SHA512("secret" + "YOUR_PASSWORD_SALT")
				+ "\"}],\"teleprompters\":[" + String.join(",", tps) + "]}";
	}

	static String serverTp(int id, String user, String title, String artist, int bpm, int durationMs, int isPrivate) {
		return "{\"teleprompterID\":" + id + ",\"username\":\"" + user + "\",\"title\":\"" + title + "\",\"artist\":\""
				+ artist + "\",\"album\":\"Al\",\"bpm\":" + bpm + ",\"duration\":" + durationMs + ",\"technique\":\"RUN\","
				+ "\"message\":\"m" + id + "\",\"isPrivate\":" + isPrivate
				+ ",\"marker\":[{\"time\":1000,\"message\":\"go\"},{\"time\":5000,\"message\":\"up\"}]}";
	}

	static Activity open(int menuItem) {
		de.telnedor.coachyyplayer.activity.StartActivity start = TestSupport.startApp();
		Shadows.shadowOf(start).clickMenuItem(menuItem);
		Activity a = TestSupport.launch(Shadows.shadowOf(start).getNextStartedActivity());
		settle(5000);
		return a;
	}

	static Song song(String title, String artist, int durationMs, String bpm) throws Exception {
		Song s = new Song();
		s.title = title;
		s.artist = artist;
		s.duration = durationMs;
		s.bpm = bpm;
		s.fileName = title + ".mp3";
		s.filePath = ctx().getFilesDir() + "/music/" + s.fileName;
		DatabaseHelper.createDatabaseHelper(ctx()).getDao(Song.class).create(s);
		return s;
	}

	/** A local teleprompter file for the song with markers at the given ms. */
	static TelepromptFiles tp(Song song, String name, String fromuser, long... markers) throws Exception {
		TelepromptFiles f = new TelepromptFiles();
		f.filePath = song.filePath;
		f.name = name;
		f.fromuser = fromuser;
		f.isActive = true;
		DatabaseHelper h = DatabaseHelper.createDatabaseHelper(ctx());
		h.getDao(TelepromptFiles.class).create(f);
		for (long m : markers) {
			Teleprompt t = new Teleprompt();
			t.tpId = f.id;
			t.position = m;
			t.text = "at " + m;
			h.getDao(Teleprompt.class).create(t);
		}
		return f;
	}

	static <T> com.j256.ormlite.dao.Dao<T, Integer> dao(Class<T> type) throws Exception {
		return DatabaseHelper.createDatabaseHelper(ctx()).getDao(type);
	}

	/** A downloaded teleprompter without a local song, as the server sync stores it. */
	static TpFromServer fromServer(int id, String user, String title, String artist, int durationMs) throws Exception {
		TpFromServer t = new TpFromServer();
		t.teleprompterID = id;
		t.username = user;
		t.title = title;
		t.artist = artist;
		t.bpm = 120;
		t.duration = durationMs;
		t.tag1 = "RUN";
		t.tag2 = "n" + id;
		dao(TpFromServer.class).create(t);
		Teleprompt m = new Teleprompt();
		m.tpId = id;
		m.position = 1000;
		m.text = "go";
		dao(Teleprompt.class).create(m);
		return t;
	}

	/** Types into the edit text as a user does (the text watchers run). */
	static void type(Activity a, int id, String text) {
		((android.widget.EditText) a.findViewById(id)).setText(text);
		TestSupport.idle();
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> rows(Class<T> type) throws Exception {
		return (List<T>) DatabaseHelper.createDatabaseHelper(ctx()).getDao(type).queryForAll();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static CharSequence message() {
		return Shadows.shadowOf(dialog()).getMessage();
	}

	/** Picks the item of the latest list dialog. */
	static void item(int which) {
		Shadows.shadowOf(dialog()).clickOnItem(which);
		TestSupport.idle();
	}

	static void yes() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	static ListView list(Activity a, int id) {
		ListView lv = a.findViewById(id);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		return lv;
	}

	/** Taps row i of the list as a user does (item click with the row's view). */
	static void tap(Activity a, int id, int i) {
		ListView lv = list(a, id);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
		TestSupport.idle();
	}

	static void longPress(Activity a, int id, int i) {
		ListView lv = list(a, id);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(i, null, lv), i, 0);
		TestSupport.idle();
	}

	/** Presses the view whose android:onClick names the handler (AppStart.find takes any clickable view). */
	static void click(Activity a, String handler) {
		TestSupport.click(a, handler);
	}

	/** Waits until no progress dialog of the activity's work shows (the worker thread finished). */
	static void settle(long ms) {
		TestSupport.waitFor(() -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			return !(d instanceof android.app.ProgressDialog) || !d.isShowing();
		}, ms);
	}
}
