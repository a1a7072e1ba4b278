/*
 * Shows a list of news items fetched from a server as JSON, together with generated weekly tips
 * entries, and opens an item's link in an embedded web view. loadNews requests one page by offset
 * on a worker thread, then on the UI thread parses it into NewsObject entries appended to the
 * shared allNews list, starts one download thread per image, and re-sorts the list newest first
 * before refreshing the adapter. NewsListAdapter reads allNews directly, so each change to the
 * list is made on the UI thread and followed by notifyDataSetChanged. Tapping an entry either
 * opens the tips import screen or shows its page, and Back hides that page before leaving.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.telnedor.coachyyplayer.CustomTypefaceSpan;
import de.telnedor.coachyyplayer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.Settings;

public class NewsActivity
		extends Activity
		implements AdapterView.OnItemClickListener
{
	
	Typeface font;
	ArrayList<NewsObject> allNews = new ArrayList<>();
	ListView listview;
	ProgressDialog progressdialog;
	int openNews = 0;
	
	@Override
	public void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.newslayout);
		font = Typeface.createFromAsset(getAssets(), "L_10646.TTF");
		
		listview = findViewById(R.id.newslistview);
		listview.setAdapter(new NewsListAdapter());
		listview.setOnItemClickListener(this);
		
		// Only the first page is requested here; offset 0 is also what adds the generated tips
		// entries and closes the activity on a JSON error.
		loadNews(0);
		
		ActionBar actionbar=getActionBar();
		
		SpannableStringBuilder SS=new SpannableStringBuilder("News");
		SS.setSpan(new CustomTypefaceSpan("", font), 0, SS.length(), 0);
		actionbar.setTitle(SS);
		
	}
	
	/**
	 * Requests up to 10 items starting at offset; each call creates and shows a new progress
	 * dialog.
	 */
	void loadNews(final int offset){
		progressdialog = new ProgressDialog(this);
		progressdialog.setMessage("Hole News...");
		progressdialog.setCancelable(false);
		progressdialog.show();
		
		new Thread(new Runnable(){
			@Override
			public void run(){
				
				// Locale.toString joins language and country with an underscore, and that text is
				// sent as the land parameter.
				Locale current = getResources().getConfiguration().locale;
				String locale = current.toString();
				
				String url = "https://api.player-service.example/app_api/player_getnews.php"
							 + "?knownNews=0&offset=" + offset + "&limit=10&triggerpopup=-1&land=" + locale + "&mobile_os=1";
				
				System.out.println(url);
				try{
					URL myurl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
					InputStream in = conn.getInputStream();
					final StringBuffer answer = new StringBuffer();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					// An empty body appends the text null, which then fails JSON parsing below.
					answer.append(reader.readLine());
					String line;
					while((line = reader.readLine()) != null){
						System.out.println(line);
						answer.append(line + "\n");
					}
					reader.close();
					conn.disconnect();
					
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							String response = answer.toString().trim();
							System.out.println(response);
							// The server answers nix when it has nothing. For a later page this
							// only shows a toast and leaves the list unchanged; for offset 0 it
							// falls through, so the tips entries are still added.
							if(response.equals("nix") && offset!=0){
								//es sind keine weiteren News vorhanden
								Toast.makeText(NewsActivity.this, R.string.es_sind_keine_weiteren_nachrichten_vorhanden, Toast.LENGTH_SHORT).show();
								progressdialog.dismiss();
							}
							else{
								// Recorded for every response except a later-page nix, even if
								// parsing then fails.
								Settings.setLastTimeNewscheck(NewsActivity.this, System.currentTimeMillis());
								try{
									if(!response.equals("nix")){
										JSONArray newsJSon = new JSONArray(response);
										for(int i = 0; i < newsJSon.length(); i++){
											JSONObject jsonobject = newsJSon.getJSONObject(i);
												NewsObject news = new NewsObject();
												news.caption = jsonobject.getString("caption");
												news.text = jsonobject.getString("text");
												news.url = jsonobject.getString("url");
												news.imageUrl = jsonobject.getString("imageUrl");
												String date = jsonobject.getString("datum");
												news.datum_us = date;
												int newsid = jsonobject.getInt("id");
												// Keeps the highest id seen across all loads.
												if(Settings.getLastNewsId(NewsActivity.this) < newsid){
													Settings.setLastNewsId(NewsActivity.this, newsid);
												}
												// Converts the server's date to day.month.year for
												// display; if parsing fails the raw string is shown.
												// datum_us keeps the server form because sorting
												// relies on it.
												SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
												Date parsedDate;
												try{
													parsedDate = inputDateFormat.parse(date);
													System.out.println(parsedDate);
													SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd.MM.yyyy");
													date = outputDateFormat.format(parsedDate);
													System.out.println("Current Date Time in give format: " + date);
												}
												catch(ParseException e){
													e.printStackTrace();
												}
												news.datum = date;
												// Each image is fetched on its own thread, so images
												// may arrive in any order after the list is shown.
												if(news.imageUrl != null && !news.imageUrl.equals("")){
													new Thread(new Runnable(){
														@Override
														public void run(){
															try{
																HttpURLConnection conn = (HttpURLConnection) new URL(news.imageUrl).openConnection();
																
																// determine the image size and allocate a buffer; without a size (-1, chunked
																// transfer) the buffer grows as it fills
																int fileSize = conn.getContentLength();
																// With a known length the buffer is exact; with -1
																// it starts at 16384 bytes and doubles whenever
																// full, giving 16384, 32768, 65536 and so on.
																byte[] imgBuffer = new byte[fileSize < 0 ? 16384 : fileSize];
																
																int totalRead = 0;
																int bytesRead = -1;
																// read the image
																InputStream input = conn.getInputStream();
																// For a sized image the loop ends once totalRead
																// reaches fileSize; for an unsized one it ends only
																// through the break at end of stream.
																while(totalRead != fileSize){
																	if(totalRead == imgBuffer.length){
																		imgBuffer = Arrays.copyOf(imgBuffer, totalRead * 2);
																	}
																	// Asks for no more than what is left of the known
																	// size, or the free room in the grown buffer.
																	int remain = (fileSize < 0 ? imgBuffer.length : fileSize) - totalRead;
																	bytesRead = input.read(imgBuffer, totalRead, remain);
																	System.out.println("ImageLoader read " + bytesRead + " bytes");
																	if(bytesRead == -1 && fileSize < 0){
																		// end of an image sent without a size
																		imgBuffer = Arrays.copyOf(imgBuffer, totalRead);
																		break;
																	}
																	totalRead += bytesRead;
																	// A sized stream that ends early sets totalRead to
																	// fileSize to leave the loop, and the buffer keeps
																	// whatever was read.
																	if(bytesRead == -1){
																		// end of stream, something wrong
																		totalRead = fileSize;
																	}
																}
																input.close();
																final byte[] finalimage = imgBuffer;
																// The object itself is captured, not its position,
																// so the image reaches the right entry even after
																// the list has been re-sorted.
																runOnUiThread(new Runnable(){
																	@Override
																	public void run(){
																		news.imageData = finalimage;
																		((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
																	}
																});
																
															}
															catch(final IOException e){
																e.printStackTrace();
															}
														}
													}).start();
													
												}
												// Server entries with url tipps are dropped; tips
												// rows come only from the generated ones below.
												if(!news.url.equals("tipps")){
													//keine Tipps hier anzeigen
													allNews.add(news);
												}
										}
									}
									// First page only: adds five entries one week apart, starting
									// from the latest Friday on or before today.
									if(offset == 0){
										//fügt ab da die Tippps der Vergangenheit hinzu
										Calendar calendar = Calendar.getInstance();
										// go back to the most recent Friday
										int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
										// DAY_OF_WEEK runs from SUNDAY 1 to SATURDAY 7 with FRIDAY
										// 6; on a Wednesday diff is 4-6=-2, plus 7 gives 5 days
										// back; on a Saturday it is 1; on a Friday 0.
										int diff = day_of_week - Calendar.FRIDAY;
										if(diff < 0){
											diff += 7;
										}
										calendar.add(Calendar.DAY_OF_MONTH, -diff);
										
										SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd.MM.yyyy");
										for(int i = 0; i < 5; i++){
											
											// The current clock time is kept, so datum_us sorts
											// alongside server dates and is what a tap passes on
											// as startDate.
											String datumUs = inputDateFormat.format(calendar.getTime());
											String datum = outputDateFormat.format(calendar.getTime());
											NewsObject tipps = new NewsObject();
											tipps.datum_us = datumUs;
											tipps.datum = datum;
											tipps.caption = "Wir haben neue Musikvorschläge für dich!!";
											tipps.text = "";
											tipps.url = "tipps";
											allNews.add(tipps);
											// 1 week backwards
											calendar.add(Calendar.DAY_OF_MONTH, -7);
										}
									}
									// The yyyy-MM-dd HH:mm:ss text orders the same way as time, so
									// comparing strings works; swapping the operands puts the
									// newest first.
									Collections.sort(allNews, new Comparator<NewsObject>(){
										@Override
										public int compare(NewsObject object, NewsObject object2){
											return object2.datum_us.compareTo(object.datum_us);
										}
									});
								}
								catch(JSONException e){
									e.printStackTrace();
									showMessage("Die aktuellen Nachrichten konnten nicht abgerufen werden: " + e.getMessage());
									if(offset == 0)
										finish();
									return;
								}
								progressdialog.dismiss();
								((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
								StartActivity.hideCntBadge = true;
							}
							
						}
					});
					
				} catch(final Exception e){
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							showMessage("Die aktuellen Nachrichten konnten nicht abgerufen werden: " + e.getMessage());
							progressdialog.dismiss();
						}
					});
				}
				
			}
		}).start();
		
	}
	
	// Applies the font to all TextViews in the view hierarchy
	public void setFont(View v){
		// Walks children depth first; called only for newly inflated cells, which recycled cells
		// then keep.
		if(v instanceof ViewGroup){
			ViewGroup cont = (ViewGroup) v;
			for(int i = 0; i < cont.getChildCount(); i++){
				setFont(cont.getChildAt(i));
			}
		}
		if(v instanceof TextView){
			((TextView) v).setTypeface(font);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// Entries without a url do nothing; tipps opens the import screen with the entry's
		// datum_us; any other url loads in the web view layered over the list.
		if(allNews.get(position).url != null && !allNews.get(position).url.equals("")){
			if(allNews.get(position).url.equals("tipps")){
				Intent i = new Intent(this, TelepromptImportActivity.class);
				i.putExtra("tipps", true);
				i.putExtra("startDate", allNews.get(position).datum_us);
				// CLEAR_TOP with SINGLE_TOP reuses an existing import screen in the task and
				// removes activities above it instead of stacking a new one.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				return;
			}
			WebView webview = findViewById(R.id.newswebview);
			// A plain WebViewClient keeps link navigation inside this web view rather than handing
			// it to another app.
			webview.setWebViewClient(new WebViewClient());
			webview.loadUrl(allNews.get(position).url);
			webview.setVisibility(View.VISIBLE);
		}
	}
	
	public void showMessage(String msg){
		AlertDialog.Builder adb = new AlertDialog.Builder(this).setMessage(msg);
		adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		adb.show();
	}
	
	/**
	 * datum is the display date and datum_us the server form used for sorting; imageData stays
	 * null until its download finishes.
	 */
	class NewsObject
	{
		public String caption;
		public String text;
		public String url;
		public String datum;
		public String datum_us;
		public String imageUrl;
		public byte[] imageData;
	}
	
	class NewsListAdapter
			extends BaseAdapter
	{
		
		class ViewHolder
		{
			public TextView captiontextview, datumtextview;
			public ImageView imageView;
		}
		
		@Override
		public int getCount(){
			return allNews.size();
		}
		
		/**
		 * getItem and getItemId return placeholders; onItemClick reads allNews by position
		 * instead.
		 */
		@Override
		public Object getItem(int position){
			return null;
		}
		
		@Override
		public long getItemId(int position){
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			// Inflates, caches the views in a holder and applies the font only for new cells;
			// recycled cells reuse the holder from their tag.
			if(convertView == null){
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.newscell2, parent, false);
				holder = new ViewHolder();
				holder.datumtextview = convertView.findViewById(R.id.datumtextview);
				holder.captiontextview = convertView.findViewById(R.id.captiontextview);
				holder.imageView = convertView.findViewById(R.id.newscellimage);
				convertView.setTag(holder);
				setFont(convertView);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			NewsObject theobject = allNews.get(position);
			holder.datumtextview.setText(theobject.datum);
			//noinspection deprecation
			Spanned html_text = Html.fromHtml(theobject.caption);
			holder.captiontextview.setText(html_text);
			// The bitmap is decoded from the bytes on every bind; the image is cleared when
			// nothing applies so a recycled cell does not keep its previous picture.
			if(theobject.imageData != null){
				Bitmap img = BitmapFactory.decodeByteArray(theobject.imageData, 0, theobject.imageData.length);
				holder.imageView.setImageBitmap(img);
			}
			else if(theobject.url.equals("tipps")){
				holder.imageView.setImageResource(R.drawable.coachyy_player_icon_192);
			}
			else{
				holder.imageView.setImageDrawable(null);
			}
			return convertView;
		}
	}
	
	/**
	 * Back first hides an open web view and only leaves the activity when none is visible.
	 */
	@Override
	public void onBackPressed(){
		WebView webview = findViewById(R.id.newswebview);
		if(webview.getVisibility() == View.VISIBLE){
			webview.setVisibility(View.GONE);
		}
		else{
			super.onBackPressed();
		}
	}
}
