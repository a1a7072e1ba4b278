/*
 * Shows the teleprompt files stored for one song and lets the user pick the active one or create a
 * new one. onCreate looks up the song from the "filePath" intent extra, loads its TelepromptFiles
 * rows into tpflist, and counts the Teleprompt rows for each file. MainMenuAdapter draws four
 * fixed action rows followed by one row per file. onItemClick dispatches on the row position, and
 * tapping a file row stores its index in selectedRow and redraws the list. Both selecttp and the
 * OK button in tpneu's dialog clear isActive on every loaded file, mark one file active, set
 * StartActivity.activeTpModified and finish the activity.
 */
package de.telnedor.coachyyplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import de.telnedor.coachyyplayer.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import persistence.DatabaseHelper;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;

public class TpManagerActivity extends Activity implements OnItemClickListener {
	/**
	 * Loaded in onCreate. Its filePath is the key for the file query and is copied into every
	 * newly created file.
	 */
	Song song;

	/**
	 * Starts empty, so if the query fails the list shows only the four action rows. Entry i is
	 * drawn at list row i + 4.
	 */
	ArrayList<TelepromptFiles> tpflist = new ArrayList<TelepromptFiles>();
	/**
	 * Array order is the row order; onItemClick acts on positions 0 to 3, so reordering here
	 * changes which button does what.
	 */
	String[] btns = { "Importieren", "Login", "Export", "Neu" };

