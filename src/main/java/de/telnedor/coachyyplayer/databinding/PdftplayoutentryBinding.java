/*
 * Binds one pdftplayoutentry, a LinearLayout root with three required TextViews, to typed fields.
 * inflate produces the tree and bind checks each id in turn before the private constructor stores
 * the views. A missing child aborts bind with a NullPointerException that names its id.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

/**
 * Unlike the other bindings here, its root is a LinearLayout, so getRoot and the cast in bind use
 * that type.
 */
public final class PdftplayoutentryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView colorcircle;

  @NonNull
  public final TextView tpTextView;

  @NonNull
  public final TextView tpTextViewNumber;

  private PdftplayoutentryBinding(@NonNull LinearLayout rootView, @NonNull TextView colorcircle,
      @NonNull TextView tpTextView, @NonNull TextView tpTextViewNumber) {
    this.rootView = rootView;
    this.colorcircle = colorcircle;
    this.tpTextView = tpTextView;
    this.tpTextViewNumber = tpTextViewNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdftplayoutentryBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation leaves the root detached, with no layout params built from its layout
    // attributes yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdftplayoutentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but attached only by addView. That branch throws a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.pdftplayoutentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdftplayoutentryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The three lookups run in the order colorcircle, tpTextView, then tpTextViewNumber. If the
      // last two are both absent, only tpTextView is reported.
      id = R.id.colorcircle;
      TextView colorcircle = ViewBindings.findChildViewById(rootView, id);
      if (colorcircle == null) {
        break missingId;
      }

      id = R.id.tpTextView;
      TextView tpTextView = ViewBindings.findChildViewById(rootView, id);
      if (tpTextView == null) {
        break missingId;
      }

      id = R.id.tpTextViewNumber;
      TextView tpTextViewNumber = ViewBindings.findChildViewById(rootView, id);
      if (tpTextViewNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout, for example a
      // RelativeLayout, even when all three children exist.
      return new PdftplayoutentryBinding((LinearLayout) rootView, colorcircle, tpTextView,
          tpTextViewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
