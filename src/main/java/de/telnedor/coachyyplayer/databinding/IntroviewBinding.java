/*
 * Binds the introview layout, whose only named view is its LinearLayout root. bind does no child
 * lookups: it checks for null and casts the root. As a result, getRoot() and introrootview return
 * the same object.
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

public final class IntroviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind fills it from the root itself.
   */
  @NonNull
  public final LinearLayout introrootview;

  private IntroviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout introrootview) {
    this.rootView = rootView;
    this.introrootview = introrootview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the root that bind casts. If attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.introview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroviewBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. A null cast would succeed and leave both fields null, so
    // the null check is what upholds the @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout introrootview = (LinearLayout) rootView;

    return new IntroviewBinding((LinearLayout) rootView, introrootview);
  }
}
