/*
 * Gives typed access to the single required child of the loadnextnews layout, whose root must be a
 * LinearLayout. inflate builds the layout and passes its root to bind, which finds the child by id
 * or throws. bind can also wrap a view tree that already exists.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class LoadnextnewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout loadnextnews;

  private LoadnextnewsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout loadnextnews) {
    this.rootView = rootView;
    this.loadnextnews = loadnextnews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadnextnewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadnextnewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loadnextnews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadnextnewsBinding bind(@NonNull View rootView) {
    // With only one required view, no labeled block is needed. A missing view throws right here,
    // with its full resource name in the message.
    RelativeLayout loadnextnews = ViewBindings.findChildViewById(rootView, R.id.loadnextnews);
    if (loadnextnews == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loadnextnews);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws a ClassCastException if rootView is not a LinearLayout.
    return new LoadnextnewsBinding((LinearLayout) rootView, loadnextnews);
  }
}
