/*
 * Tests the pro purchase page opened from the player's buy button in four cases: no login, a store
 * that is not available, a paid store whose purchase the licence server refuses, and a user who is
 * already pro or whose store account holds another account's purchase. Messages are read from the
 * latest alert dialog, so each check sees the dialog shown most recently. The tests that need a
 * working store install PaidStore through @Config shadows and first empty its static owned list,
 * since that list is shared across tests.
 */
package de.telnedor.coachyyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.telnedor.coachyyplayer.activity.KaufenActivity;
import de.telnedor.coachyyplayer.activity.StartActivity;
import persistence.Settings;
import standin.server.StandinServers;

@RunWith(RobolectricTestRunner.class)
public class KaufenTest {
	final Context app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		StandinServers.stop();
	}

	KaufenActivity openFromPlayer() {
		StartActivity player = TestSupport.startApp();
		player.findViewById(R.id.action_buy_pro).performClick();
		return (KaufenActivity) TestSupport.launch(Shadows.shadowOf(player).getNextStartedActivity());
	}

	String dialogText() {
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void notLoggedInSaysSo() {
		KaufenActivity kaufen = openFromPlayer();
		TestSupport.click(kaufen, "kaufen");
		assertEquals(app.getString(R.string.sie_muessen_sicher_erst_einloggen_bevor), dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the effects of the click take place before the page's finishing
		// state is checked.
		TestSupport.idle();
		assertTrue(kaufen.isFinishing());
	}

	@Test
	public void storeAbsentPurchaseCannotHappen() {
		Settings.saveLogin(app, "anna", "pw");
		KaufenActivity kaufen = openFromPlayer();
		// Without the PaidStore shadow the billing client does not become ready in these tests;
		// the buy button ends up disabled and a toast says in-app purchases are unavailable.
		TestSupport.waitFor(() -> !kaufen.findViewById(R.id.jetztkaufenbtn).isEnabled(), 5000);
		assertEquals("Inapp Käufe sind leider nicht verfügbar!", ShadowToast.getTextOfLatestToast());
		assertFalse(Settings.getProUser(app));
	}

	@Test
	@Config(shadows = PaidStore.Builder.class)
	public void paidPurchaseIsRefusedByLicenceServer() throws Exception {
		PaidStore.owned.clear();
		// The licence server knows the user with a different password and auto-registers; because
		// PaidStore buys at once, the refusal suffix "0 REFUSED" is appended to the error text and
		// pro stays off.
		TestSupport.startServers("{\"users\":[{\"username\":\"anna\",\"password\":\"x\"}],\"autoRegister\":true}", null);
		Settings.saveLogin(app, "anna", "pw");
		KaufenActivity kaufen = openFromPlayer();
		TestSupport.click(kaufen, "kaufen");
		TestSupport.waitFor(() -> dialogText().endsWith("0 REFUSED"), 5000);
		assertEquals(app.getString(R.string.ein_fehler_aufgetreten_bitte_erneut_keine_kosten) + "0 REFUSED", dialogText());
		assertFalse(Settings.getProUser(app));
	}

	@Test
	@Config(shadows = PaidStore.Builder.class)
	public void proUserOrPurchaseOfAnotherAccountIsNotSoldAgain() throws Exception {
		PaidStore.owned.clear();
		// The store already owns this product, bought under a different account id, so pressing
		// buy must show the different-account message instead of starting a billing flow.
		PaidStore.owned.add(new Purchase("{\"productId\":\"" + KaufenActivity.coachyyplayer_abo
				+ "\",\"purchaseToken\":\"t0\",\"obfuscatedAccountId\":\"hash-of-ben\"}", "signature"));
		Settings.saveLogin(app, "anna", "pw");
		KaufenActivity kaufen = openFromPlayer();
		TestSupport.click(kaufen, "kaufen");
		assertEquals(app.getString(R.string.message_purchase_different_account), dialogText());

		// Once the user is marked pro, pressing buy again shows the already-bought message
		// instead.
		Settings.setProUser(app, true, "2099-01-01 00:00:00");
		TestSupport.click(kaufen, "kaufen");
		assertEquals(app.getString(R.string.sie_haben_coachyy_player_pro_bereits_gekauft), dialogText());
	}
}