	/**
	 * Index into tpflist of the tapped file row, with -1 meaning no row is chosen. The adapter
	 * compares it with each row's index, so -1 shows no row button. For example, tapping list row
	 * 5 sets it to 1.
	 */
	int selectedRow = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpmanager);

		// If no song matches the path, the activity shows a toast and finishes. The return stops
		// the rest of onCreate from running with a null song.
		song = Song.getSongByFilePath(this,
				this.getIntent().getExtras().getString("filePath"));
		if (song == null) {
			Toast.makeText(this, "Ein Fehler ist aufgetreten :(",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		((TextView) findViewById(R.id.titleTextView)).setText(song.title);
		((TextView) findViewById(R.id.artistTextview)).setText(song.artist);

		DatabaseHelper helper = DatabaseHelper.createDatabaseHelper(this);

		try {
			Dao<TelepromptFiles, Integer> tpfdao = helper
					.getDao(TelepromptFiles.class);
			QueryBuilder<TelepromptFiles, Integer> qb = tpfdao.queryBuilder();
			// SelectArg passes the path to the query as a bound argument instead of placing it in
			// the SQL text.
			SelectArg sa = new SelectArg(song.filePath);
			qb.where().eq("filePath", sa);
			PreparedQuery<TelepromptFiles> preparedQuery = qb.prepare();
			List<TelepromptFiles> list = tpfdao.query(preparedQuery);
			tpflist = (ArrayList<TelepromptFiles>) list;
		} catch (SQLException e) {
			// On failure the stack trace is printed and tpflist keeps its empty initial list.
			e.printStackTrace();
		}

		// Runs one count query per file and counts the Teleprompt rows whose tpId equals the
		// file's id. The count is stored on the file object, and the cell shows it as, for
		// example, "3 marks".
		for (int i = 0; i < tpflist.size(); i++) {
			try {
				Dao<Teleprompt, Integer> tpDao = helper
						.getDao(Teleprompt.class);
				QueryBuilder<Teleprompt, Integer> statementBuilder = tpDao
						.queryBuilder();
				statementBuilder.where().eq("tpId", tpflist.get(i).id);
				// Turns the statement into a count query, which is what countOf reads from the
				// prepared statement.
				statementBuilder.setCountOf(true);
				tpflist.get(i).count = (int) tpDao
						.countOf(statementBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// The adapter is attached only after the counts are filled in, because getView reads
		// tpflist and count when it draws.
		ListView lv = findViewById(R.id.tpmainlistview);
		BaseAdapter mainMenuAdapter = new MainMenuAdapter();
		lv.setAdapter(mainMenuAdapter);
		lv.setOnItemClickListener(this);

	}

	/**
	 * Opens a dialog without a title bar that asks for a name. The v argument is not used;
	 * onItemClick passes null.
	 */
	public void tpneu(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.neueplaylist, null);

		final EditText neuePlaylistNameEditText = layout
				.findViewById(R.id.neuePlaylistNameEditText);

		neuePlaylistNameEditText.setHint("name");

		layout.findViewById(R.id.okbutton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A name that is blank after trimming is rejected with a toast, and the
						// dialog stays open.
						if (neuePlaylistNameEditText.getText().toString()
								.trim().equals("")) {
							Toast.makeText(TpManagerActivity.this,
									"Name eingeben...", Toast.LENGTH_SHORT)
									.show();
						} else {
							((InputMethodManager) neuePlaylistNameEditText
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											neuePlaylistNameEditText
													.getWindowToken(), 0);
							// The stored name is the untrimmed text, so "  Intro " is saved with
							// its spaces.
							String name = neuePlaylistNameEditText.getText()
									.toString();
							dialog.dismiss();
							DatabaseHelper helper = DatabaseHelper
									.createDatabaseHelper(TpManagerActivity.this);
							try {
								Dao<TelepromptFiles, Integer> tpfdao = helper
										.getDao(TelepromptFiles.class);

								// Every loaded file is deactivated and updated before the new file
								// is created as active, so the new one is the only active file
								// among those loaded.
								for (int i = 0; i < tpflist.size(); i++) {
									if (tpflist.get(i).isActive) {
										tpflist.get(i).isActive = false;
										tpfdao.update(tpflist.get(i));
									}
								}

								TelepromptFiles tpf = new TelepromptFiles();
								tpf.name = name;
								tpf.filePath = song.filePath;
								tpf.isActive = true;

								tpfdao.create(tpf);

								// The new file is appended and the list is redrawn, even though
								// the activity finishes right afterwards.
								tpflist.add(tpf);

								((BaseAdapter) ((ListView) findViewById(R.id.tpmainlistview))
										.getAdapter()).notifyDataSetChanged();

								StartActivity.activeTpModified = true;

								finish();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				});

		layout.findViewById(R.id.abbrechenbutton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						((InputMethodManager) neuePlaylistNameEditText
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										neuePlaylistNameEditText
												.getWindowToken(), 0);
						dialog.dismiss();
					}
				});

		dialog.setContentView(layout);

		dialog.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
			}
		});

		// After the dialog is shown, the keyboard is requested as visible and toggled on, and the
		// name field takes focus so that typing goes into it.
		dialog.show();
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		neuePlaylistNameEditText.requestFocus();
	}

	/**
	 * Positions 0 to 3 match btns (import, login, export, new). Positions 4 and above are file
	 * rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position: row index; rows 0-3 are the buttons, the teleprompt files follow

		if (position == 0) {
			startActivity(new Intent(this, TelepromptImportActivity.class));
		}
		if (position == 2) {
			startActivity(new Intent(this, TelepromptExportActivity.class));
		}
		if (position == 1) {
			for (int i = 0; i < tpflist.size(); i++) {

			}

		}
		if (position == 3) {
			tpneu(null);
		}
		// For example, position 6 gives selectedRow 2, and notifyDataSetChanged redraws the list
		// so that only the third file's row shows its button.
		if (position >= 4) {
			selectedRow = position - 4;
			((BaseAdapter) ((ListView) findViewById(R.id.tpmainlistview))
					.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Indexes tpflist with selectedRow, so a file row must have been tapped first. Inside the
	 * catch, a failed update is only printed, but the flag is still set and the activity still
	 * finishes.
	 */
	public void selecttp(View v) {

		DatabaseHelper helper = DatabaseHelper
				.createDatabaseHelper(TpManagerActivity.this);
		try {
			Dao<TelepromptFiles, Integer> tpfdao = helper
					.getDao(TelepromptFiles.class);

			// The loop clears isActive before the selected file is set. If the selected file was
			// already active, it is cleared and then set again, and it ends up active.
			for (int i = 0; i < tpflist.size(); i++) {
				if (tpflist.get(i).isActive) {
					tpflist.get(i).isActive = false;
					tpfdao.update(tpflist.get(i));
				}
			}

			tpflist.get(selectedRow).isActive = true;
			tpfdao.update(tpflist.get(selectedRow));

		} catch (SQLException e) {
			e.printStackTrace();
		}

		StartActivity.activeTpModified = true;

		finish();
	}

	/**
	 * Row count is tpflist.size() + 4. getItem returns null and getItemId returns 0 for every row,
	 * so click handling depends only on the position.
	 */
	class MainMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tpflist.size() + 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView : the view to reuse, if possible

			if (position < 4) {
				// Action rows are inflated anew each time and get no tag.
				ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(
						R.layout.mybutton, parent, false);
				((TextView) vg.findViewById(R.id.btn))
						.setText(btns[position]);
				return vg;
			}

			ViewHolder holder;

			// A recycled action row has no tag, so it is not reused as a file cell, and a new cell
			// is inflated instead.
			if (convertView == null || convertView.getTag() == null) {

				convertView = getLayoutInflater().inflate(R.layout.tpmlistcell,
						parent, false);
				holder = new ViewHolder();

				holder.filepath = convertView
						.findViewById(R.id.filenameTextview);
				holder.numTitles = convertView
						.findViewById(R.id.trackCountTextView);

				holder.isnichdaview = convertView
						.findViewById(R.id.isnichdaview);

				// Hidden once when the cell is created. Nothing else here changes it, so reused
				// cells keep it hidden.
				holder.isnichdaview.setVisibility(View.GONE);

				holder.tpmbtn = convertView
						.findViewById(R.id.tpmbtn);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Converts the list position to a tpflist index, so position 4 becomes file 0.
			int rowIndex = position - 4;
			holder.filepath.setText((tpflist.get(rowIndex)).name);
			holder.numTitles.setText(tpflist.get(rowIndex).count + " marks");

			// INVISIBLE keeps the button's space in the layout, so the cell does not shift when
			// the selection moves.
			if (rowIndex == selectedRow) {
				holder.tpmbtn.setVisibility(View.VISIBLE);
			} else {
				holder.tpmbtn.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		/**
		 * Holds the child views looked up once when a cell is created, so reused cells skip
		 * findViewById.
		 */
		class ViewHolder {
			TextView filepath;
			TextView numTitles;
			TextView isnichdaview;
			TextView tpmbtn;
		}
	}
}
