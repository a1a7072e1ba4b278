/*
 * Drives the playlist screen end to end in Robolectric: each test starts the app through its
 * launcher, opens the screen from the player and acts only through clicks, menus, dialogs and list
 * rows. The tests then check the .pls text written to disk, the Playlist, Song and Comment rows in
 * the database, or what the player shows. Before each test, the static state the app keeps between
 * activities is reset and three songs are made, each with decoded audio registered for the media
 * shadows and a saved row. Every helper that acts on the UI idles the main looper afterwards, so
 * posted work has run before the next assertion.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.test.platform.app.InstrumentationRegistry;

import com.mpatric.mp3agic.Mp3File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.playlist.EditPlaylistActivity;
import persistence.Comment;
import persistence.DatabaseHelper;
import persistence.Playlist;
import persistence.Settings;
import persistence.Song;

/** The playlist screen (J16 to J22), opened from the player, on the real DB and playlist files. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditTest {
	static File music;
	Context app;
	/**
	 * Beta, kept so j18 can read back the comment stored for this song and in its file.
	 */
	Song b;

	@Before
	public void songs() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The reset comes before the first save, so the songs are written through a helper made
		// for this test's application.
		reset();
		music = new File(Environment.getExternalStorageDirectory(), "Music");
		// Beta (10000 ms) is the shortest, then Alpha (12000), then Gamma (14000), which alone
		// lies in the subfolder Fast; the sorting and folder steps of the tests rely on these
		// facts.
		song("alpha", "Alpha", "Ann", 12000);
		b = song("beta", "Beta", "Bob", 10000);
		song("Fast/gamma", "Gamma", "Cid", 14000);
	}

	/** Fresh app state for each test: the DB singleton and the static hand-over fields. */
	static void reset() {
		// The field is found by name through reflection, so renaming it in DatabaseHelper makes
		// every test fail here. These statics outlive both an activity and a test, so each one is
		// set back before the app starts.
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "dbhelper", null);
		StartActivity.openPlaylist = -1;
		StartActivity.playlistsModified = false;
		Song.sortmode = 1;
	}

	/** A local mp3 (MPEG frames, decoded as a click track) with its DB row. */
	static Song song(String name, String title, String artist, int ms) throws Exception {
		// The tempo defaults to 120 bpm; only the decoded click track depends on it.
		return song(name, title, artist, ms, 120);
	}

	static Song song(String name, String title, String artist, int ms, double bpm) throws Exception {
		// audioFile leaves an empty file on disk and registers the decoded PCM under the path. The
		// loop below then gives the file 40 blocks of 417 bytes, 16680 bytes in all, so readers
		// that open the file itself, such as Mp3File in j18, find content.
		File f = TestSupport.audioFile(new File(music, name + ".mp3"), TestSupport.clickTrack(bpm, ms / 1000.0, 1), 1);
		try (FileOutputStream out = new FileOutputStream(f)) {
			byte[] frame = new byte[417];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xFB;
			frame[2] = (byte) 0x90;
			for (int i = 0; i < 40; i++) out.write(frame);
		}
		// The row's duration comes from ms, not from the click track; a saved .pls lists it in
		// whole seconds, so 12000 becomes Length=12.
		Song s = new Song();
		s.filePath = f.getPath();
		s.title = title;
		s.artist = artist;
		s.duration = ms;
		s.save(RuntimeEnvironment.getApplication());
		return s;
	}

	static EditPlaylistActivity openPlaylists(StartActivity player) {
		player.findViewById(R.id.playlistenbtn).performClick();
		// Launches whatever activity the button started; the cast fails if that is not the
		// playlist screen.
		return (EditPlaylistActivity) TestSupport.launch(Shadows.shadowOf(player).getNextStartedActivity());
	}

	/** Chooses an entry of the options menu the activity shows now. */
	static void menu(Activity activity, int id) {
		select(activity, id);
		TestSupport.idle();
	}

	static void select(Activity activity, int id) {
		// A fresh menu is inflated by the activity's own onCreateOptionsMenu, so only items it
		// offers in its present state can be found. A missing item fails with its resource entry
		// name.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("menu has no " + activity.getResources().getResourceEntryName(id), item);
		activity.onOptionsItemSelected(item);
	}

	/** Types a name into the latest name dialog and presses OK. */
	static void nameDialog(String name) {
		// Takes the dialog shown most recently, so the call must come right after the action that
		// opens the name dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.neuePlaylistNameEditText)).setText(name);
		d.findViewById(R.id.okbutton).performClick();
		TestSupport.idle();
	}

	/** Presses the view whose android:onClick names the handler (the declared listener's method name). */
	static void press(Activity activity, String handler) {
		TestSupport.click(activity, handler);
	}

	static void clickRow(ListView list, int pos) {
		// The row is built by the adapter with no recycled view, so this works before the list has
		// been laid out; performItemClick then reaches the item click listener with that position.
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, 0);
		TestSupport.idle();
	}

	static void longClickRow(ListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		// The long-click listener is called directly, because performItemClick only covers plain
		// clicks.
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, 0);
		TestSupport.idle();
	}

	static void latestItem(int which) {
		// Picks an entry of the latest AlertDialog's list by index, so a change in the order of a
		// menu changes what each test does.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		TestSupport.idle();
	}

	static String text(File f) throws Exception {
		// Whole files are compared as UTF-8 text with \n line ends.
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	static Song stored(Song s) throws Exception {
		// Reads the row back by id instead of using the Song in memory, so the test sees what the
		// app saved.
		com.j256.ormlite.dao.Dao<Song, Integer> dao =
				DatabaseHelper.createDatabaseHelper(RuntimeEnvironment.getApplication()).getDao(Song.class);
		return dao.queryForId(s.id);
	}

	List<Playlist> rows() throws Exception {
		return DatabaseHelper.createDatabaseHelper(app).getDao(Playlist.class).queryForAll();
	}

	/** Creates a playlist of the name through the screen and opens its song picker. */
	static void newPlaylist(EditPlaylistActivity edit, String name) {
		press(edit, "createnewplaylist");
		nameDialog(name);
		press(edit, "titelhinzu");
	}

	/** Creates "Run" (Alpha, Beta) through the screen and saves it. */
	static void createRun(EditPlaylistActivity edit) {
		newPlaylist(edit, "Run");
		ListView files = edit.findViewById(R.id.filesListview);
		// Under the default sort the first two rows are Alpha and Beta, the order later checked in
		// Run.pls and in the exported lists of j17 and j20.
		clickRow(files, 0);
		clickRow(files, 1);
		// Back leaves the song picker; only the menu save after it writes Run.pls.
		edit.onBackPressed();
		menu(edit, R.id.action_playlistspeichern);
	}

	@Test
	public void j16CreateAddReorderRemoveSave() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		newPlaylist(edit, "Run");
		ListView files = edit.findViewById(R.id.filesListview);
		// Sorting by length orders the rows Beta (10 s), Alpha (12 s), Gamma (14 s), so row 0
		// below adds Beta.
		press(edit, "sort");
		press(edit, "sort3"); // by length: Beta, Alpha, Gamma
		clickRow(files, 0);
		((EditText) edit.findViewById(R.id.searchtextview)).setText("alp");
		assertEquals(1, files.getAdapter().getCount());
		clickRow(files, 0);
		// With folders shown, the folder Fast/ comes first and Gamma is no longer a row of its
		// own.
		menu(edit, R.id.action_verzeichnissenanzeigen); // Fast/, Beta, Alpha
		assertEquals(3, files.getAdapter().getCount());
		// Entering the folder gives the rows .. and Gamma, so row 1 adds Gamma.
		clickRow(files, 0); // .., Gamma
		clickRow(files, 1);
		// Two presses of back are needed to get from inside the folder back to the playlist.
		edit.onBackPressed();
		edit.onBackPressed();
		// [Beta, Alpha, Gamma]: drag Gamma to the top, then remove it through the track menu
		edit.drop(2, 0);
		longClickRow(edit.findViewById(R.id.songsInPlaylist), 0);
		latestItem(3);
		menu(edit, R.id.action_playlistspeichern);

		File pls = new File(music, "Run.pls");
		// Paths are relative to Music and lengths in seconds, and the row's duration is 10000 +
		// 12000 = 22000 ms.
		assertEquals("[playlist]\nFile1=beta.mp3\nTitle1=Bob - Beta\nLength1=10\n"
				+ "File2=alpha.mp3\nTitle2=Ann - Alpha\nLength2=12\nNumberOfEntries=2\nVersion=2\n", text(pls));
		Playlist row = rows().get(0);
		assertEquals(pls.getPath(), row.filePath);
		assertEquals(2, row.numTracks);
		assertEquals(22000, row.duration);
	}

	@Test
	public void newPlaylistOfTwoSiblingFoldersGoesToTheirParent() throws Exception {
		// "run" is a prefix of "running", so the test also shows that the folder chosen is the
		// shared parent Music and not one made from the common start of the two names.
		song("run/delta", "Delta", "Dan", 9000);
		song("running/epsilon", "Epsilon", "Eve", 8000);
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		newPlaylist(edit, "Mix");
		ListView files = edit.findViewById(R.id.filesListview);
		clickRow(files, 2); // Delta
		clickRow(files, 3); // Epsilon
		edit.onBackPressed();
		menu(edit, R.id.action_playlistspeichern);
		assertEquals("[playlist]\nFile1=run/delta.mp3\nTitle1=Dan - Delta\nLength1=9\n"
				+ "File2=running/epsilon.mp3\nTitle2=Eve - Epsilon\nLength2=8\nNumberOfEntries=2\nVersion=2\n",
				text(new File(music, "Mix.pls")));
	}

	@Test
	public void sortByFileNameTakesLongNumbers() throws Exception {
		// Both names are 14-digit numbers, too large for an int, and the one created second must
		// still sort first.
		song("20250115123045", "Later", "Lu", 9000);
		song("20240115123045", "Earlier", "Eli", 8000);
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		newPlaylist(edit, "Mix");
		press(edit, "sort");
		press(edit, "sort2"); // by file name: 2024..., 2025..., alpha, beta, Fast/gamma
		clickRow(edit.findViewById(R.id.filesListview), 0);
		edit.onBackPressed();
		menu(edit, R.id.action_playlistspeichern);
		assertTrue(text(new File(music, "Mix.pls")).startsWith("[playlist]\nFile1=20240115123045.mp3\n"));
	}

	@Test
	public void newPlaylistEmptiedBeforeBackIsWritten() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		newPlaylist(edit, "Empty");
		clickRow(edit.findViewById(R.id.filesListview), 0);
		edit.onBackPressed();
		longClickRow(edit.findViewById(R.id.songsInPlaylist), 0);
		latestItem(3); // remove
		edit.onBackPressed();
		// No menu save takes place here: the first back leaves the picker, and the second leaves
		// the new playlist with no track. That list is expected in the app's external files folder
		// rather than in Music.
		assertEquals("[playlist]\nNumberOfEntries=0\nVersion=2\n", text(new File(app.getExternalFilesDir(null), "Empty.pls")));
	}

	@Test
	public void j17RenameDetailsDelete() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		createRun(edit);
		ListView lists = edit.findViewById(R.id.playlistList);
		longClickRow(lists, 0);
		// Entry 0 of the playlist menu opens the name dialog; renaming must move the file and
		// update the row's path.
		latestItem(0);
		nameDialog("Jog");
		File jog = new File(music, "Jog.pls");
		assertTrue(jog.exists());
		assertFalse(new File(music, "Run.pls").exists());
		assertEquals(jog.getPath(), rows().get(0).filePath);
		menu(edit, R.id.action_exportallplaylists_export);
		// Each track is exported as three lines: title, artist and duration in ms.
		assertEquals("Alpha\nAnn\n12000\nBeta\nBob\n10000\n",
				text(new File(Environment.getExternalStorageDirectory(), "coachyyplayerplaylists/Jog.pls.coachyyplaylist")));
		clickRow(lists, 0);
		edit.onBackPressed(); // leaves the edit mode the new playlist was made in
		menu(edit, R.id.action_playlistdetails);
		assertEquals(jog.getPath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filenameTextview)).getText().toString());
		// Deleting after the positive button removes the file, the row and the list entry.
		menu(edit, R.id.action_playlistloeschen);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertFalse(jog.exists());
		assertEquals(0, rows().size());
		assertEquals(0, lists.getAdapter().getCount());
	}

	@Test
	public void j18TrackMenuAddPreviewDetailsComment() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		createRun(edit);
		clickRow(edit.findViewById(R.id.playlistList), 0);
		ListView tracks = edit.findViewById(R.id.songsInPlaylist);
		longClickRow(tracks, 0);
		AlertDialog trackMenu = ShadowAlertDialog.getLatestAlertDialog();
		// Entry 0 of the track menu is a custom view rather than a plain text item, so its buttons
		// are pressed on a view built from the dialog's adapter.
		View add = trackMenu.getListView().getAdapter().getView(0, null, trackMenu.getListView());
		add.findViewById(R.id.onemore).performClick();
		add.findViewById(R.id.onemore).performClick();
		add.findViewById(R.id.hinzurootview).performClick();
		// Run had two tracks and shows five afterwards, so two presses of onemore plus the add add
		// three copies.
		assertEquals("5 Tracks", ((TextView) edit.findViewById(R.id.playlistduration)).getText().toString());

		// Row 1 is Beta: its details show 0:10 for 10000 ms, and the comment below is stored for
		// b.
		longClickRow(tracks, 1);
		latestItem(1);
		assertEquals(edit.getString(R.string.vorschau_laeuft),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Picks entry 0 of the preview dialog before the track menu is opened again.
		latestItem(0);

		longClickRow(tracks, 1);
		latestItem(2);
		assertEquals("0:10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.laengeTextview)).getText().toString());

		longClickRow(tracks, 1);
		latestItem(4);
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(comment).getView()).setText("Sprint");
		comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// The comment must reach three places: the Song row, the ID3v2 tag in the file, and a
		// Comment row keyed by the bare file name.
		assertEquals("Sprint", stored(b).kommentar);
		assertEquals("Sprint", new Mp3File(b.filePath).getId3v2Tag().getComment());
		Comment row = DatabaseHelper.createDatabaseHelper(app).getDao(Comment.class).queryForAll().get(0);
		assertEquals("beta.mp3", row.fileNameOnly);
		assertEquals("Sprint", row.newComment);
	}

	@Test
	public void j19PlayNowAndPlayFromTrack() throws Exception {
		StartActivity player = TestSupport.startApp();
		EditPlaylistActivity edit = openPlaylists(player);
		createRun(edit);
		ListView lists = edit.findViewById(R.id.playlistList);
		// The start button sits inside the playlist row, so it is taken from a row view built by
		// the adapter.
		lists.getAdapter().getView(0, null, lists).findViewById(R.id.startplaylistbtn).performClick();
		assertTrue(edit.isFinishing());
		// The player only shows the new playlist once it has been paused and resumed again.
		backTo(player);
		assertEquals("Run", ((TextView) player.findViewById(R.id.playlistNameView)).getText().toString());
		assertEquals(0, StartActivity.currentPlaylistIndex);
		assertNotNull(StartActivity.mplayers[0]);

		edit = openPlaylists(player);
		clickRow(edit.findViewById(R.id.playlistList), 0);
		// Clicking track row 1 starts the same playlist at Beta, index 1.
		clickRow(edit.findViewById(R.id.songsInPlaylist), 1);
		assertTrue(edit.isFinishing());
		backTo(player);
		assertEquals(1, StartActivity.currentPlaylistIndex);
		assertEquals("Beta", ((TextView) player.findViewById(R.id.currentTitleTextview)).getText().toString());
		// Finishing the player ends what it started in this test.
		player.finish();
	}

	/** The player comes to the front again, as when the screen it opened closes. */
	static void backTo(Activity player) {
		// Only the pause and resume callbacks are run; the playlist screen is not finished through
		// the activity stack.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
		TestSupport.idle();
	}

	@Test
	public void deletingAPlaylistDropsItFromTheList() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		createRun(edit);
		ListView lists = edit.findViewById(R.id.playlistList);
		longClickRow(lists, 0);
		// Entry 1 of the playlist menu asks for confirmation before deleting.
		latestItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// Once the only playlist is gone, the text for an empty list is shown.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.keinePlaylistTextview).getVisibility());
	}

	/**
	 * An end far ahead, so the pro state set with it holds for the whole test.
	 */
	static final String PRO_UNTIL = "2099-12-31 23:59:59";

	/** Answers the pro prompt with yes: the purchase screen opens, the action does nothing. */
	static void gate(Activity activity) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt is recognised by its message text; the positive answer must start the
		// purchase activity, which is checked by class name only.
		assertEquals(activity.getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_),
				Shadows.shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("de.telnedor.coachyyplayer.activity.KaufenActivity",
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j20ExportAllExportOneImport() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		createRun(edit);
		File exported = new File(Environment.getExternalStorageDirectory(), "coachyyplayerplaylists/Run.pls.coachyyplaylist");
		menu(edit, R.id.action_exportallplaylists_export);
		String run = "Alpha\nAnn\n12000\nBeta\nBob\n10000\n";
		assertEquals(run, text(exported));
		// Removing the export means the existence checks below see only what the single-playlist
		// export writes.
		assertTrue(exported.delete());

		clickRow(edit.findViewById(R.id.playlistList), 0);
		edit.onBackPressed(); // leaves the edit mode the new playlist was made in
		// Without pro, the export of one playlist stops at the prompt and writes nothing.
		menu(edit, R.id.action_playlist_export);
		gate(edit);
		assertFalse(exported.exists());
		Settings.setProUser(app, true, PRO_UNTIL);
		// After setProUser the same menu entry writes the same content as the export of all
		// playlists.
		menu(edit, R.id.action_playlist_export);
		assertEquals(run, text(exported));

		edit.onBackPressed();
		menu(edit, R.id.action_playlistsimport);
		ListView imports = edit.findViewById(R.id.importplaylistlistview);
		assertEquals(1, imports.getAdapter().getCount());
		clickRow(imports, 0);
		// The imported list is saved as a copy next to the original and keeps its track order,
		// giving a second Playlist row.
		assertEquals("[playlist]\nFile1=alpha.mp3\nTitle1=Ann - Alpha\nLength1=12\n"
				+ "File2=beta.mp3\nTitle2=Bob - Beta\nLength2=10\nNumberOfEntries=2\nVersion=2\n",
				text(new File(music, "Run_Importkopie.pls")));
		assertEquals(2, rows().size());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = TestSupport.PdfDocumentStandIn.class)
	public void j21PdfOfOneAndOfAll() throws Exception {
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		createRun(edit);
		Settings.setProUser(app, true, PRO_UNTIL);
		// Both PDF exports are written into this folder.
		File pdfs = new File(app.getExternalFilesDir(null), "pdfexport");
		menu(edit, R.id.action_exportallplaylists);
		// The PDF is written off the main thread, so waitFor idles the looper and polls for up to
		// 20 s until the file has content.
		TestSupport.waitFor(() -> new File(pdfs, "playlists.pdf").length() > 0, 20000);
		clickRow(edit.findViewById(R.id.playlistList), 0);
		edit.onBackPressed();
		menu(edit, R.id.action_playlist_share);
		TestSupport.waitFor(() -> new File(pdfs, "Run.pdf").length() > 0, 20000);
		// The shadowed writer puts out only a PDF header line, so the start of the file is all
		// that can be checked.
		assertTrue(text(new File(pdfs, "Run.pdf")).startsWith("%PDF"));
	}

	@Test
	public void j22Tutorial() {
		StartActivity player = TestSupport.startApp();
		player.findViewById(R.id.tutorial).performClick();
		EditPlaylistActivity edit = (EditPlaylistActivity) TestSupport.launch(
				Shadows.shadowOf(player).getNextStartedActivity());
		// The tutorial opens the playlist screen with its overlay shown and continues the
		// explanation in the speech bubble.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.alphaView).getVisibility());
		TextView bubble = edit.findViewById(R.id.speechbubble);
		assertEquals(edit.getString(R.string.tutorial_2), bubble.getText().toString());
		bubble.performClick();
		assertEquals(edit.getString(R.string.tutorial_3), bubble.getText().toString());
		// Each tap on the bubble moves on one step; the tap after tutorial_3 closes the screen.
		assertFalse(edit.isFinishing());
		bubble.performClick();
		assertTrue(edit.isFinishing());
	}

	/** A Spotify playlist "Sky.spotify" holding track sp1, and track sp2 in the library. */
	File spotifyList() throws Exception {
		for (String id : new String[]{"sp1", "sp2"}) {
			Song s = new Song();
			// Each Spotify song uses "spotify:track:" plus its id as its path. The playlist file
			// lists one track id per line, with only sp1 in it, while sp2 exists only in the
			// library.
			s.filePath = "spotify:track:" + id;
			s.spotifyId = id;
			s.title = "Sky " + id;
			s.artist = "Sia";
			s.duration = 30000;
			s.save(app);
		}
		File f = new File(app.getExternalFilesDir(null), "Sky.spotify");
		Files.write(f.toPath(), "sp1\n".getBytes("UTF-8"));
		Playlist p = new Playlist();
		p.filePath = f.getPath();
		p.spotifyId = "pl1";
		p.numTracks = 1;
		p.saveInDb(app);
		return f;
	}

	@Test
	public void newPlaylistAfterASpotifyListHasTheTrackMenu() throws Exception {
		spotifyList();
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		// The Spotify list is opened and left before the local playlist is made, so the state it
		// leaves behind carries over.
		clickRow(edit.findViewById(R.id.playlistListSpotify), 0);
		edit.onBackPressed();
		newPlaylist(edit, "Neu");
		clickRow(edit.findViewById(R.id.filesListview), 0);
		edit.onBackPressed();
		longClickRow(edit.findViewById(R.id.songsInPlaylist), 0);
		// A long click on a track of the new local list must still open a track menu.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void spotifyListIsSavedInItsOwnFile() throws Exception {
		File sky = spotifyList();
		EditPlaylistActivity edit = openPlaylists(TestSupport.startApp());
		clickRow(edit.findViewById(R.id.playlistListSpotify), 0);
		press(edit, "titelhinzu");
		press(edit, "titelhinzu");
		((EditText) edit.findViewById(R.id.searchtextview)).setText("sp2");
		clickRow(edit.findViewById(R.id.filesListview), 0);
		edit.onBackPressed();
		edit.onBackPressed();
		// The added track is appended to the Spotify list's own file as a new id line.
		assertEquals("sp1\nsp2\n", text(sky));
		// Saving must not create a file literally named null beside it.
		assertFalse(new File(app.getExternalFilesDir(null), "null").exists());
	}
}
