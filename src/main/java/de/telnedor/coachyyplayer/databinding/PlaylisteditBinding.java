package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobeta.android.dslv.DragSortListView;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.PlaylistListview;
import de.telnedor.coachyyplayer.view.SwitchableViewPager;

/**
 * Binds 22 looked-up views of R.layout.playlistedit plus the root, which is exposed both as
 * getRoot() and as playlisteditrootview. A missing id or a view of the wrong class stops bind with
 * an exception, so no field is null once construction succeeds.
 */
public final class PlaylisteditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View alphaView;

  @NonNull
  public final ListView filesListview;

  @NonNull
  public final ListView importplaylistlistview;

  @NonNull
  public final TextView keineTracksTextview;

  @NonNull
  public final ListView playlistListview;

  @NonNull
  public final TextView playlistNameView;

  @NonNull
  public final TextView playlistNameView2;

  @NonNull
  public final TextView playlistduration;

  @NonNull
  public final TextView playlistduration2;

  /**
   * This is the same object as rootView and getRoot(), not a separate child view. Changing one
   * changes the other.
   */
  @NonNull
  public final RelativeLayout playlisteditrootview;

  @NonNull
  public final LinearLayout playlistheaderlayout2;

  @NonNull
  public final TextView playlisttrackcount;

  @NonNull
  public final TextView playlisttrackcount2;

  @NonNull
  public final PlaylistListview playlistviewnew;

  @NonNull
  public final EditText searchtextview;

  @NonNull
  public final DragSortListView songsInPlaylist;

  @NonNull
  public final LinearLayout sortlayout;

  @NonNull
  public final LinearLayout sortlist;

  @NonNull
  public final TextView sorttextview;

  @NonNull
  public final View splitline1;

  @NonNull
  public final View splitline2;

  @NonNull
  public final TextView titelhinzu;

  @NonNull
  public final SwitchableViewPager viewpager;

  private PlaylisteditBinding(@NonNull RelativeLayout rootView, @NonNull View alphaView,
      @NonNull ListView filesListview, @NonNull ListView importplaylistlistview,
      @NonNull TextView keineTracksTextview, @NonNull ListView playlistListview,
      @NonNull TextView playlistNameView, @NonNull TextView playlistNameView2,
      @NonNull TextView playlistduration, @NonNull TextView playlistduration2,
      @NonNull RelativeLayout playlisteditrootview, @NonNull LinearLayout playlistheaderlayout2,
      @NonNull TextView playlisttrackcount, @NonNull TextView playlisttrackcount2,
      @NonNull PlaylistListview playlistviewnew, @NonNull EditText searchtextview,
      @NonNull DragSortListView songsInPlaylist, @NonNull LinearLayout sortlayout,
      @NonNull LinearLayout sortlist, @NonNull TextView sorttextview, @NonNull View splitline1,
      @NonNull View splitline2, @NonNull TextView titelhinzu,
      @NonNull SwitchableViewPager viewpager) {
    this.rootView = rootView;
    this.alphaView = alphaView;
    this.filesListview = filesListview;
    this.importplaylistlistview = importplaylistlistview;
    this.keineTracksTextview = keineTracksTextview;
    this.playlistListview = playlistListview;
    this.playlistNameView = playlistNameView;
    this.playlistNameView2 = playlistNameView2;
    this.playlistduration = playlistduration;
    this.playlistduration2 = playlistduration2;
    this.playlisteditrootview = playlisteditrootview;
    this.playlistheaderlayout2 = playlistheaderlayout2;
    this.playlisttrackcount = playlisttrackcount;
    this.playlisttrackcount2 = playlisttrackcount2;
    this.playlistviewnew = playlistviewnew;
    this.searchtextview = searchtextview;
    this.songsInPlaylist = songsInPlaylist;
    this.sortlayout = sortlayout;
    this.sortlist = sortlist;
    this.sorttextview = sorttextview;
    this.splitline1 = splitline1;
    this.splitline2 = splitline2;
    this.titelhinzu = titelhinzu;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylisteditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylisteditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater. The view is attached below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.playlistedit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylisteditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, on failure, the block exits with id naming
      // the first view not found. Reordering these steps changes which name the exception reports
      // when several views are missing.
      id = R.id.alphaView;
      View alphaView = ViewBindings.findChildViewById(rootView, id);
      if (alphaView == null) {
        break missingId;
      }

      id = R.id.filesListview;
      ListView filesListview = ViewBindings.findChildViewById(rootView, id);
      if (filesListview == null) {
        break missingId;
      }

      id = R.id.importplaylistlistview;
      ListView importplaylistlistview = ViewBindings.findChildViewById(rootView, id);
      if (importplaylistlistview == null) {
        break missingId;
      }

      id = R.id.keineTracksTextview;
      TextView keineTracksTextview = ViewBindings.findChildViewById(rootView, id);
      if (keineTracksTextview == null) {
        break missingId;
      }

      id = R.id.playlistListview;
      ListView playlistListview = ViewBindings.findChildViewById(rootView, id);
      if (playlistListview == null) {
        break missingId;
      }

      id = R.id.playlistNameView;
      TextView playlistNameView = ViewBindings.findChildViewById(rootView, id);
      if (playlistNameView == null) {
        break missingId;
      }

      id = R.id.playlistNameView2;
      TextView playlistNameView2 = ViewBindings.findChildViewById(rootView, id);
      if (playlistNameView2 == null) {
        break missingId;
      }

      id = R.id.playlistduration;
      TextView playlistduration = ViewBindings.findChildViewById(rootView, id);
      if (playlistduration == null) {
        break missingId;
      }

      id = R.id.playlistduration2;
      TextView playlistduration2 = ViewBindings.findChildViewById(rootView, id);
      if (playlistduration2 == null) {
        break missingId;
      }

      // No lookup is done for playlisteditrootview; the root itself is used. The cast sits in the
      // middle of the sequence, so a root that is not a RelativeLayout throws ClassCastException
      // here. That happens even if one of the later views is also missing, and so the missing-view
      // error is never reached.
      RelativeLayout playlisteditrootview = (RelativeLayout) rootView;

      id = R.id.playlistheaderlayout2;
      LinearLayout playlistheaderlayout2 = ViewBindings.findChildViewById(rootView, id);
      if (playlistheaderlayout2 == null) {
        break missingId;
      }

      id = R.id.playlisttrackcount;
      TextView playlisttrackcount = ViewBindings.findChildViewById(rootView, id);
      if (playlisttrackcount == null) {
        break missingId;
      }

      id = R.id.playlisttrackcount2;
      TextView playlisttrackcount2 = ViewBindings.findChildViewById(rootView, id);
      if (playlisttrackcount2 == null) {
        break missingId;
      }

      id = R.id.playlistviewnew;
      // PlaylistListview, DragSortListView and SwitchableViewPager are specific classes. The
      // layout must place that class or a subclass under each of these ids, or the assignment
      // throws ClassCastException.
      PlaylistListview playlistviewnew = ViewBindings.findChildViewById(rootView, id);
      if (playlistviewnew == null) {
        break missingId;
      }

      id = R.id.searchtextview;
      EditText searchtextview = ViewBindings.findChildViewById(rootView, id);
      if (searchtextview == null) {
        break missingId;
      }

      id = R.id.songsInPlaylist;
      DragSortListView songsInPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (songsInPlaylist == null) {
        break missingId;
      }

      id = R.id.sortlayout;
      LinearLayout sortlayout = ViewBindings.findChildViewById(rootView, id);
      if (sortlayout == null) {
        break missingId;
      }

      id = R.id.sortlist;
      LinearLayout sortlist = ViewBindings.findChildViewById(rootView, id);
      if (sortlist == null) {
        break missingId;
      }

      id = R.id.sorttextview;
      TextView sorttextview = ViewBindings.findChildViewById(rootView, id);
      if (sorttextview == null) {
        break missingId;
      }

      id = R.id.splitline1;
      View splitline1 = ViewBindings.findChildViewById(rootView, id);
      if (splitline1 == null) {
        break missingId;
      }

      id = R.id.splitline2;
      View splitline2 = ViewBindings.findChildViewById(rootView, id);
      if (splitline2 == null) {
        break missingId;
      }

      id = R.id.titelhinzu;
      TextView titelhinzu = ViewBindings.findChildViewById(rootView, id);
      if (titelhinzu == null) {
        break missingId;
      }

      id = R.id.viewpager;
      SwitchableViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast again here. Both casts yield the same object that was checked at the
      // earlier cast, so this one cannot fail.
      return new PlaylisteditBinding((RelativeLayout) rootView, alphaView, filesListview,
          importplaylistlistview, keineTracksTextview, playlistListview, playlistNameView,
          playlistNameView2, playlistduration, playlistduration2, playlisteditrootview,
          playlistheaderlayout2, playlisttrackcount, playlisttrackcount2, playlistviewnew,
          searchtextview, songsInPlaylist, sortlayout, sortlist, sorttextview, splitline1,
          splitline2, titelhinzu, viewpager);
    }
    // Reached only through a break. id still holds the identifier that failed, and its resource
    // name in the usual package:type/entry form goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
