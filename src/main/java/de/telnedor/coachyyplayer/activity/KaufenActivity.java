/*
 * Runs an in-app subscription purchase and then registers the resulting purchase token with a
 * remote server. onCreate shows a blocking progress dialog, builds a BillingClient with a listener
 * for completed purchases and starts its connection; the buy button is disabled if setup fails or
 * the service disconnects. The button handler kaufen checks the stored login and pro state, then
 * queries existing subscriptions: a matching one is registered directly, otherwise startPurchase
 * fetches the product details and launches the billing flow tagged with a hash of the user name.
 * enableAboOnServer makes the network call on a worker thread and posts the result to the UI
 * thread, storing the pro state on success.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import persistence.Settings;

public class KaufenActivity extends Activity{
	
	public static final String coachyyplayer_year = "coachyyplayer_year_noabo";
	public static final String coachyyplayer_abo = "coachyplayer_year";
	
	public static final String ABO_LOGGING_TAG = "coachyyPlayerAboLogging";
	
	/**
	 * Created in onCreate and shared by the purchase listener, kaufen and startPurchase.
	 */
	private BillingClient billingClient;
	private ProgressDialog progressdialog;
	
	/**
	 * Returns the Base64 text of the SHA-256 digest of the string's bytes in the platform default
	 * charset; with Base64.DEFAULT the result ends in a line break. Whatever is compared against a
	 * purchase's account id must come from this same function. If SHA-256 is unavailable the plain
	 * value is returned instead.
	 */
	private static String generateHash(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(value.getBytes());
			return Base64.encodeToString(digest.digest(), Base64.DEFAULT);
		} catch (NoSuchAlgorithmException e) {
        	// Nothing can be done, android is broken
        }
		return value;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaufen);
		
		//Progressscreen anzeigen
		progressdialog = new ProgressDialog(this);
		progressdialog.setMessage("Login...");
		progressdialog.setCancelable(false);
		// Not cancelable, so the user cannot act until onBillingSetupFinished or
		// onBillingServiceDisconnected dismisses it.
		progressdialog.show();
		
		BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(this);
		billingClientBuilder.enablePendingPurchases();
		// Called by the billing library when a purchase flow ends; response code 0 is OK. Each
		// purchase whose SKU list contains the subscription constant is sent to the server in
		// turn; other items are ignored.
		PurchasesUpdatedListener purchasesUpdatedListener = (result, purchases) -> {
			if (result.getResponseCode() == 0 && purchases != null) {
				for (Purchase purchase : purchases) {
					//Check if subscription purchase
					if (purchase.getSkus().contains(coachyyplayer_abo)) {
						enableAboOnServer(purchase.getPurchaseToken());
						Toast.makeText(getBaseContext(), "Coachyy Player Pro erfolgreich freigeschaltet", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
		
		billingClientBuilder.setListener(purchasesUpdatedListener);
		billingClient = billingClientBuilder.build();
		
		billingClient.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Posted to the UI thread because dismissing the dialog and changing views must
				// happen there.
				runOnUiThread(() -> {
					//do on billing setup done
					progressdialog.dismiss();
					if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK){
						Toast.makeText(KaufenActivity.this, "Inapp Käufe sind leider nicht verfügbar!", Toast.LENGTH_LONG).show();
						findViewById(R.id.jetztkaufenbtn).setEnabled(false);
					}
				});
			}
			// The connection is not restarted here, so the button stays disabled until the
			// activity is created again.
			public void onBillingServiceDisconnected() {
				runOnUiThread(() -> {
					//do on billing shutdown
					
					progressdialog.dismiss();
					findViewById(R.id.jetztkaufenbtn).setEnabled(false);
				});
			}
		});
		
	}
	
	private void startPurchase(String hashedUserName) {
		// Purchase

		List<String> skuList = new ArrayList<> ();
		skuList.add(coachyyplayer_abo);
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
		billingClient.querySkuDetailsAsync(params.build(),
				(billingResult, skuDetailsList) -> {
					boolean success = false;
					// Process the result.
					if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
						for (SkuDetails skuDetails : skuDetailsList) {
							if(skuDetails.getSku().equals(coachyyplayer_abo)){
								BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
								builder.setSkuDetails(skuDetails);
								builder.setObfuscatedAccountId(hashedUserName);
								// Launch the billing flow
								BillingFlowParams flowParams = builder.build();
								billingClient.launchBillingFlow(KaufenActivity.this, flowParams);
								success = true;
								break;
							}
						}
					}
					// Reached when the query failed, returned null or lacked the SKU; in the last
					// case the toast shows code 0.
					if(!success){
						Toast.makeText(getBaseContext(), getString(R.string.inapp_purchase_nicht_moeglich_errorcode) + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
					}
				}
		);
	}
	
	/**
	 * Click handler for the buy button. No stored user name, or pro already active, ends in a
	 * dialog that closes the activity; otherwise existing subscriptions are checked before any new
	 * purchase is started.
	 */
	public void kaufen(View v){
		if(Settings.getUserName(this).equals("")){
			AlertDialog.Builder adb = new AlertDialog.Builder(this)
					.setMessage(R.string.sie_muessen_sicher_erst_einloggen_bevor);
			adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
				dialog.dismiss();
				finish();
			});
			adb.show();
		}
		else if(Settings.getProUser(this) && Settings.getDaysAboRemaining(this)>=8){
			AlertDialog.Builder adb = new AlertDialog.Builder(this)
					.setMessage(R.string.sie_haben_coachyy_player_pro_bereits_gekauft);
			adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
				dialog.dismiss();
				finish();
			});
			adb.show();
		}
		else{
			billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
					(billingResult, list) -> {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							String hashedUserName = generateHash(Settings.getUserName(KaufenActivity.this));
							for (Purchase purchase : list) {
								if (purchase.getSkus().contains(coachyyplayer_abo)) {
									if (purchase.getAccountIdentifiers() == null) {
										enableAboOnServer(purchase.getPurchaseToken());
									} else {
										String accountName = purchase.getAccountIdentifiers().getObfuscatedAccountId();
										// The purchase is registered when its account id is null,
										// empty or equal to the current user's hash; a different
										// non-empty hash belongs to another login and only a
										// message is shown.
										if(accountName != null && !accountName.isEmpty() && !accountName.equals(hashedUserName)){
											// Just show alert a preexisting purchase exists with an account hash
											showMessage(getString(R.string.message_purchase_different_account), true);
										}
										else{
											//Alles gut, user kann so freischalten
											enableAboOnServer(purchase.getPurchaseToken());
										}
									}
									// Stops at the first matching subscription, so no new purchase
									// is launched while one already exists.
									return;
								}
							}
							//	if noting bought yet -> start purchase
							startPurchase(hashedUserName);
						}
						else{
							Toast.makeText(getBaseContext(), getString(R.string.inapp_purchase_nicht_moeglich_errorcode) + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	public void showMessage(String message, boolean finishOnOk){
		AlertDialog.Builder adb=new AlertDialog.Builder(this)
				.setMessage(message);
		adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
			dialog.dismiss();
			if(finishOnOk)
				finish();
		});
		adb.show();
	}

	/**
	 * Sends the token and the stored credentials to the server on a new thread and shows the
	 * outcome in dialogs. A reply counts as success when its first space-separated field is a
	 * positive number of seconds and the second is exactly OK; for example a first field of 100
	 * becomes 100000 ms.
	 */
	public void enableAboOnServer(String purchaseToken){
		
		final String username = Settings.getUserName(this);
		final String password = Settings.getPassword(this);

		new Thread(() -> {
			final StringBuffer answer = new StringBuffer();
			try{
				String url = "https://api.player-service.example/app_api/player_updateAbo_android.php?username=" +
						URLEncoder.encode(username)+"&password="+password+"&androidPurchaseToken="+purchaseToken;
				URL myurl = new URL(url);
				HttpURLConnection conn= (HttpURLConnection) myurl.openConnection();
				InputStream in = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				// The first line is appended without a newline and later lines are joined straight
				// onto it, so only a one-line reply can leave the second field as exactly OK; an
				// empty body appends the text null, which fails the check.
				answer.append(reader.readLine());
				String line;
				while ((line = reader.readLine()) != null){
					System.out.println(line);
					answer.append(line+"\n");
				}
				reader.close();
				conn.disconnect();

				runOnUiThread(() -> {
					// handle response
					String[] responseStringArray = answer.toString().split(" ");
					if (responseStringArray.length > 1 && responseStringArray[1].equals("OK")) {
						try {
							// Seconds are multiplied into milliseconds for SimpleDateFormat; zero
							// or a negative value is treated as an error.
							long timestamp = Long.parseLong(responseStringArray[0]) * 1000L;
							if (timestamp > 0) {
								// On success the pro flag is stored with the expiry as a midnight
								// date string and two dialogs are shown; confirming the first one
								// closes the activity.
								showMessage(getString(R.string.coachyy_player_pro_erfolgreich_freigeschaltet), true);
								//Freischalten
								Settings.setProUser(KaufenActivity.this, true, new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.US).format(timestamp));
								showMessage("Das Abo wurde erfolgreich auf dem Server registriert und ist bis zum "
										+ new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
										.format(timestamp)
										+ " gültig. Es wird automatisch verlängert, sofern Sie es nicht im Google Playstore kündigen.", false);
							} else {
								showMessage(getString(R.string.ein_fehler_aufgetreten_bitte_erneut_keine_kosten) + answer.toString(), false);
							}
						} catch (NumberFormatException e) {
							showMessage(getString(R.string.ein_fehler_aufgetreten_bitte_erneut_keine_kosten) + answer.toString(), false);

						}
					} else {
						showMessage(getString(R.string.ein_fehler_aufgetreten_bitte_erneut_keine_kosten) + answer.toString(), false);
					}
				});
			}
			catch (Exception e){
				// Network failures, including error statuses that make getInputStream throw, and
				// any other exception end in an error dialog posted to the UI thread.
				e.printStackTrace();

				runOnUiThread(() ->
						showMessage(getString(R.string.ein_fehler_aufgetreten_bitte_erneut_keine_kosten) + e.getMessage(), false));

			}
		}).start();
	}
}
