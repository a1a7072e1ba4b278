package de.telnedor.coachyyplayer.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.TestSupport;
import persistence.TelepromptFiles;
import persistence.TpFromServer;
import standin.server.StandinServers;

/** J25, J26: server search from the player's menu, download of the chosen results, PDFs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PdfDocumentStandIn.class)
public class TpSearchTest {
	@Before
	public void reset() {
		Tp.reset();
	}

	@After
	public void stop() {
		StandinServers.stop();
	}

	static Activity openSearch() {
		return Tp.open(R.id.startmenu_tpsuche_extern);
	}

	/**
	 * Starts the search, answers the question that follows and waits for results; without the
	 * answer the search would not run.
	 */
	static void search(Activity tia) {
		Tp.click(tia, "startesuche");
		Tp.yes(); // show others' teleprompters: yes
		Tp.settle(5000);
	}

	@Test
	public void searchDownloadAndPdf() throws Exception {
		TestSupport.startServers(Tp.server(
				Tp.serverTp(501, "anna", "Alpha", "Band", 128, 200000, 0),
				Tp.serverTp(502, "bert", "Beta", "Crew", 90, 180000, 0)), null);
		// A local song whose title and artist match Alpha and whose duration differs by 1000 ms,
		// so that Alpha's download is matched to it.
		Tp.song("Alpha", "Band", 201000, "128");
		Tp.login(true);
		Activity tia = openSearch();
		search(tia);
		ListView results = Tp.list(tia, R.id.tpimportlistview);
		assertEquals(2, results.getAdapter().getCount());

		// Both result rows are chosen before downloading, so one download handles a matched and an
		// unmatched entry.
		Tp.tap(tia, R.id.tpimportlistview, 0);
		Tp.tap(tia, R.id.tpimportlistview, 1);
		Tp.click(tia, "startedownload");
		Tp.settle(5000);
		// Alpha has a local song: a teleprompter file under the server id; Beta none: a server row
		assertEquals(501, Tp.rows(TelepromptFiles.class).get(0).id);
		assertEquals("Beta", Tp.rows(TpFromServer.class).get(0).title);

		Tp.click(tia, "exportsuche");
		// The PDF is written in the background, so the test polls until the file has content.
		TestSupport.waitFor(() -> new File(tia.getExternalFilesDir(null), "pdfexport/tp.pdf").length() > 0, 5000);
	}

	@Test
	public void downloadsATeleprompterOfAUserWithAnApostrophe() throws Exception {
		// A username containing an apostrophe must reach the stored row unchanged.
		TestSupport.startServers(Tp.server(Tp.serverTp(504, "d'arcy", "Beta", "Crew", 90, 180000, 0)), null);
		Tp.login(true);
		Activity tia = openSearch();
		search(tia);
		Tp.tap(tia, R.id.tpimportlistview, 0);
		Tp.click(tia, "startedownload");
		Tp.settle(5000);
		assertEquals("d'arcy", Tp.rows(TpFromServer.class).get(0).username);
	}

	@Test
	public void tipsLoadMoreAndPdf() throws Exception {
		StringBuilder tips = new StringBuilder();
		// Builds 31 tips, T1 to T31 with bpm 101 to 131, one more than the first page can show.
		for (int i = 1; i <= 31; i++) {
			tips.append(i > 1 ? "," : "").append("{\"title\":\"T").append(i).append("\",\"artist\":\"A\",\"bpm\":")
					.append(100 + i).append(",\"duration\":200000,\"date\":\"2026-12-").append(10 + i % 5).append("\"}");
		}
		TestSupport.startServers("{\"tips\":[" + tips + "]}", null);
		Tp.login(true);
		Activity tia = Tp.open(R.id.startmenu_tpsuche_tipps);
		Tp.click(tia, "tab3");
		Tp.settle(5000);
		assertEquals(31, Tp.list(tia, R.id.tippslistview).getAdapter().getCount()); // 30 and "load more"
		// Row 30 is the "load more" row; tapping it fetches the one remaining tip in its place.
		Tp.tap(tia, R.id.tippslistview, 30);
		Tp.settle(5000);
		assertEquals(31, Tp.list(tia, R.id.tippslistview).getAdapter().getCount()); // all 31, no more row

		Tp.click(tia, "generateTippsPfd");
		TestSupport.waitFor(() -> new File(tia.getExternalFilesDir(null), "pdfexport/tiips.pdf").length() > 0, 5000);
	}

	@Test
	public void searchNeedsPro() throws Exception {
		TestSupport.startServers(Tp.server(), null);
		Tp.login(false);
		Activity tia = openSearch();
		// The pro prompt is read straight after the click without settling, because it appears
		// before any request is made.
		Tp.click(tia, "startesuche");
		assertEquals(tia.getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_),
				Tp.message().toString());
	}

	@Test
	public void durationFromKeepsItsThirtySeconds() throws Exception {
		// the lower bound's label shows progress + 30 s: a 40 s teleprompter is out at "1:00"
		TestSupport.startServers(Tp.server(Tp.serverTp(503, "anna", "Short", "Band", 128, 40000, 0)), null);
		Tp.login(true);
		Activity tia = openSearch();
		((SeekBar) tia.findViewById(R.id.dauerbisseekbar)).setProgress(300);
		((SeekBar) tia.findViewById(R.id.dauervonseekbar)).setProgress(30);
		search(tia);
		assertTrue(Tp.message().toString().equals(tia.getString(R.string.keine_tp_marker_gefunden)));
	}
}
