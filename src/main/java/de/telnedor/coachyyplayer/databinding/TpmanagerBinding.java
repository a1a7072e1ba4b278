/*
 * Binds the tpmanager layout. The inflate overloads create its view tree, and bind fetches an
 * artist and a title text view, a ListView and a LinearLayout from it, in that order, throwing on
 * the first one absent. A successful bind yields final, non-null references that callers use in
 * place of their own lookups, and getRoot returns the RelativeLayout that holds them.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class TpmanagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView artistTextview;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ListView tpmainlistview;

  @NonNull
  public final LinearLayout tracklayout;

  private TpmanagerBinding(@NonNull RelativeLayout rootView, @NonNull TextView artistTextview,
      @NonNull TextView titleTextView, @NonNull ListView tpmainlistview,
      @NonNull LinearLayout tracklayout) {
    this.rootView = rootView;
    this.artistTextview = artistTextview;
    this.titleTextView = titleTextView;
    this.tpmainlistview = tpmainlistview;
    this.tracklayout = tracklayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpmanagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpmanagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the inflated root, not the parent, which is what bind
    // needs. Attaching is done by hand below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.tpmanager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the cast at construction throws ClassCastException, but
   * only after all four lookups have succeeded.
   */
  @NonNull
  public static TpmanagerBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // If both the title and the list view are missing, the title's id is reported, because it is
    // checked first.
    missingId: {
      id = R.id.artistTextview;
      TextView artistTextview = ViewBindings.findChildViewById(rootView, id);
      if (artistTextview == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tpmainlistview;
      ListView tpmainlistview = ViewBindings.findChildViewById(rootView, id);
      if (tpmainlistview == null) {
        break missingId;
      }

      id = R.id.tracklayout;
      LinearLayout tracklayout = ViewBindings.findChildViewById(rootView, id);
      if (tracklayout == null) {
        break missingId;
      }

      return new TpmanagerBinding((RelativeLayout) rootView, artistTextview, titleTextView,
          tpmainlistview, tracklayout);
    }
    // id still holds the failed lookup, so a missing list view gives
    // "de.telnedor.coachyyplayer:id/tpmainlistview" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
