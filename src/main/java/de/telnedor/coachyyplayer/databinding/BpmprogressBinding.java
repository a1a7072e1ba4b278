/*
 * Holds typed references to the bpmprogress layout: a ConstraintLayout root with two ProgressBars,
 * a Button and six TextViews. Both inflate methods build the view tree and end in bind, which can
 * also take a root inflated elsewhere. bind looks up every child by id and builds the object only
 * when all nine are found; otherwise it throws. All view fields are final, so a binding stays tied
 * to the one view tree it was bound to.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class BpmprogressBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and handed out through getRoot, typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bpmprogress1;

  @NonNull
  public final ProgressBar bpmprogress2;

  @NonNull
  public final Button cancelbutton;

  @NonNull
  public final TextView filenameTextview;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressNumber2;

  @NonNull
  public final TextView progressPercent;

  @NonNull
  public final TextView progressPercent2;

  @NonNull
  public final TextView textEditTrack;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private BpmprogressBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar bpmprogress1,
      @NonNull ProgressBar bpmprogress2, @NonNull Button cancelbutton,
      @NonNull TextView filenameTextview, @NonNull TextView progressNumber,
      @NonNull TextView progressNumber2, @NonNull TextView progressPercent,
      @NonNull TextView progressPercent2, @NonNull TextView textEditTrack) {
    this.rootView = rootView;
    this.bpmprogress1 = bpmprogress1;
    this.bpmprogress2 = bpmprogress2;
    this.cancelbutton = cancelbutton;
    this.filenameTextview = filenameTextview;
    this.progressNumber = progressNumber;
    this.progressNumber2 = progressNumber2;
    this.progressPercent = progressPercent;
    this.progressPercent2 = progressPercent2;
    this.textEditTrack = textEditTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root's layout_ attributes are not
   * turned into LayoutParams, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static BpmprogressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpmprogressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams that suit it, but attaching stays false
    // here. When LayoutInflater attaches, it returns the parent instead of the inflated view, and
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.bpmprogress, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpmprogressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores its id in id before searching, so after a break id names the view that was
    // not found. The lookups run in a fixed order, so when several views are absent only the first
    // one in this order is reported.
    missingId: {
      id = R.id.bpmprogress1;
      ProgressBar bpmprogress1 = ViewBindings.findChildViewById(rootView, id);
      if (bpmprogress1 == null) {
        break missingId;
      }

      id = R.id.bpmprogress2;
      ProgressBar bpmprogress2 = ViewBindings.findChildViewById(rootView, id);
      if (bpmprogress2 == null) {
        break missingId;
      }

      id = R.id.cancelbutton;
      Button cancelbutton = ViewBindings.findChildViewById(rootView, id);
      if (cancelbutton == null) {
        break missingId;
      }

      id = R.id.filenameTextview;
      TextView filenameTextview = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextview == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_number2;
      TextView progressNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber2 == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      TextView progressPercent = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent == null) {
        break missingId;
      }

      id = R.id.progress_percent2;
      TextView progressPercent2 = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent2 == null) {
        break missingId;
      }

      id = R.id.text_edit_track;
      TextView textEditTrack = ViewBindings.findChildViewById(rootView, id);
      if (textEditTrack == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast requires the root to be a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new BpmprogressBinding((ConstraintLayout) rootView, bpmprogress1, bpmprogress2,
          cancelbutton, filenameTextview, progressNumber, progressNumber2, progressPercent,
          progressPercent2, textEditTrack);
    }
    // getResourceName gives "package:type/entry", e.g.
    // "de.telnedor.coachyyplayer:id/bpmprogress1".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null keeps the @NonNull promise on bind and
    // on both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
