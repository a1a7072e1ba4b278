package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import de.telnedor.coachyyplayer.activity.NewsActivity;
import de.telnedor.coachyyplayer.activity.TelepromptExportActivity;
import persistence.DatabaseHelper;
import persistence.Settings;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import standin.server.StandinServers;

/** Round trips to the stand-in of the app's server through the app's own code (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void stopServers() {
		StandinServers.stop();
	}

	/** TelepromptExportActivity uploads a teleprompter; on a device without it, the sync brings it back. */
	@Test
	public void uploadedTeleprompterComesBackBySync() throws Exception {
		DatabaseHelper db = DatabaseHelper.createDatabaseHelper(ctx);
		Song song = new Song();
		song.filePath = "/sdcard/Music/hill.mp3";
		song.title = "Hill Run";
		song.artist = "The Band";
		song.duration = 200000;
		song.bpm = "128";
		db.getDao(Song.class).create(song);
		TelepromptFiles tpf = new TelepromptFiles();
		tpf.filePath = song.filePath;
		tpf.name = "RUN Hill";
		tpf.isActive = true;
		Dao<TelepromptFiles, Integer> tpfDao = db.getDao(TelepromptFiles.class);
		tpfDao.create(tpf);
		Dao<Teleprompt, Integer> markerDao = db.getDao(Teleprompt.class);
		Teleprompt marker = new Teleprompt();
		marker.tpId = tpf.id;
		marker.position = 65000;
		marker.text = "Aufstehen";
		marker.pulszone = 3;
		markerDao.create(marker);
		Settings.saveLogin(ctx, "coach", "secret");
		Settings.setProUser(ctx, true, "2099-01-01 00:00:00");
		String hash = Settings.getPassword(ctx);
		TestSupport.startServers("{\"users\":[{\"username\":\"coach\",\"password\":\"" + hash + "\"}]}", null);

		Activity export = TestSupport.launch(new Intent(ctx, TelepromptExportActivity.class));
		Shadows.shadowOf(export).clickMenuItem(R.id.action_selectall);
		Shadows.shadowOf(export).clickMenuItem(R.id.action_export_server);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Erfolgreich hochgeladen".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000);

		tpfDao.deleteById(tpf.id);
		markerDao.delete(marker);
		String lastSync = TelepromptFiles.getUserTpFromServer(ctx, "coach", hash, new StringBuffer(),
				"https://www.player-api.example/app_api/player_downloadTeleprompterByUserAll.php?username=coach&password="
						+ hash + "&lastSyncDate=0", true);

		assertTrue(lastSync.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		TelepromptFiles back = tpfDao.queryForId(tpf.id);
		assertEquals(song.filePath, back.filePath);
		assertEquals("RUN Hill", back.name);
		assertEquals("coach", back.fromuser);
		List<Teleprompt> markers = markerDao.queryForEq("tpId", tpf.id);
		assertEquals(1, markers.size());
		assertEquals(65000, markers.get(0).position);
		assertEquals("Aufstehen", markers.get(0).text);
		assertEquals(3, markers.get(0).pulszone);
	}

	/** NewsActivity lists the news of the data file the run supplies and remembers the newest id. */
	@Test
	public void newsListComesFromServer() throws Exception {
		TestSupport.startServers("{\"news\":[{\"id\":7,\"caption\":\"Neue Kurse\",\"text\":\"ab Montag\","
				+ "\"url\":\"\",\"imageUrl\":\"\",\"datum\":\"2026-11-30 09:00:00\"}]}", null);
		Activity news = TestSupport.launch(new Intent(ctx, NewsActivity.class));
		ListView list = news.findViewById(R.id.newslistview);
		TestSupport.waitFor(() -> Settings.getLastNewsId(ctx) == 7, 10000);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView caption = list.getAdapter().getView(i, null, list).findViewById(R.id.captiontextview);
			TextView date = list.getAdapter().getView(i, null, list).findViewById(R.id.datumtextview);
			rows.append(date.getText()).append(' ').append(caption.getText()).append('\n');
		}
		assertTrue(rows.toString(), rows.toString().contains("30.11.2026 Neue Kurse\n"));
	}
}
