package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

/**
 * Binds the five views of R.layout.playlistcell to final fields. bind either sets all of them or
 * throws.
 */
public final class PlaylistcellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filenameTextview;

  @NonNull
  public final TextView isnichdaview;

  @NonNull
  public final ImageView spotifyImg;

  @NonNull
  public final ImageView startplaylistbtn;

  @NonNull
  public final TextView trackCountTextView;

  private PlaylistcellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView filenameTextview, @NonNull TextView isnichdaview,
      @NonNull ImageView spotifyImg, @NonNull ImageView startplaylistbtn,
      @NonNull TextView trackCountTextView) {
    this.rootView = rootView;
    this.filenameTextview = filenameTextview;
    this.isnichdaview = isnichdaview;
    this.spotifyImg = spotifyImg;
    this.startplaylistbtn = startplaylistbtn;
    this.trackCountTextView = trackCountTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching is left to attachToParent, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.playlistcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistcellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If several views are absent, only
      // the first one's resource name appears in the message.
      id = R.id.filenameTextview;
      TextView filenameTextview = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextview == null) {
        break missingId;
      }

      id = R.id.isnichdaview;
      TextView isnichdaview = ViewBindings.findChildViewById(rootView, id);
      if (isnichdaview == null) {
        break missingId;
      }

      id = R.id.spotifyImg;
      // The generic lookup is cast to the declared type. A view of another class under this id
      // throws ClassCastException here, not the missing-view error.
      ImageView spotifyImg = ViewBindings.findChildViewById(rootView, id);
      if (spotifyImg == null) {
        break missingId;
      }

      id = R.id.startplaylistbtn;
      ImageView startplaylistbtn = ViewBindings.findChildViewById(rootView, id);
      if (startplaylistbtn == null) {
        break missingId;
      }

      id = R.id.trackCountTextView;
      TextView trackCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackCountTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type throws ClassCastException, but only
      // after all five lookups have succeeded.
      return new PlaylistcellBinding((LinearLayout) rootView, filenameTextview, isnichdaview,
          spotifyImg, startplaylistbtn, trackCountTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
