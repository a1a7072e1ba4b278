/*
 * Tests the news page: items fetched as JSON, their images loaded over HTTP, the web view for a
 * news item, the weekly tips rows after the news, and the error dialog when the server cannot be
 * reached. In these tests the list ends with five tips rows, so one news item gives six rows and
 * no news gives five. Each test starts the servers through TestSupport, and @After stops them.
 * Images load asynchronously, so the tests poll until a cell's drawable is present.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import de.telnedor.coachyyplayer.activity.NewsActivity;
import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.activity.TelepromptImportActivity;
import persistence.Settings;
import standin.server.StandinServers;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * One news item, id 7, whose caption contains HTML; its image path is served from the static
	 * folder the first test writes into.
	 */
	static final String NEWS = "{\"news\":[{\"id\":7,\"caption\":\"<b>Neu</b>\",\"text\":\"t\",\"url\":\"https://www.sample-host.example/n7\","
			+ "\"imageUrl\":\"https://www.sample-host.example/img/n7.png\",\"datum\":\"2030-01-02 10:00:00\"}]}";

	@After
	public void stop() {
		StandinServers.stop();
	}

	@Test
	public void newsFromPlayerShowImageWebViewAndTips() throws Exception {
		TestSupport.startServers(NEWS, null);
		// Writes a 4×3 PNG into the servers' static folder under the temp directory; a loaded
		// width of 4 shows that this exact file came through.
		File img = new File(System.getProperty("java.io.tmpdir"), "standin-data/static/img/n7.png");
		img.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", img);
		// News display is switched on so the player can show its unread badge.
		Settings.setShowNachrichten(RuntimeEnvironment.getApplication(), true);
		StartActivity player = TestSupport.startApp();
		View badge = player.findViewById(R.id.newscountbadge);
		TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000);

		player.findViewById(R.id.newsbtn).performClick();
		NewsActivity news = (NewsActivity) TestSupport.launch(Shadows.shadowOf(player).getNextStartedActivity());
		ListView list = news.findViewById(R.id.newslistview);
		// Six rows mean the news item plus the five tips rows; the image arrives later, so the
		// wait also requires it.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 6 && image(list, 0) != null, 5000);
		assertEquals(4, image(list, 0).getBitmap().getWidth());

		// Tapping the news item shows the web view with the item's url; back then hides the web
		// view instead of leaving the page.
		list.performItemClick(null, 0, 0);
		WebView web = news.findViewById(R.id.newswebview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("https://www.sample-host.example/n7", Shadows.shadowOf(web).getLastLoadedUrl());
		news.onBackPressed();
		assertEquals(View.GONE, web.getVisibility());

		// Row 1, the first tips row, opens the teleprompter import with tipps true and a start
		// date.
		list.performItemClick(null, 1, 0);
		Intent tips = Shadows.shadowOf(news).getNextStartedActivity();
		assertEquals(TelepromptImportActivity.class.getName(), tips.getComponent().getClassName());
		assertTrue(tips.getBooleanExtra("tipps", false));
		assertNotNull(tips.getStringExtra("startDate"));

		// Resuming the player after the news was opened hides the badge.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void imageSentWithoutALengthShows() throws Exception {
		// Random noise keeps the PNG from compressing small; the seed of 1 makes the same image on
		// every run.
		BufferedImage photo = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB); // noise: some 18 KB as png
		Random noise = new Random(1);
		for (int i = 0; i < 100 * 60; i++) photo.setRGB(i % 100, i / 100, noise.nextInt());
		// Port 0 lets the system choose a free port, which is read back through
		// getAddress().getPort().
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", ex -> {
			// A length of 0 makes the JDK server send chunked data with no Content-Length; the
			// width check shows the full 100-pixel image still decodes.
			ex.sendResponseHeaders(200, 0); // no length: chunked transfer
			try (OutputStream out = ex.getResponseBody()) {
				ImageIO.write(photo, "png", out);
			}
		});
		images.start();
		try {
			// Points the news image URL at this local server instead.
			TestSupport.startServers(NEWS.replace("https://www.sample-host.example/img",
					"http://127.0.0.1:" + images.getAddress().getPort()), null);
			NewsActivity news = (NewsActivity) TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
			ListView list = news.findViewById(R.id.newslistview);
			TestSupport.waitFor(() -> list.getAdapter().getCount() == 6 && image(list, 0) != null, 5000);
			assertEquals(100, image(list, 0).getBitmap().getWidth());
		} finally {
			// Stopped in finally so the server ends even when an assertion fails.
			images.stop(0);
		}
	}

	static BitmapDrawable image(ListView list, int position) {
		// A null convertView makes the adapter build a fresh cell; its drawable is null until the
		// image has arrived.
		View cell = list.getAdapter().getView(position, null, list);
		return (BitmapDrawable) ((ImageView) cell.findViewById(R.id.newscellimage)).getDrawable();
	}

	@Test
	public void withoutNewsTheWeeklyTipsShowAndAFailureIsTold() throws Exception {
		// "{}" holds no news list, so only the five tips rows appear.
		TestSupport.startServers("{}", null);
		NewsActivity news = (NewsActivity) TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
		ListView list = news.findViewById(R.id.newslistview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 5, 5000);
		Calendar friday = Calendar.getInstance();
		while (friday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) friday.add(Calendar.DAY_OF_MONTH, -1);
		for (int i = 0; i < 5; i++, friday.add(Calendar.DAY_OF_MONTH, -7)) {
			list.performItemClick(null, i, 0);
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(friday.getTime()),
					Shadows.shadowOf(news).getNextStartedActivity().getStringExtra("startDate").substring(0, 10));
		}

		// With the servers stopped, a new news page must show the dialog saying the news could not
		// be fetched.
		StandinServers.stop();
		news = (NewsActivity) TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Die aktuellen Nachrichten konnten nicht abgerufen werden"), 5000);
	}
}
