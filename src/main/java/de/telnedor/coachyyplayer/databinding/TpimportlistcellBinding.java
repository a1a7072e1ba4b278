/*
 * Holds typed references to the views of the tpimportlistcell layout, so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree and hand it to bind,
 * which can also be called on a tree that was inflated elsewhere. bind resolves each child by id
 * and stops at the first one absent; otherwise it passes every view to the private constructor.
 * The result does not change after construction: every field is final and set once, and getRoot
 * returns the root RelativeLayout.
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

/**
 * An instance exists only through bind, so every public view field is non-null and lies in the
 * tree under rootView.
 */
public final class TpimportlistcellBinding implements ViewBinding {
  /**
   * Root of the cell, and the same object as tpimportlistcellroot, because bind passes the cast
   * rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView albumTextview;

  @NonNull
  public final TextView artistTextview;

  @NonNull
  public final TextView bpm2Textview;

  @NonNull
  public final TextView bpmTextview;

  @NonNull
  public final ImageView dreipunktbtn;

  @NonNull
  public final TextView filenameTextview;

  @NonNull
  public final TextView fromuserTextview;

  @NonNull
  public final TextView laengeTextview;

  @NonNull
  public final ImageView listcellplaybtn;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final ImageView privatecircle;

  @NonNull
  public final ImageView selectImg;

  @NonNull
  public final RelativeLayout selectImgLayout;

  @NonNull
  public final ImageView spotifyImg;

  @NonNull
  public final TextView tag1Textview;

  @NonNull
  public final TextView tag2Textview;

  @NonNull
  public final TextView titleTextView;

  /**
   * Taken from the root itself rather than found by a lookup, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout tpimportlistcellroot;

  @NonNull
  public final TextView tplistcellcaption;

  @NonNull
  public final TextView youtubesuchebtn;

  /**
   * Reached only from bind after every lookup has succeeded; it stores the references without any
   * checks of its own.
   */
  private TpimportlistcellBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView albumTextview, @NonNull TextView artistTextview,
      @NonNull TextView bpm2Textview, @NonNull TextView bpmTextview, @NonNull ImageView dreipunktbtn,
      @NonNull TextView filenameTextview, @NonNull TextView fromuserTextview,
      @NonNull TextView laengeTextview, @NonNull ImageView listcellplaybtn,
      @NonNull LinearLayout ll, @NonNull LinearLayout llTags, @NonNull ImageView privatecircle,
      @NonNull ImageView selectImg, @NonNull RelativeLayout selectImgLayout,
      @NonNull ImageView spotifyImg, @NonNull TextView tag1Textview, @NonNull TextView tag2Textview,
      @NonNull TextView titleTextView, @NonNull RelativeLayout tpimportlistcellroot,
      @NonNull TextView tplistcellcaption, @NonNull TextView youtubesuchebtn) {
    this.rootView = rootView;
    this.albumTextview = albumTextview;
    this.artistTextview = artistTextview;
    this.bpm2Textview = bpm2Textview;
    this.bpmTextview = bpmTextview;
    this.dreipunktbtn = dreipunktbtn;
    this.filenameTextview = filenameTextview;
    this.fromuserTextview = fromuserTextview;
    this.laengeTextview = laengeTextview;
    this.listcellplaybtn = listcellplaybtn;
    this.ll = ll;
    this.llTags = llTags;
    this.privatecircle = privatecircle;
    this.selectImg = selectImg;
    this.selectImgLayout = selectImgLayout;
    this.spotifyImg = spotifyImg;
    this.tag1Textview = tag1Textview;
    this.tag2Textview = tag2Textview;
    this.titleTextView = titleTextView;
    this.tpimportlistcellroot = tpimportlistcellroot;
    this.tplistcellcaption = tplistcellcaption;
    this.youtubesuchebtn = youtubesuchebtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpimportlistcellBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a container, and
    // the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpimportlistcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply LayoutParams while inflate returns
    // the inflated root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.tpimportlistcell, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any view whose tree matches this layout, for example a cell being reused. rootView
   * must be a RelativeLayout, or a cast below throws ClassCastException.
   */
  @NonNull
  public static TpimportlistcellBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of the block with id still set to the id that was tried, so
    // the code after the block knows which view is missing. The order of the lookups decides which
    // id is reported when several views are absent.
    missingId: {
      id = R.id.albumTextview;
      TextView albumTextview = ViewBindings.findChildViewById(rootView, id);
      if (albumTextview == null) {
        break missingId;
      }

      id = R.id.artistTextview;
      TextView artistTextview = ViewBindings.findChildViewById(rootView, id);
      if (artistTextview == null) {
        break missingId;
      }

      id = R.id.bpm2Textview;
      TextView bpm2Textview = ViewBindings.findChildViewById(rootView, id);
      if (bpm2Textview == null) {
        break missingId;
      }

      id = R.id.bpmTextview;
      TextView bpmTextview = ViewBindings.findChildViewById(rootView, id);
      if (bpmTextview == null) {
        break missingId;
      }

      id = R.id.dreipunktbtn;
      ImageView dreipunktbtn = ViewBindings.findChildViewById(rootView, id);
      if (dreipunktbtn == null) {
        break missingId;
      }

      id = R.id.filenameTextview;
      TextView filenameTextview = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextview == null) {
        break missingId;
      }

      id = R.id.fromuserTextview;
      TextView fromuserTextview = ViewBindings.findChildViewById(rootView, id);
      if (fromuserTextview == null) {
        break missingId;
      }

      id = R.id.laengeTextview;
      TextView laengeTextview = ViewBindings.findChildViewById(rootView, id);
      if (laengeTextview == null) {
        break missingId;
      }

      id = R.id.listcellplaybtn;
      ImageView listcellplaybtn = ViewBindings.findChildViewById(rootView, id);
      if (listcellplaybtn == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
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

      id = R.id.selectImgLayout;
      RelativeLayout selectImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectImgLayout == null) {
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

      // The root is cast rather than looked up, since findChildViewById searches only below the
      // given view and would not match the root itself. A non-RelativeLayout root fails here,
      // before the remaining two lookups run.
      RelativeLayout tpimportlistcellroot = (RelativeLayout) rootView;

      id = R.id.tplistcellcaption;
      TextView tplistcellcaption = ViewBindings.findChildViewById(rootView, id);
      if (tplistcellcaption == null) {
        break missingId;
      }

      id = R.id.youtubesuchebtn;
      TextView youtubesuchebtn = ViewBindings.findChildViewById(rootView, id);
      if (youtubesuchebtn == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the first and second-to-last arguments are
      // the same object.
      return new TpimportlistcellBinding((RelativeLayout) rootView, albumTextview, artistTextview,
          bpm2Textview, bpmTextview, dreipunktbtn, filenameTextview, fromuserTextview,
          laengeTextview, listcellplaybtn, ll, llTags, privatecircle, selectImg, selectImgLayout,
          spotifyImg, tag1Textview, tag2Textview, titleTextView, tpimportlistcellroot,
          tplistcellcaption, youtubesuchebtn);
    }
    // getResourceName yields "package:type/entry", e.g. "de.telnedor.coachyyplayer:id/ll_tags"
    // when the llTags lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view means the tree does not match this layout, so the failure happens at bind
    // time and names the view, instead of leaving a null in a field declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
