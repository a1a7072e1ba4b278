package de.telnedor.coachyyplayer.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import de.telnedor.coachyyplayer.R;
import persistence.Settings;
import persistence.Song;
import persistence.TelepromptFiles;
import persistence.TpFromServer;
import standin.server.StandinServers;

/** J27, J28, J29 (all): the TP manager's sync menu against the app's server. */
@RunWith(RobolectricTestRunner.class)
public class TpSyncTest {
	@Before
	public void reset() {
		Tp.reset();
	}

	@After
	public void stop() {
		StandinServers.stop();
	}

	@Test
	public void syncOwnTeleprompters() throws Exception {
		servers();
		Song alpha = Tp.song("Alpha", "Band", 200000, "128");
		TelepromptFiles mine = Tp.tp(alpha, "RUN warm", null, 1000, 2000);
		// Only entries flagged as modified are uploaded; this flag is what makes the later upload
		// report 1.
		mine.isModified = 1;
		Tp.dao(TelepromptFiles.class).update(mine);
		Tp.login(true);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);

		Tp.click(tia, "menuTp"); // first time: all private or public?
		assertEquals(View.VISIBLE, tia.findViewById(R.id.privatoffenlayout).getVisibility());
		// Closing the choice without picking leaves it unanswered, so the next menu click shows it
		// again.
		Tp.click(tia, "closeoffenprivat");
		assertEquals(View.INVISIBLE, tia.findViewById(R.id.privatoffenlayout).getVisibility());
		Tp.click(tia, "menuTp");
		Tp.click(tia, "setzeprivat");
		assertTrue(Settings.isPrivate(tia, mine.id));

		Tp.item(0); // download changes
		Tp.settle(5000);
		assertEquals(tia.getString(R.string.erfolgreich_synchronisiert), Tp.message().toString());
		// Gamma arrives as a server row because no local song matches it; only Alpha exists
		// locally.
		assertEquals("Gamma", Tp.rows(TpFromServer.class).get(0).title);

		Tp.click(tia, "menuTp");
		Tp.item(2); // upload the changed one
		Tp.settle(5000);
		assertEquals(tia.getString(R.string.erfolgreich_tp_marker_hochgeladen, 1), Tp.message().toString());
		// A successful upload clears the modified flag.
		assertEquals(0, Tp.dao(TelepromptFiles.class).queryForId(mine.id).isModified);

		// Clearing the private flag locally shows that the full download restores it from the
		// server copy.
		Settings.setPrivate(tia, mine.id, false);
		Tp.click(tia, "menuTp");
		Tp.item(1); // download all: the uploaded one comes back private
		Tp.settle(5000);
		assertEquals(tia.getString(R.string.erfolgreich_synchronisiert), Tp.message().toString());
		assertTrue(Settings.isPrivate(tia, mine.id));

		Tp.click(tia, "menuTp");
		Tp.item(3); // text export by mail
		Intent chooser = Shadows.shadowOf(tia).getNextStartedActivity();
		// The chooser wraps the send intent, which carries the exported file as its stream extra.
		Uri file = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
		// The text starts with title, artist and duration: 200000 ms gives "3:20".
		assertTrue(new String(Files.readAllBytes(new File(file.getPath()).toPath())).startsWith("Alpha, Band - 3:20"));
	}

	private static void servers() throws Exception {
		de.telnedor.coachyyplayer.TestSupport.startServers(Tp.server(
				Tp.serverTp(601, Tp.USER, "Gamma", "Nobody", 100, 150000, 0),
				Tp.serverTp(602, "bert", "Beta", "Crew", 90, 180000, 0)), null);
	}

	@Test
	public void syncForeignTeleprompters() throws Exception {
		servers();
		Tp.login(true);
		Activity search = Tp.open(R.id.startmenu_tpsuche_extern);
		TpSearchTest.search(search);
		Tp.tap(search, R.id.tpimportlistview, 1); // bert's
		Tp.click(search, "startedownload");
		Tp.settle(5000);

		Activity tia = Tp.open(R.id.startmenu_tpmanager);
		Tp.click(tia, "fremdemarker");
		Tp.click(tia, "menuTp");
		Tp.item(0);
		Tp.settle(5000);
		// A foreign sync records its date, so the stored value no longer reads "0".
		assertNotEquals("0", Settings.getLastSyncDateFremd(tia));
		assertEquals(1, Tp.list(tia, R.id.importzuordnenlistview).getAdapter().getCount());
	}

	@Test
	public void deletionReachesServerForUsernameWithSpecialCharacters() throws Exception {
		servers();
		// Title, artist and duration match server entry 601, so downloading links it to this song
		// instead of storing a server row.
		Tp.song("Gamma", "Nobody", 150000, "100");
		Tp.login(true);
		Activity tia = Tp.open(R.id.startmenu_tpmanager);
		Tp.click(tia, "menuTp");
		Tp.click(tia, "setzeoffen");
		Tp.item(0); // download: 601 matches the local song
		Tp.settle(5000);
		Tp.longPress(tia, R.id.importzuordnenlistview, 0);
		Tp.item(1); // delete
		Tp.yes();
		// Deleting a downloaded entry queues its id for the server; trim() allows for separators
		// around the queued value.
		assertEquals("601", Settings.getToDeleteOnServer(tia).trim());
		tia = de.telnedor.coachyyplayer.TestSupport.launch(Shadows.shadowOf(tia).getNextStartedActivity());
		Tp.settle(5000);
		Tp.click(tia, "menuTp");
		Tp.item(0); // deletes on the server first, then downloads
		Tp.settle(5000);
		assertEquals(tia.getString(R.string.erfolgreich_synchronisiert), Tp.message().toString());
		// The sync removes the queued id from the server before downloading and then empties the
		// queue.
		assertEquals("", Settings.getToDeleteOnServer(tia));
	}
}
