/*
 * Binds R.layout.musikanalyseview, which has no required children. bind only checks and casts the
 * root, which is exposed by getRoot and by the field intromusikanalyserootview as the same
 * ScrollView.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.telnedor.coachyyplayer.R;

public final class MusikanalyseviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView intromusikanalyserootview;

  private MusikanalyseviewBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView intromusikanalyserootview) {
    this.rootView = rootView;
    this.intromusikanalyserootview = intromusikanalyserootview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MusikanalyseviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusikanalyseviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.musikanalyseview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusikanalyseviewBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is what stops a null root. Without it, null would
    // pass the cast and be stored. The exception message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ScrollView throws ClassCastException here.
    ScrollView intromusikanalyserootview = (ScrollView) rootView;

    return new MusikanalyseviewBinding((ScrollView) rootView, intromusikanalyserootview);
  }
}
