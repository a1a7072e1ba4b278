/*
 * A BillingClient that answers each call the app makes immediately, on the calling thread, with
 * response code 0. The Builder shadow keeps the listener given to setListener, and build returns a
 * PaidStore holding it, so setListener has to run before build. A billing flow records the bought
 * purchase in the static owned list and hands it to that listener before returning.
 * queryPurchasesAsync later reports the same list, and because it persists across tests they clear
 * it first.
 */
package de.telnedor.coachyyplayer;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test code only: a Play Store that answers paid. With @Config(shadows = PaidStore.Builder.class)
 * the billing client's builder hands out this client: it connects, offers every SKU asked for, and
 * a billing flow buys it at once (the app's PurchasesUpdatedListener gets a purchase with TOKEN).
 */
public class PaidStore extends BillingClient {
	/**
	 * Purchase token carried by every purchase a billing flow creates.
	 */
	static final String TOKEN = "paid-token-1";
	/**
	 * Result with response code 0, returned by every call that is answered.
	 */
	static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();
	final PurchasesUpdatedListener listener;
	/** What the store's account owns; a test may put a purchase in beforehand. */
	static final List<Purchase> owned = new ArrayList<>();

	PaidStore(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	@Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
	public static class Builder {
		@RealObject
		BillingClient.Builder real;
		PurchasesUpdatedListener listener;

		@Implementation
		protected BillingClient.Builder setListener(PurchasesUpdatedListener l) {
			listener = l;
			return real;
		}

		@Implementation
		protected BillingClient build() {
			// Uses only the captured listener; the other builder settings have no effect on the
			// client returned.
			return new PaidStore(listener);
		}
	}

	@Override
	public void startConnection(BillingClientStateListener l) {
		// Reports successful setup before startConnection itself returns.
		l.onBillingSetupFinished(OK);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
		// Hands over a copy, so purchases added to owned later are not seen in a list already
		// delivered.
		l.onQueryPurchasesResponse(OK, new ArrayList<>(owned));
	}

	@Override
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
		List<SkuDetails> offered = new ArrayList<>();
		try {
			for (String sku : params.getSkusList()) {
				// Each SKU asked for becomes a SkuDetails holding only its productId and the
				// requested type, so every SKU is offered whatever its name.
				offered.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType() + "\"}"));
			}
		} catch (org.json.JSONException e) {
			// The JSON is built right here, so a parse failure can only be a test error and fails
			// the test.
			throw new AssertionError(e);
		}
		l.onSkuDetailsResponse(OK, offered);
	}

	@Override
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		try {
			// The product bought is the SKU of the first entry returned by params.zzj();
			// purchaseState is 1, and the token is TOKEN.
			Purchase paid = new Purchase("{\"productId\":\"" + params.zzj().get(0).getSku()
					+ "\",\"purchaseToken\":\"" + TOKEN + "\",\"purchaseState\":1}", "signature");
			// Added to owned before the listener runs, so a query made from inside the listener
			// already lists it.
			owned.add(paid);
			listener.onPurchasesUpdated(OK, Collections.singletonList(paid));
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
		// By this point the listener has run, so the app has seen the purchase before
		// launchBillingFlow returns.
		return OK;
	}

	// Not called by the app.
	@Override public int getConnectionState() { throw new UnsupportedOperationException(); }
	@Override public BillingResult isFeatureSupported(String s) { throw new UnsupportedOperationException(); }
	@Override public Purchase.PurchasesResult queryPurchases(String s) { throw new UnsupportedOperationException(); }
	@Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
	@Override public void endConnection() { throw new UnsupportedOperationException(); }
	@Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { throw new UnsupportedOperationException(); }
	@Override public void queryPurchaseHistoryAsync(String s, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
}
