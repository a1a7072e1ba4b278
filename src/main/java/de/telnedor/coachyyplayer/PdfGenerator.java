/*
 * Renders song, teleprompt and playlist listings into a PDF by inflating Android layouts, drawing
 * them onto PdfDocument pages and then offering the saved file for viewing. Each public generate
 * method stores the activity, shows a non-cancelable progress dialog and starts a background
 * thread. That thread creates a new document, calls newPage, feeds header and entry views through
 * addToCurrentPage, closes the last page with finishPage and ends in showPdfFile. The fields
 * currentPage, pageNum and pdfdoc carry the page being filled between these helpers, so newPage
 * must run before the first addToCurrentPage, and finishPage must run before showPdfFile.
 * showPdfFile writes and closes the document, then returns to the UI thread to dismiss the
 * progress dialog and ask whether to open the file.
 */
package de.telnedor.coachyyplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import de.telnedor.coachyyplayer.activity.StartActivity;
import de.telnedor.coachyyplayer.view.SectionView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import persistence.Playlist;
import persistence.Song;
import persistence.Teleprompt;
import persistence.TelepromptFiles;
import persistence.TpFromServer;

import waveformview.BufferVisualizer;
import waveformview.CheapSoundFile;
import waveformview.ProgressListener;
import waveformview.SoundFile;
import waveformview.WaveformView;

/**
 * Implements ProgressListener so that generatePdf can pass itself to CheapSoundFile.create; each
 * generate call overwrites context, progressdialog and pdfdoc, so overlapping calls on one
 * instance share these fields.
 */
public class PdfGenerator implements ProgressListener
{
    /**
     * Inflated pdftplayout whose pdflayout LinearLayout collects the views of the page being
     * built; replaced by each newPage call.
     */
    View currentPage;
    /**
     * Only ever incremented, by newPage, and passed as the page number in finishPage; it is not
     * reset between documents built by the same instance.
     */
    int pageNum;

    /**
     * Set by each generate method before its thread starts; used for inflating, file locations,
     * dialogs and runOnUiThread.
     */
    Activity context;
    /**
     * Shown on the UI thread by the generate methods and dismissed by showPdfFile on both the
     * success and the error path.
     */
    ProgressDialog progressdialog;

    /**
     * Created on the worker thread, filled page by page by finishPage and closed in showPdfFile
     * after writing.
     */
    PdfDocument pdfdoc;

