/*
 * Holds typed references to the views of the listcell layout, so callers need no repeated id
 * lookups. An instance comes from inflate, which builds the layout and hands its root to bind, or
 * from bind called directly on a view tree that already exists. bind looks up each required child
 * id in a fixed order and passes all of them to the private constructor, so an instance exists
 * only when every view was found; otherwise it throws, naming the first missing id. The root must
 * be a LinearLayout, and the object keeps no state beyond its final references.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.LayoutTest1;

/**
 * Final with a private constructor, so the static inflate and bind methods are the only way to
 * obtain one.
 */
public final class ListcellBinding implements ViewBinding {
  /**
   * Outer view of the layout, kept private and exposed through getRoot with its LinearLayout type
   * rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the child view found under the id of the same name and is assigned
   * once in the constructor. Because bind throws before construction when any view is missing,
   * none of these fields is ever null.
   */
  @NonNull
  public final TextView artistTextview;

  /**
   * Typed as the app's LayoutTest1 class, so the view with this id in the layout must be of that
   * class; otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LayoutTest1 artistkommentarlayout;

  @NonNull
  public final TextView bpmTextview;

  @NonNull
  public final ImageView directoryImg;

  /**
   * Held only as a plain View, so anything beyond View methods needs a cast by the caller.
   */
  @NonNull
  public final View dragview;

  @NonNull
  public final ImageView dragviewimage;

  @NonNull
  public final ImageView expandImg;

  @NonNull
  public final TextView filenameTextview;

  @NonNull
  public final TextView filenameTextview2;

  @NonNull
  public final TextView isnichdaview;

  @NonNull
  public final TextView kommentarTextview;

  @NonNull
  public final RelativeLayout listcellLayout;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView llaengeTextview;

  @NonNull
  public final ImageView musikanalysetitledonehaken;

  @NonNull
  public final TextView playlistNameView;

  @NonNull
  public final RelativeLayout playlistlayout;

  @NonNull
  public final ImageView privatecircle;

  @NonNull
  public final ImageView selectImg;

  @NonNull
  public final ImageView selectImg2;

  @NonNull
  public final ImageView spotifyImg;

  @NonNull
  public final TextView tag1Textview;

  @NonNull
  public final TextView tag2Textview;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topSpace;

  @NonNull
  public final RelativeLayout tpll;

  /**
   * Only stores the references, with no lookups or checks; bind has already confirmed that all 26
   * child views exist.
   */
  private ListcellBinding(@NonNull LinearLayout rootView, @NonNull TextView artistTextview,
      @NonNull LayoutTest1 artistkommentarlayout, @NonNull TextView bpmTextview,
      @NonNull ImageView directoryImg, @NonNull View dragview, @NonNull ImageView dragviewimage,
      @NonNull ImageView expandImg, @NonNull TextView filenameTextview,
      @NonNull TextView filenameTextview2, @NonNull TextView isnichdaview,
      @NonNull TextView kommentarTextview, @NonNull RelativeLayout listcellLayout,
      @NonNull LinearLayout ll, @NonNull TextView llaengeTextview,
      @NonNull ImageView musikanalysetitledonehaken, @NonNull TextView playlistNameView,
      @NonNull RelativeLayout playlistlayout, @NonNull ImageView privatecircle,
      @NonNull ImageView selectImg, @NonNull ImageView selectImg2, @NonNull ImageView spotifyImg,
      @NonNull TextView tag1Textview, @NonNull TextView tag2Textview,
      @NonNull TextView titleTextView, @NonNull View topSpace, @NonNull RelativeLayout tpll) {
    this.rootView = rootView;
    this.artistTextview = artistTextview;
    this.artistkommentarlayout = artistkommentarlayout;
    this.bpmTextview = bpmTextview;
    this.directoryImg = directoryImg;
    this.dragview = dragview;
    this.dragviewimage = dragviewimage;
    this.expandImg = expandImg;
    this.filenameTextview = filenameTextview;
    this.filenameTextview2 = filenameTextview2;
    this.isnichdaview = isnichdaview;
    this.kommentarTextview = kommentarTextview;
    this.listcellLayout = listcellLayout;
    this.ll = ll;
    this.llaengeTextview = llaengeTextview;
    this.musikanalysetitledonehaken = musikanalysetitledonehaken;
    this.playlistNameView = playlistNameView;
    this.playlistlayout = playlistlayout;
    this.privatecircle = privatecircle;
    this.selectImg = selectImg;
    this.selectImg2 = selectImg2;
    this.spotifyImg = spotifyImg;
    this.tag1Textview = tag1Textview;
    this.tag2Textview = tag2Textview;
    this.titleTextView = titleTextView;
    this.topSpace = topSpace;
    this.tpll = tpll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root itself rather than a copy, so changes made through it show in the
    // displayed layout.
    return rootView;
  }

