package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.SwitchableViewPager;

/**
 * Binds the nine child views of R.layout.playlistlayout to final fields. bind fills all of them or
 * throws, so callers never need null checks on these fields.
 */
public final class PlaylistlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View center2;

  @NonNull
  public final TextView keinePlaylistTextview;

  @NonNull
  public final ListView playlistList;

  @NonNull
  public final ListView playlistListSpotify;

  @NonNull
  public final TextView playlistsLocalBtn;

  @NonNull
  public final TextView playlistsSpotifyBtn;

  @NonNull
  public final SwitchableViewPager playlistviewpager;

  @NonNull
  public final TextView spotifyHilfeText;

  @NonNull
  public final View tabindicator;

  private PlaylistlayoutBinding(@NonNull RelativeLayout rootView, @NonNull View center2,
      @NonNull TextView keinePlaylistTextview, @NonNull ListView playlistList,
      @NonNull ListView playlistListSpotify, @NonNull TextView playlistsLocalBtn,
      @NonNull TextView playlistsSpotifyBtn, @NonNull SwitchableViewPager playlistviewpager,
      @NonNull TextView spotifyHilfeText, @NonNull View tabindicator) {
    this.rootView = rootView;
    this.center2 = center2;
    this.keinePlaylistTextview = keinePlaylistTextview;
    this.playlistList = playlistList;
    this.playlistListSpotify = playlistListSpotify;
    this.playlistsLocalBtn = playlistsLocalBtn;
    this.playlistsSpotifyBtn = playlistsSpotifyBtn;
    this.playlistviewpager = playlistviewpager;
    this.spotifyHilfeText = spotifyHilfeText;
    this.tabindicator = tabindicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Adding the view is done separately and only
    // on attachToParent, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.playlistlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistlayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup. When the block is left early, it names the first absent
      // view, and later lookups are never attempted.
      id = R.id.center2;
      View center2 = ViewBindings.findChildViewById(rootView, id);
      if (center2 == null) {
        break missingId;
      }

      id = R.id.keinePlaylistTextview;
      TextView keinePlaylistTextview = ViewBindings.findChildViewById(rootView, id);
      if (keinePlaylistTextview == null) {
        break missingId;
      }

      id = R.id.playlistList;
      ListView playlistList = ViewBindings.findChildViewById(rootView, id);
      if (playlistList == null) {
        break missingId;
      }

      id = R.id.playlistListSpotify;
      ListView playlistListSpotify = ViewBindings.findChildViewById(rootView, id);
      if (playlistListSpotify == null) {
        break missingId;
      }

      // These two ids use underscores while their fields use camel case. The failure message shows
      // the resource name, such as playlists_local_btn, not the field name.
      id = R.id.playlists_local_btn;
      TextView playlistsLocalBtn = ViewBindings.findChildViewById(rootView, id);
      if (playlistsLocalBtn == null) {
        break missingId;
      }

      id = R.id.playlists_spotify_btn;
      TextView playlistsSpotifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (playlistsSpotifyBtn == null) {
        break missingId;
      }

      id = R.id.playlistviewpager;
      // The view under this id must be a SwitchableViewPager or a subclass. Another class throws
      // ClassCastException at this assignment rather than the missing-view error.
      SwitchableViewPager playlistviewpager = ViewBindings.findChildViewById(rootView, id);
      if (playlistviewpager == null) {
        break missingId;
      }

      id = R.id.spotifyHilfeText;
      TextView spotifyHilfeText = ViewBindings.findChildViewById(rootView, id);
      if (spotifyHilfeText == null) {
        break missingId;
      }

      id = R.id.tabindicator;
      View tabindicator = ViewBindings.findChildViewById(rootView, id);
      if (tabindicator == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. A different root type throws ClassCastException, but
      // only after all nine lookups succeed.
      return new PlaylistlayoutBinding((RelativeLayout) rootView, center2, keinePlaylistTextview,
          playlistList, playlistListSpotify, playlistsLocalBtn, playlistsSpotifyBtn,
          playlistviewpager, spotifyHilfeText, tabindicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
