/*
 * Binds R.layout.narf, exposing only its LinearLayout root; there are no child views to resolve.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.telnedor.coachyyplayer.R;

public final class NarfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NarfBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NarfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NarfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the result is the layout root. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.narf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NarfBinding bind(@NonNull View rootView) {
    // The only validation bind performs, since no lookups follow. A null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new NarfBinding((LinearLayout) rootView);
  }
}
