package de.telnedor.coachyyplayer.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.TestSupport;
import standin.server.StandinServers;

/** J36, J37: TelepromptExportActivity from the player's menu: text file, upload (login, pro). */
@RunWith(RobolectricTestRunner.class)
public class TpExportTest {
	@Before
	public void reset() throws Exception {
		Tp.reset();
		// The two numbers given here come back in the exported text as the positions 1000 and
		// 2000, each followed by its "at" text.
		Tp.tp(Tp.song("Alpha", "Band", 200000, "128"), "RUN a", null, 1000, 2000);
		// In the exported text this entry is the second block, with one marker at 1000.
		Tp.fromServer(701, "bert", "Delta", "Dx", 150000); // downloaded, no local song
	}

	@After
	public void stop() {
		StandinServers.stop();
	}

	@Test
	public void textFileThroughDocumentPicker() throws Exception {
		Activity exp = Tp.open(R.id.startmenu_tpexport_text);
		ListView lv = Tp.list(exp, R.id.exportlistview);
		assertEquals("120 BPM", ((TextView) lv.getChildAt(1).findViewById(R.id.bpmTextview)).getText().toString());
		// Both entries appear in the output only because everything is selected before the export
		// action.
		Shadows.shadowOf(exp).clickMenuItem(R.id.action_selectall);
		Shadows.shadowOf(exp).clickMenuItem(R.id.action_export_tp_text);
		// The activity does not write a file directly: it asks the system to create a document, so
		// the test takes that pending request and answers it itself.
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(exp).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
		Uri doc = Uri.parse("content://documents/tp.txt");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream must be registered before the result is delivered, because the activity
		// writes to the returned URI as soon as it gets the result.
		Shadows.shadowOf(exp.getContentResolver()).registerOutputStream(doc, out);
		Shadows.shadowOf(exp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(doc));
		// Each entry is written as "title artist" followed by "$position$text" pairs, then a blank
		// line, e.g. Alpha gives "Alpha Band$1000$at 1000$2000$at 2000" and then "\n\n".
		assertEquals("Alpha Band$1000$at 1000$2000$at 2000\n\nDelta Dx$1000$go\n\n", out.toString("UTF-8"));
	}

	@Test
	public void uploadSelected() throws Exception {
		TestSupport.startServers(Tp.server(), null);
		// This test and the next differ only in this flag and in the outcome: `true` uploads,
		// `false` gets the pro prompt.
		Tp.login(true);
		Activity exp = Tp.open(R.id.startmenu_tpexport_server);
		Tp.tap(exp, R.id.exportlistview, 0);
		Shadows.shadowOf(exp).clickMenuItem(R.id.action_export_server);
		// The upload does not finish inside the click, so the message is read only after settling.
		Tp.settle(5000);
		assertEquals("Erfolgreich hochgeladen", Tp.message().toString());
	}

	@Test
	public void nonProUserCannotUpload() throws Exception {
		TestSupport.startServers(Tp.server(), null);
		Tp.login(false);
		Activity exp = Tp.open(R.id.startmenu_tpexport_server);
		Tp.tap(exp, R.id.exportlistview, 0);
		Shadows.shadowOf(exp).clickMenuItem(R.id.action_export_server);
		Tp.settle(5000);
		assertEquals(exp.getString(R.string.diese_funktion_ben_tigt_ein_coachyy_player_pro_abo_jetzt_kaufen_),
				Tp.message().toString());
		// Accepting the prompt must lead to the purchase screen, checked by the started activity's
		// class name.
		Tp.yes();
		assertTrue(Shadows.shadowOf(exp).getNextStartedActivity().getComponent().getClassName().endsWith("KaufenActivity"));
	}
}
