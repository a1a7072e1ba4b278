/*
 * View binding for the addsong layout. bind looks up four required child views in a fixed order
 * and wraps them, together with the RelativeLayout root, in a holder whose fields give typed
 * access.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class AddsongBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout hinzurootview;

  @NonNull
  public final TextView howmuch;

  @NonNull
  public final ImageView oneless;

  @NonNull
  public final ImageView onemore;

  @NonNull
  public final TextView text1;

  private AddsongBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout hinzurootview,
      @NonNull TextView howmuch, @NonNull ImageView oneless, @NonNull ImageView onemore,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.hinzurootview = hinzurootview;
    this.howmuch = howmuch;
    this.oneless = oneless;
    this.onemore = onemore;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddsongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddsongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand when attachToParent is true, in which case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.addsong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddsongBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // hinzurootview is the root itself, cast rather than looked up, so it and getRoot() return
      // the same object.
      RelativeLayout hinzurootview = (RelativeLayout) rootView;
      id = R.id.howmuch;
      TextView howmuch = ViewBindings.findChildViewById(rootView, id);
      if (howmuch == null) {
        break missingId;
      }

      id = R.id.oneless;
      ImageView oneless = ViewBindings.findChildViewById(rootView, id);
      if (oneless == null) {
        break missingId;
      }

      id = R.id.onemore;
      ImageView onemore = ViewBindings.findChildViewById(rootView, id);
      if (onemore == null) {
        break missingId;
      }

      // Looked up by the platform id android.R.id.text1, not by an app id.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Lookups run in the order howmuch, oneless, onemore, text1, and the exception below reports
      // the first one missing in that order. For example, if both oneless and text1 are absent,
      // oneless is reported.
      return new AddsongBinding((RelativeLayout) rootView, hinzurootview, howmuch, oneless,
          onemore, text1);
    }
    // The message names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