    /**
     * Runs on the worker thread: picks the output location, writes and closes pdfdoc and registers
     * the file with the media scanner, then switches to the UI thread for all dialog work.
     */
    void showPdfFile(String filename, PdfDocument pdfdoc)
    {
        File filet;
        // From API 23 (M) the file goes to the app's external files directory, below that to a
        // folder in the shared external storage root; mkdir's result is ignored, so an existing
        // folder is reused and an existing file of the same name is overwritten.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            File filedir = new File(context.getExternalFilesDir(null) + "/pdfexport");
            filedir.mkdir();
            String pathfile = context.getExternalFilesDir(null) + "/pdfexport/" + filename;
            filet = new File(pathfile);
        }
        else
        {
            File filedir = new File(Environment.getExternalStorageDirectory() +"/coachyyplayerpdf");
            filedir.mkdir();
            filet = new File(Environment.getExternalStorageDirectory() +"/coachyyplayerpdf/" + filename);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            try
            {
                // Looked up by reflection because the method is not part of the public StrictMode
                // API; any failure is printed and the export continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            FileOutputStream outputStream = new FileOutputStream(filet);
            // writeTo must come before pdfdoc.close, because a closed PdfDocument can no longer be
            // written; after the close the document cannot be reused.
            pdfdoc.writeTo(outputStream);

            outputStream.close();

            pdfdoc.close();


            // Builds the one-element path array that scanFile expects; the null mime types and
            // callback let the scanner infer the type from the extension and report nothing back.
            ArrayList<String> arrfiles = new ArrayList<>();
            arrfiles.add(filet.getAbsolutePath());
            String[] allfiles = new String[arrfiles.size()];
            arrfiles.toArray(allfiles);

            MediaScannerConnection.scanFile(context, allfiles, null, null);

            final File newfile = filet;
            // Dialogs and the progress dialog have to be handled on the UI thread, so everything
            // after the write is posted there.
            context.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    progressdialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Eine Pdf-Datei wurde unter unter " + newfile.getAbsolutePath() + " erstellt. Möchtest du die Datei jetzt anzeigen?")
                            .setPositiveButton(R.string.ja, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    Intent intpdfview = new Intent(Intent.ACTION_VIEW);
                                    Uri uri;
                                    // From API 24 (N) the viewer gets a content URI from the
                                    // FileProvider registered under the package name plus
                                    // .fileprovider, and each activity returned by
                                    // queryIntentActivities is granted read access explicitly;
                                    // older versions pass a plain file URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    {
                                        intpdfview.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", newfile);

                                        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intpdfview, PackageManager.MATCH_DEFAULT_ONLY);
                                        for (ResolveInfo resolveInfo : resInfoList)
                                        {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                    }
                                    else
                                    {
                                        uri = Uri.fromFile(newfile);
                                    }

                                    intpdfview.setDataAndType(uri, "application/pdf");

                                    context.startActivity(Intent.createChooser(intpdfview, "Pdf ansehen"));
                                }
                            })
                            .setNegativeButton(R.string.nein, (dialog, id) -> dialog.dismiss()
                    );
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
        catch (final Exception e)
        {
            // Failures in creating the stream, writing or scanning end here: the toast shows the
            // exception message, and the progress dialog is dismissed so the screen is not left
            // blocked.
            context.runOnUiThread(() ->
            {
                Toast.makeText(context, "asdf " + e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
                progressdialog.dismiss();
            });
        }
    }

    /**
     * Page width and the maximum content height in PDF points (1/72 inch), the unit
     * PdfDocument.PageInfo uses; 595 × 842 is the A4 size.
     */
    public static final int A4_WIDTH = 595;
    public static final int A4_HEIGHT = 842;

    /**
     * Builds a teleprompt sheet for one song: a header with title, artist, teleprompt name, BPM,
     * length, the section bar for tplist and a waveform, then one numbered entry per teleprompt.
     * All view work runs on the worker thread on views never attached to a window, and the output
     * name is fixed as coachyyplayerpdf.pdf.
     */
    public void generatePdf(StartActivity context, Song song, TelepromptFiles tpf, ArrayList<Teleprompt> tplist)
    {
        this.context = context;

        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage(context.getString(R.string.erstelle_pdf));
        progressdialog.setCancelable(false);
        progressdialog.show();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                pdfdoc = new PdfDocument();

                // newPage inflates through context, which is assigned before the thread is
                // started.
                newPage();

                View headerlayout = context.getLayoutInflater().inflate(R.layout.pdftpheaderlayout, null);

                TextView tpTextView = headerlayout.findViewById(R.id.titleTextView);
                tpTextView.setText(song.title);

                TextView tpArtist = headerlayout.findViewById(R.id.artistTextview);
                tpArtist.setText(song.artist);

                TextView tpnameTextView = headerlayout.findViewById(R.id.tpTextView);
                tpnameTextView.setText("TP: " + tpf.getTechnique(context) + " - " + tpf.getNameOnly(context));

                TextView bpmTextView = headerlayout.findViewById(R.id.bpmTextview);
                bpmTextView.setText("BPM: " + song.bpm);

                TextView laengeTextView = headerlayout.findViewById(R.id.laengeTextview);
                laengeTextView.setText(song.getLaengeAsString());

                SectionView sectionView = headerlayout.findViewById(R.id.sectionview);
                sectionView.disableCustomFont();
                sectionView.isPdf();
                sectionView.setSections(song.duration, tplist);

                WaveformView waveformView = headerlayout.findViewById(R.id.waveformview);
                // A software layer lets the waveform draw onto the PdfDocument page canvas, which
                // is not hardware accelerated.
                waveformView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                try
                {
                    // Tracks with a spotify: path have no local audio, so the waveform is built
                    // from a stored analysis JSON instead of a decoded file.
                    if (song.filePath.startsWith("spotify:"))
                    {
                        StringBuffer fileContent = null;
                        // When no fresh read is needed, the analysis is read line by line from
                        // internal storage as <spotifyId>_analysis.json; otherwise
                        // readSpotifyAnalysis supplies it, and an IOException there leaves
                        // fileContent null so no waveform data is set.
                        if (!song.mustReadSpotifyAnalysis(context))
                        {
                            //Datei aus internem Speicher

                            fileContent = new StringBuffer();

                            FileInputStream fis = context.openFileInput(song.spotifyId + "_analysis.json");
                            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                            String line = null;
                            while ((line = reader.readLine()) != null)
                            {
                                fileContent.append(line+"\n");
                            }
                            reader.close();
                        }
                        else
                        {
                            try
                            {
                                fileContent = song.readSpotifyAnalysis(context);
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        if (fileContent != null)
                        {
                            try
                            {
                                // The parsed values become the gains of a BufferVisualizer with
                                // fixed sample rate, one channel and 2048 samples per frame; a
                                // JSONException leaves the waveform view without data.
                                float[] data = BufferVisualizer.readSpotifyString(fileContent);

                                BufferVisualizer bufferVisualizer = new BufferVisualizer();
                                bufferVisualizer.mSampleRate = 44100;
                                bufferVisualizer.mChannels = 1;
                                bufferVisualizer.samplesPerFrame = 2048;
                                bufferVisualizer.setExpectedNumSamples(0);
                                bufferVisualizer.setAllGains(data);

                                waveformView.setSoundFile(bufferVisualizer);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // Local files are decoded with this object as progress listener; the sound
                        // file is attached to the view before ReadFile fills it.
                        CheapSoundFile soundFile = CheapSoundFile.create(song.filePath, PdfGenerator.this, 5000, null, null);

                        waveformView.setSoundFile(soundFile);
                        soundFile.ReadFile(new File(song.filePath), -1, context);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (SoundFile.InvalidInputException e)
                {
                    e.printStackTrace();
                }

                System.out.println("pdf after readfile");

                // The header is added after the waveform work, so the page-fit check in
                // addToCurrentPage measures it with all its content set.
                addToCurrentPage(headerlayout);

                for (int i = 0; i < tplist.size(); i++)
                {
                    View entry = context.getLayoutInflater().inflate(R.layout.pdftplayoutentry, null);

                    TextView tpnumTextView = entry.findViewById(R.id.tpTextViewNumber);
                    // The addition happens before the string concatenation, so i = 0 shows "1", i
                    // = 1 shows "2".
                    tpnumTextView.setText(i + 1 + "");

                    TextView tpTextViewentry = entry.findViewById(R.id.tpTextView);
                    tpTextViewentry.setText(tplist.get(i).text);

                    addToCurrentPage(entry);

                    TextView colorcircleTextView = entry.findViewById(R.id.colorcircle);

                    // Values 1 to 6 select a fixed text color for the circle, and 1 also switches
                    // to the hollow ○; any other value is passed to setTextColor unchanged, e.g. 0
                    // gives a fully transparent circle.
                    int pulszone = tplist.get(i).pulszone;

                    colorcircleTextView.setText("●");

                    if (pulszone == 1)
                    {
                        colorcircleTextView.setText("○");
                        pulszone = 0xFF000000;
                    }
                    else if (pulszone == 2)
                    {
                        pulszone = 0xFF0B8DFB;
                    }
                    else if (pulszone == 3)
                    {
                        pulszone = 0xFF99FC0E;
                    }
                    else if (pulszone == 4)
                    {
                        pulszone = 0xFFFBCE00;
                    }
                    else if (pulszone == 5)
                    {
                        pulszone = 0xFFFD0003;
                    }
                    else if (pulszone == 6)
                    {
                        pulszone = 0xFFFD00D5;
                    }

                    colorcircleTextView.setTextColor(pulszone);
                }

                // The last page is never closed by addToCurrentPage, so it must be drawn here
                // before the document is written.
                finishPage(pdfdoc);

                showPdfFile("coachyyplayerpdf.pdf", pdfdoc);
            }
        }).start();
    }

    /**
     * Starts a fresh page view with a vertical pdflayout and the pdfersteseite block hidden; the
     * previous currentPage is simply replaced, so it must already have gone through finishPage or
     * it never reaches the document.
     */
    public void newPage()
    {
        currentPage = context.getLayoutInflater().inflate(R.layout.pdftplayout, null);

        LinearLayout pdfLayout = currentPage.findViewById(R.id.pdflayout);

        pdfLayout.setOrientation(LinearLayout.VERTICAL);

        View pdfsongliste = currentPage.findViewById(R.id.pdfersteseite);
        pdfsongliste.setVisibility(View.GONE);

        pageNum++;
    }

    /**
     * Measures the page content and the new view unconstrained (a measure spec of 0 means
     * UNSPECIFIED) and starts a new page when their sum exceeds A4_HEIGHT. Example: content at 800
     * and an entry of 60 give 860 > 842, so the current page is drawn and the entry opens the next
     * one. The check runs once, so a view taller than a page still lands on the fresh page.
     */
    public void addToCurrentPage(View view)
    {
        currentPage.findViewById(R.id.pdflayout).measure(0, 0);
        view.measure(0, 0);

        System.out.println(currentPage.findViewById(R.id.pdflayout).getMeasuredHeight() + " " + view.getMeasuredHeight());

        if (currentPage.findViewById(R.id.pdflayout).getMeasuredHeight() + view.getMeasuredHeight() > A4_HEIGHT)
        {
            finishPage(pdfdoc);
            newPage();
        }

        ((LinearLayout) currentPage.findViewById(R.id.pdflayout)).addView(view);
    }

    public void finishPage(PdfDocument pdfDocument)
    {
        // Page height follows the laid-out content, so pages can be shorter than A4 while the
        // width stays A4_WIDTH; layout must run before draw, or the children have no positions.
        currentPage.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentPage.layout(0, 0, currentPage.getMeasuredWidth(), currentPage.getMeasuredHeight());

        PdfDocument.PageInfo paginfo = new PdfDocument.PageInfo.Builder(A4_WIDTH, currentPage.getMeasuredHeight(), pageNum).create();
        // startPage and finishPage must be paired, since PdfDocument allows only one open page at
        // a time.
        PdfDocument.Page page = pdfDocument.startPage(paginfo);

        currentPage.draw(page.getCanvas());

        pdfDocument.finishPage(page);
    }

    /**
     * Both callbacks only satisfy ProgressListener for CheapSoundFile; progress is not displayed,
     * and reportProgress always returns false.
     */
    @Override
    public boolean reportProgress(int[][] fracDone)
    {
        return false;
    }

    @Override
    public void readAllDone()
    {
         System.out.println("pdf readalldone");
    }

    /**
     * Lists server songs under one caption header; each entry has number and title, artist, BPM,
     * length and a search link built from title and artist, and the file is saved under the given
     * filename.
     */
    public void generateSongList(Activity context, ArrayList<TpFromServer> filearrayList, String caption, String filename)
    {
        this.context = context;

        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage(context.getString(R.string.erstelle_pdf));
        progressdialog.setCancelable(false);
        progressdialog.show();

        new Thread(() ->
        {
            pdfdoc = new PdfDocument();

            newPage();

            View headerlayout = context.getLayoutInflater().inflate(R.layout.pdfsonglistheaderlayout, null);
            TextView titletv = headerlayout.findViewById(R.id.pdfsonglistcaption);
            titletv.setText(caption);

            addToCurrentPage(headerlayout);

            for (int i = 0; i < filearrayList.size(); i++)
            {
                TpFromServer tpe = filearrayList.get(i);

                View entry = context.getLayoutInflater().inflate(R.layout.pdfsongitem, null);

                TextView titleTextView = entry.findViewById(R.id.titleTextView);
                titleTextView.setText((i + 1) + " - " + tpe.title);

                TextView artistTextView = entry.findViewById(R.id.artistTextview);
                artistTextView.setText(tpe.artist);

                TextView albumTextView = entry.findViewById(R.id.albumTextview);
                albumTextView.setVisibility(View.GONE);

                TextView bpmtv = entry.findViewById(R.id.bpmTextview);

                int bpm = tpe.bpm;
                if (bpm == 0)
                {
                    // INVISIBLE rather than GONE keeps the empty BPM field's space, so the other
                    // columns of the entry stay in place.
                    bpmtv.setVisibility(View.INVISIBLE);
                }
                else
                {
                    bpmtv.setVisibility(View.VISIBLE);
                    bpmtv.setText(bpm + " BPM");
                }

                TextView laengeTextView = entry.findViewById(R.id.laengeTextview);
                laengeTextView.setText(tpe.getLaengeAsString() + " min");

                TextView url = entry.findViewById(R.id.youtubelink);

                String tmpurl = "https://www.youtube.com/results?search_query=" + tpe.title + " " + tpe.artist;
                // Every space, including those inside title and artist, becomes '+', e.g. title
                // Song One and artist Band give search_query=Song+One+Band.
                url.setText(tmpurl.replace(' ', '+'));

                url.measure(0, 0);

                int urlwidth = url.getMeasuredWidth();
                // shrink overly long links so they fit on the page
                if (urlwidth > 500)
                {
                    // The text size is scaled so the width lands near 480 px, e.g. 14 px text
                    // measuring 700 px becomes 14 / 700 × 480 = 9.6 px. The rest is corrected by a
                    // horizontal scale of 495 / width pivoted on the right edge, which applies at
                    // draw time and does not change the measured size used by addToCurrentPage.
                    float newtextsize = (url.getTextSize() / urlwidth) * 480;
                    url.setTextSize(TypedValue.COMPLEX_UNIT_PX, newtextsize);
                    url.measure(0, 0);
                    urlwidth = url.getMeasuredWidth();

                    url.setPivotX(urlwidth);
                    url.setScaleX(495/(float)urlwidth);
                    url.setPivotY(0);
                    url.setScaleX(495/(float)urlwidth);

                    System.out.println((i + 1) + ": textsize " +  newtextsize + ": " + urlwidth + " " + tpe.title);
                }

                addToCurrentPage(entry);
            }

            finishPage(pdfdoc);

            showPdfFile(filename, pdfdoc);
        }).start();
    }

    /**
     * Writes every playlist into one document, each starting on its own page: newPage opens each
     * pass and finishPage closes it, so no page is shared between two playlists. The search link
     * is hidden in these entries.
     */
    public void generateAllPlaylists(Activity context, List<Playlist> playlists)
    {
        this.context = context;

        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage(context.getString(R.string.erstelle_pdf));
        progressdialog.setCancelable(false);
        progressdialog.show();

        new Thread(() ->
        {
            pdfdoc = new PdfDocument();

            for (int k = 0; k < playlists.size(); k++)
            {
                newPage();

                List<Song> sl = playlists.get(k).getSongs(context);
                // The caption is the part of filePath after the last '/', e.g. /lists/Run.m3u
                // gives Run.m3u; without any '/', lastIndexOf returns -1 and the whole path is
                // used.
                String caption = playlists.get(k).filePath.substring(playlists.get(k).filePath.lastIndexOf("/") + 1);

                View headerlayout = context.getLayoutInflater().inflate(R.layout.pdfsonglistheaderlayout, null);
                TextView titletv = headerlayout.findViewById(R.id.pdfsonglistcaption);
                titletv.setText(caption);

                addToCurrentPage(headerlayout);

                for (int i = 0; i < sl.size(); i++)
                {
                    Song tpe = sl.get(i);

                    View entry = context.getLayoutInflater().inflate(R.layout.pdfsongitem, null);

                    TextView titleTextView = entry.findViewById(R.id.titleTextView);
                    titleTextView.setText((i + 1) + " - " + tpe.title);

                    TextView artistTextView = entry.findViewById(R.id.artistTextview);
                    artistTextView.setText(tpe.artist);

                    TextView albumTextView = entry.findViewById(R.id.albumTextview);
                    albumTextView.setVisibility(View.GONE);

                    TextView bpmtv = entry.findViewById(R.id.bpmTextview);

                    int bpm = tpe.getBpmAsInt();
                    if (bpm == 0)
                    {
                        bpmtv.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        bpmtv.setVisibility(View.VISIBLE);
                        bpmtv.setText(bpm + " BPM");
                    }

                    TextView laengeTextView = entry.findViewById(R.id.laengeTextview);
                    laengeTextView.setText(tpe.getLaengeAsString() + " min");

                    TextView url = entry.findViewById(R.id.youtubelink);
                    url.setVisibility(View.GONE);

                    addToCurrentPage(entry);
                }

                finishPage(pdfdoc);
            }

            // With an empty playlists list no page is ever started, and the document is written
            // with no pages.
            showPdfFile("playlists.pdf", pdfdoc);
        }).start();
    }

    /**
     * Uses the same entry layout as generateAllPlaylists for a single song list, with caption
     * serving as the header and as the base of the file name.
     */
    public void generatePlaylist(Activity context, List<Song> sl, String caption)
    {
        this.context = context;

        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage(context.getString(R.string.erstelle_pdf));
        progressdialog.setCancelable(false);
        progressdialog.show();

        new Thread(() ->
        {
            pdfdoc = new PdfDocument();

            newPage();

            View headerlayout = context.getLayoutInflater().inflate(R.layout.pdfsonglistheaderlayout, null);
            TextView titletv = headerlayout.findViewById(R.id.pdfsonglistcaption);
            titletv.setText(caption);

            addToCurrentPage(headerlayout);

            for (int i = 0; i < sl.size(); i++)
            {
                Song tpe = sl.get(i);

                View entry = context.getLayoutInflater().inflate(R.layout.pdfsongitem, null);

                TextView titleTextView = entry.findViewById(R.id.titleTextView);
                titleTextView.setText((i + 1) + " - " + tpe.title);

                TextView artistTextView = entry.findViewById(R.id.artistTextview);
                artistTextView.setText(tpe.artist);

                TextView albumTextView = entry.findViewById(R.id.albumTextview);
                albumTextView.setVisibility(View.GONE);

                TextView bpmtv = entry.findViewById(R.id.bpmTextview);

                int bpm = tpe.getBpmAsInt();
                if (bpm == 0)
                {
                    bpmtv.setVisibility(View.INVISIBLE);
                }
                else
                {
                    bpmtv.setVisibility(View.VISIBLE);
                    bpmtv.setText(bpm + " BPM");
                }

                TextView laengeTextView = entry.findViewById(R.id.laengeTextview);
                laengeTextView.setText(tpe.getLaengeAsString() + " min");

                TextView url = entry.findViewById(R.id.youtubelink);
                url.setVisibility(View.GONE);

                addToCurrentPage(entry);
            }

            finishPage(pdfdoc);

            String pdfname = caption;
            // The name is cut at the first dot, e.g. Run.m3u gives Run.pdf and a.b.c gives a.pdf;
            // a caption without a dot is used whole.
            if (pdfname.indexOf(".") != -1)
                pdfname = pdfname.substring(0, pdfname.indexOf("."));
            showPdfFile(pdfname + ".pdf", pdfdoc);
        }).start();
    }
}