  @NonNull
  public static ListcellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent, and the caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListcellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflating with true would return the
    // parent instead of the layout root. Passing parent still lets the inflater build layout
    // params of the parent's type; the attaching is done by hand below.
    View root = inflater.inflate(R.layout.listcell, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListcellBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labeled block: a missing view breaks out to the error path after the block, and the return
    // inside runs only when all lookups succeed. Lookups stop at the first gap. For example, if
    // directoryImg is absent, id is R.id.directoryImg, and dragview and every later id are never
    // searched.
    missingId: {
      id = R.id.artistTextview;
      // findChildViewById searches the views below rootView and returns null when no view there
      // has this id.
      TextView artistTextview = ViewBindings.findChildViewById(rootView, id);
      if (artistTextview == null) {
        break missingId;
      }

      id = R.id.artistkommentarlayout;
      LayoutTest1 artistkommentarlayout = ViewBindings.findChildViewById(rootView, id);
      if (artistkommentarlayout == null) {
        break missingId;
      }

      id = R.id.bpmTextview;
      TextView bpmTextview = ViewBindings.findChildViewById(rootView, id);
      if (bpmTextview == null) {
        break missingId;
      }

      id = R.id.directoryImg;
      ImageView directoryImg = ViewBindings.findChildViewById(rootView, id);
      if (directoryImg == null) {
        break missingId;
      }

      id = R.id.dragview;
      View dragview = ViewBindings.findChildViewById(rootView, id);
      if (dragview == null) {
        break missingId;
      }

      id = R.id.dragviewimage;
      ImageView dragviewimage = ViewBindings.findChildViewById(rootView, id);
      if (dragviewimage == null) {
        break missingId;
      }

      id = R.id.expandImg;
      ImageView expandImg = ViewBindings.findChildViewById(rootView, id);
      if (expandImg == null) {
        break missingId;
      }

      id = R.id.filenameTextview;
      TextView filenameTextview = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextview == null) {
        break missingId;
      }

      id = R.id.filenameTextview2;
      TextView filenameTextview2 = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextview2 == null) {
        break missingId;
      }

      id = R.id.isnichdaview;
      TextView isnichdaview = ViewBindings.findChildViewById(rootView, id);
      if (isnichdaview == null) {
        break missingId;
      }

      id = R.id.kommentarTextview;
      TextView kommentarTextview = ViewBindings.findChildViewById(rootView, id);
      if (kommentarTextview == null) {
        break missingId;
      }

      // The resource id is listcell_layout while the field is listcellLayout; a missing-view
      // message reports the id's resource name, not the field name.
      id = R.id.listcell_layout;
      RelativeLayout listcellLayout = ViewBindings.findChildViewById(rootView, id);
      if (listcellLayout == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.llaengeTextview;
      TextView llaengeTextview = ViewBindings.findChildViewById(rootView, id);
      if (llaengeTextview == null) {
        break missingId;
      }

      id = R.id.musikanalysetitledonehaken;
      ImageView musikanalysetitledonehaken = ViewBindings.findChildViewById(rootView, id);
      if (musikanalysetitledonehaken == null) {
        break missingId;
      }

      id = R.id.playlistNameView;
      TextView playlistNameView = ViewBindings.findChildViewById(rootView, id);
      if (playlistNameView == null) {
        break missingId;
      }

      id = R.id.playlistlayout;
      RelativeLayout playlistlayout = ViewBindings.findChildViewById(rootView, id);
      if (playlistlayout == null) {
        break missingId;
      }

      id = R.id.privatecircle;
      ImageView privatecircle = ViewBindings.findChildViewById(rootView, id);
      if (privatecircle == null) {
        break missingId;
      }

      id = R.id.selectImg;
      ImageView selectImg = ViewBindings.findChildViewById(rootView, id);
      if (selectImg == null) {
        break missingId;
      }

      id = R.id.selectImg2;
      ImageView selectImg2 = ViewBindings.findChildViewById(rootView, id);
      if (selectImg2 == null) {
        break missingId;
      }

      id = R.id.spotifyImg;
      ImageView spotifyImg = ViewBindings.findChildViewById(rootView, id);
      if (spotifyImg == null) {
        break missingId;
      }

      id = R.id.tag1Textview;
      TextView tag1Textview = ViewBindings.findChildViewById(rootView, id);
      if (tag1Textview == null) {
        break missingId;
      }

      id = R.id.tag2Textview;
      TextView tag2Textview = ViewBindings.findChildViewById(rootView, id);
      if (tag2Textview == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topSpace;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tpll;
      RelativeLayout tpll = ViewBindings.findChildViewById(rootView, id);
      if (tpll == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a LinearLayout. It runs only after
      // all 26 children were found.
      return new ListcellBinding((LinearLayout) rootView, artistTextview, artistkommentarlayout,
          bpmTextview, directoryImg, dragview, dragviewimage, expandImg, filenameTextview,
          filenameTextview2, isnichdaview, kommentarTextview, listcellLayout, ll, llaengeTextview,
          musikanalysetitledonehaken, playlistNameView, playlistlayout, privatecircle, selectImg,
          selectImg2, spotifyImg, tag1Textview, tag2Textview, titleTextView, topSpace, tpll);
    }
    // Turns the numeric id into its full resource name, for example one ending in id/directoryImg,
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null or a partly filled binding, so callers can rely on every
    // field being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
