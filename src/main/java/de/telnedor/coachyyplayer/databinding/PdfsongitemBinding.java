/*
 * Binds one pdfsongitem row, a RelativeLayout root with six required TextViews. inflate produces
 * the row's view tree and passes its root to bind. bind finds each TextView by id, in alphabetical
 * order, and constructs the binding only when all six are present. The fields are final, so a
 * binding always refers to the views of the single row it was built from.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class PdfsongitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView albumTextview;

  @NonNull
  public final TextView artistTextview;

  @NonNull
  public final TextView bpmTextview;

  @NonNull
  public final TextView laengeTextview;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView youtubelink;

  private PdfsongitemBinding(@NonNull RelativeLayout rootView, @NonNull TextView albumTextview,
      @NonNull TextView artistTextview, @NonNull TextView bpmTextview,
      @NonNull TextView laengeTextview, @NonNull TextView titleTextView,
      @NonNull TextView youtubelink) {
    this.rootView = rootView;
    this.albumTextview = albumTextview;
    this.artistTextview = artistTextview;
    this.bpmTextview = bpmTextview;
    this.laengeTextview = laengeTextview;
    this.titleTextView = titleTextView;
    this.youtubelink = youtubelink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfsongitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is detached and its root's layout attributes have no
    // container to produce layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfsongitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, while attaching is left to the explicit addView.
    // attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.pdfsongitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfsongitemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each findChildViewById result is assigned to a TextView variable. A view of another class
      // under one of these ids therefore throws ClassCastException, not the missing-view error
      // below.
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

      id = R.id.bpmTextview;
      TextView bpmTextview = ViewBindings.findChildViewById(rootView, id);
      if (bpmTextview == null) {
        break missingId;
      }

      id = R.id.laengeTextview;
      TextView laengeTextview = ViewBindings.findChildViewById(rootView, id);
      if (laengeTextview == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.youtubelink;
      TextView youtubelink = ViewBindings.findChildViewById(rootView, id);
      if (youtubelink == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout. Any other root type throws
      // ClassCastException after all six lookups have succeeded.
      return new PdfsongitemBinding((RelativeLayout) rootView, albumTextview, artistTextview,
          bpmTextview, laengeTextview, titleTextView, youtubelink);
    }
    // Reached only through a break, so id holds the first absent child. For example, if
    // youtubelink alone is missing, the message ends in id/youtubelink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
