/*
 * Wraps one inflated newscell2 layout, a RelativeLayout root with two TextViews and an ImageView
 * below it, and exposes those three children as final fields. Both inflate overloads inflate the
 * layout and pass the new root to bind. bind looks up each child by id and only then calls the
 * private constructor, so a binding exists only when every child was found. Callers can therefore
 * read the fields without null checks.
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

public final class Newscell2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView captiontextview;

  @NonNull
  public final TextView datumtextview;

  @NonNull
  public final ImageView newscellimage;

  /**
   * Private so that every instance goes through bind, which has already rejected a null for each
   * of these arguments.
   */
  private Newscell2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView captiontextview, @NonNull TextView datumtextview,
      @NonNull ImageView newscellimage) {
    this.rootView = rootView;
    this.captiontextview = captiontextview;
    this.datumtextview = datumtextview;
    this.newscellimage = newscellimage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Newscell2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Newscell2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build the root's layout
    // params from the parent without adding the view yet. With attachToParent true the parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.newscell2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Newscell2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.captiontextview;
      TextView captiontextview = ViewBindings.findChildViewById(rootView, id);
      if (captiontextview == null) {
        break missingId;
      }

      id = R.id.datumtextview;
      TextView datumtextview = ViewBindings.findChildViewById(rootView, id);
      if (datumtextview == null) {
        break missingId;
      }

      id = R.id.newscellimage;
      ImageView newscellimage = ViewBindings.findChildViewById(rootView, id);
      if (newscellimage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, even after all
      // three children were found.
      return new Newscell2Binding((RelativeLayout) rootView, captiontextview, datumtextview,
          newscellimage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
