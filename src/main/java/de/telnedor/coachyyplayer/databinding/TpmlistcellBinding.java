/*
 * Binds the tpmlistcell layout: inflate creates a fresh tree, while bind can take an existing one.
 * bind looks up five child views in a fixed order and passes them, with the root, to the private
 * constructor. The first absent view ends the lookup with a NullPointerException that names it.
 * The fields are final and set once per instance, and getRoot returns the root RelativeLayout.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class TpmlistcellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView filenameTextview;

  @NonNull
  public final TextView isnichdaview;

  @NonNull
  public final TextView tpmbtn;

  @NonNull
  public final LinearLayout tpmll;

  @NonNull
  public final TextView trackCountTextView;

  private TpmlistcellBinding(@NonNull RelativeLayout rootView, @NonNull TextView filenameTextview,
      @NonNull TextView isnichdaview, @NonNull TextView tpmbtn, @NonNull LinearLayout tpmll,
      @NonNull TextView trackCountTextView) {
    this.rootView = rootView;
    this.filenameTextview = filenameTextview;
    this.isnichdaview = isnichdaview;
    this.tpmbtn = tpmbtn;
    this.tpmll = tpmll;
    this.trackCountTextView = trackCountTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpmlistcellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams. A caller that adds the
    // view to a container later gets that container's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpmlistcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so inflate returns this layout's root rather than the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.tpmlistcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpmlistcellBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Each check that fails leaves id at the view that was not found. If tpmbtn and
    // trackCountTextView are both absent, only tpmbtn is reported.
    missingId: {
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

      id = R.id.tpmbtn;
      TextView tpmbtn = ViewBindings.findChildViewById(rootView, id);
      if (tpmbtn == null) {
        break missingId;
      }

      id = R.id.tpmll;
      LinearLayout tpmll = ViewBindings.findChildViewById(rootView, id);
      if (tpmll == null) {
        break missingId;
      }

      id = R.id.trackCountTextView;
      TextView trackCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackCountTextView == null) {
        break missingId;
      }

      // The cast sits after all lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view message.
      return new TpmlistcellBinding((RelativeLayout) rootView, filenameTextview, isnichdaview,
          tpmbtn, tpmll, trackCountTextView);
    }
    // id holds the lookup that failed, e.g. "de.telnedor.coachyyplayer:id/tpmll" if the tpmll
    // lookup finds nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
